/*
 * Sends HTTP requests on a background executor and reports results through a NetworkCallback, with
 * optional retries driven by a RequestConfig. send copies the call's arguments onto the config and
 * replaces a params entry with an AES-encrypted, URL-encoded request identifier. It then hands the
 * work to TaskExecutor, whose task runs execute. execute builds the URL or body, reads the whole
 * response into memory, and either passes it on as text or writes it to a file. On a non-OK status
 * or an exception, a config whose retry count is below its maximum makes retry schedule a delayed
 * call back into send through the shared Handler, so each attempt rebuilds the identifier.
 */
package com.ab.ads.http;

import android.os.Handler;

import com.ab.ads.entity.RequestConfig;
import com.ab.ads.device.AdRequestBuilder;
import com.ab.ads.device.AesCipher;
import com.ab.ads.device.TaskExecutor;
import com.StringDecoder4;
import com.bellalor.commonlib.utils.ABConstants;
import com.bellalor.commonlib.utils.LogUtils;
import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds only static members, so every request and retry shares the one Handler below.
 */
public class HttpRequest {

    /**
     * Compared with the method argument in execute: equality selects the query-string branch, and
     * any other value takes the body-writing branch.
     */
    public static String getMethod = StringDecoder4.decode(new byte[]{}, "");
    public static String postMethod = StringDecoder4.decode(new byte[]{}, "");

    /**
     * Created at class initialisation with the no-argument constructor, so it posts to the Looper
     * of the thread that first loads this class; retry uses it only for delays.
     */
    private static Handler handler = new Handler();


    /**
     * The arguments are copied onto config and the identifier is built only when config is
     * non-null, and params must then be non-null. With a null config, params reach execute
     * unchanged and no retry ever happens, because both retry branches in execute require a
     * config.
     */
    public static void send(int type, String method, boolean isFile, String savePath, String fileName
            , String url, HashMap<String, String> headers
            , HashMap<String, Object> params, NetworkCallback callback, Object tag, RequestConfig config) {
        if (config!=null){
            config.setType(type);
            config.setMethod(method);
            config.setFile(isFile);
            config.setSavePath(savePath);
            config.setFileName(fileName);
            config.setUrl(url);
            config.setHeaders(headers);
            config.setCallback(callback);
            config.setTag(tag);


            StringBuilder requestBuilder = new StringBuilder();
            // The identifier joins two values read from params, the current time in milliseconds
            // and a random number, with decoded separators between them, so two sends of the same
            // params still differ.
            String requestId = requestBuilder.append(params.get(StringDecoder4.decode(new byte[]{}, ""))).append(StringDecoder4.decode(new byte[]{}, "")).append(params.get(StringDecoder4.decode(new byte[]{}, ""))).append(StringDecoder4.decode(new byte[]{}, "")).append(System.currentTimeMillis()).append(StringDecoder4.decode(new byte[]{}, "")).append(AdRequestBuilder.generateRandomNumber()).toString();

            try {
                // The identifier is encrypted with AesCipher.getKeyMaterial and URL-encoded before
                // being stored. If encoding throws, the trace is printed and the removal has
                // already happened, so params lack the put entry.
                params.remove(StringDecoder4.decode(new byte[]{}, ""));
                params.put(StringDecoder4.decode(new byte[]{}, ""), URLEncoder.encode(AesCipher.encrypt(requestId, AesCipher.getKeyMaterial()), StringDecoder4.decode(new byte[]{}, "")));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            config.setParams(params);
        }



        // The call returns at once; execute and every callback run later on the executor's thread.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                execute(type, method, isFile, savePath, fileName, url, headers, params, callback, tag, config);
            }
        });

    }


    /**
     * Runs synchronously and invokes the callback on the calling thread, never on the Handler. The
     * finally block disconnects the connection on every path, including retries.
     */
    public static void execute(final int type, final String method, final boolean isFile, final String savePath, final String fileName
            , final String url, final HashMap<String, String> headers
            , final HashMap<String, Object> params, final NetworkCallback callback, final Object tag, final RequestConfig config) {
        HttpURLConnection conn = null;
        try {
            URL httpUrl;
            // A null method throws inside the try, so it is reported as code 4 or retried rather
            // than escaping.
            if(method.equals(getMethod)) {
                StringBuilder sb = new StringBuilder();
                sb.append(url);
                if (params != null) {
                    boolean hadParams = false;
                    for (Map.Entry<String, Object> entry : params.entrySet()) {
                        // Null values are left out of the URL, unlike the body branch. Each value
                        // is cast to String, so a non-String value throws ClassCastException and
                        // lands in the catch. With a=1, b=null, c=2, only a (after the first
                        // separator) and c (after the second) appear.
                        if (entry.getValue() == null)
                            continue;
                        if (hadParams) {
                            sb.append(StringDecoder4.decode(new byte[]{}, "")).append(entry.getKey()).append(StringDecoder4.decode(new byte[]{}, "")).append(URLEncoder.encode((String) entry.getValue(), StringDecoder4.decode(new byte[]{}, "")));
                        } else {
                            sb.append(StringDecoder4.decode(new byte[]{}, "")).append(entry.getKey()).append(StringDecoder4.decode(new byte[]{}, "")).append(URLEncoder.encode((String) entry.getValue(),  StringDecoder4.decode(new byte[]{}, "")));
                            hadParams = true;
                        }
                    }
                }

                httpUrl = new URL(sb.toString());
            }else{
                httpUrl = new URL(url);
            }


            conn = (HttpURLConnection) httpUrl.openConnection();

            // A timeout in either phase surfaces as SocketTimeoutException and maps to code 2 or a
            // retry.
            conn.setConnectTimeout(ABConstants.connectTimeout);
            conn.setReadTimeout(ABConstants.readTimeout);
            // Caller headers are added first, so in the JSON branch setRequestProperty replaces
            // any caller header with the same name.
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    conn.addRequestProperty(entry.getKey(), entry.getValue());
                }
            }

            if (method.equals(getMethod)) {
                conn.setRequestMethod(StringDecoder4.decode(new byte[]{}, ""));
            } else {
                conn.setRequestMethod(StringDecoder4.decode(new byte[]{}, ""));
                conn.setDoInput(true);
                conn.setDoOutput(true);
                StringBuilder sb = new StringBuilder();

                // Only UNION_DATA_REPORT serialises the whole map with Gson, so non-String values
                // are allowed here, while the form branch casts every value to String.
                if (type == ABConstants.AB_REQUEST_CODE.UNION_DATA_REPORT){
                    // params are sent as a JSON body
                    String data = new Gson().toJson(params);
                    LogUtils.e(StringDecoder4.decode(new byte[]{}, ""), StringDecoder4.decode(new byte[]{}, "") + data, true);
                    conn.setRequestProperty(StringDecoder4.decode(new byte[]{}, ""), StringDecoder4.decode(new byte[]{}, ""));
                    conn.setRequestProperty(StringDecoder4.decode(new byte[]{}, ""), StringDecoder4.decode(new byte[]{}, ""));
                    conn.setRequestProperty(StringDecoder4.decode(new byte[]{}, ""), StringDecoder4.decode(new byte[]{}, ""));
                    conn.setRequestProperty(StringDecoder4.decode(new byte[]{}, ""), StringDecoder4.decode(new byte[]{}, ""));
                    OutputStream os = conn.getOutputStream();
                    // getBytes uses the platform default charset.
                    os.write(data.getBytes());
                    os.flush();
                    os.close();
                }else {
                    if (params != null) {
                        boolean hadParams = false;
                        for (Map.Entry<String, Object> entry : params.entrySet()) {
                            if (!hadParams) {
                                // Null values still send their key with an empty value, so the
                                // body keeps every entry of params.
                                sb.append(entry.getKey()).append(StringDecoder4.decode(new byte[]{}, "")).append(entry.getValue() == null ? "" : URLEncoder.encode((String) entry.getValue(), StringDecoder4.decode(new byte[]{}, "")));
                                hadParams = true;
                            } else {
                                sb.append(StringDecoder4.decode(new byte[]{}, "")).append(entry.getKey()).append(StringDecoder4.decode(new byte[]{}, "")).append(entry.getValue() == null ? "" : URLEncoder.encode((String) entry.getValue(), StringDecoder4.decode(new byte[]{}, "")));
                            }
                        }
                    }
                    // When params is null, sb is empty and a zero-length body is still written.
                    OutputStream os = conn.getOutputStream();
                    BufferedOutputStream buffer = new BufferedOutputStream(os);
                    buffer.write(sb.toString().getBytes());
                    buffer.flush();
                    buffer.close();
                    os.close();
                }

            }

            // Only status 200 counts as success; any other code, including other 2xx codes, takes
            // the error or retry path.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                if (config != null) {
                    LogUtils.e(StringDecoder4.decode(new byte[]{}, "") + config.getRetryCount(), true);
                }
                InputStream inputStream = conn.getInputStream();
                BufferedInputStream bis = new BufferedInputStream(inputStream);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // The response is copied in 1024-byte chunks into memory before any callback, so a
                // read failure mid-stream goes to the catch instead of onSuccess.
                byte[] buffer = new byte[1024];
                int count;
                while ((count = bis.read(buffer)) != -1) {
                    baos.write(buffer, 0, count);
                }
                bis.close();
                inputStream.close();
                byte[] data = baos.toByteArray();
                // Both config branches behave the same. Text responses are decoded with the
                // platform charset and flagged false, while file responses are saved first and
                // reported as an empty string flagged true. A saveFile failure reaches the catch
                // and becomes onError or a retry.
                if (callback != null) {
                    if (config == null) {
                        if (!isFile){
                            callback.onSuccess(type,tag,new String(data),false);
                        }else{
                            saveFile(savePath, fileName, data);
                            callback.onSuccess(type,tag, "",true);

                        }
                    } else {
                        if (!isFile) {
                            callback.onSuccess(type, tag, new String(data), false);
                        } else {
                            saveFile(savePath, fileName, data);
                            callback.onSuccess(type, tag, "", true);
                        }
                    }
                }
            } else {
                LogUtils.d(httpUrl + StringDecoder4.decode(new byte[]{}, "") + conn.getResponseCode(), false);
                LogUtils.d(StringDecoder4.decode(new byte[]{}, "") + conn.getResponseMessage(), false);
                // Without a config, the HTTP status itself is passed as the error code.
                if (config == null) {
                    callback.onError(type, tag, conn.getResponseCode(), new Exception("" + conn.getResponseMessage()));
                } else {

                    // Example: with retry count 0 and a maximum of 3, failures trigger retries at
                    // counts 0, 1 and 2; the failure at count 3 is reported, giving four attempts
                    // in all.
                    if (config.getRetryCount() < config.getMaxRetries()) {
                        retry(type, method, isFile, savePath, fileName, url, headers, params, callback, tag,config);
                    } else {
                        if (callback!=null){
                            callback.onError(type, tag, conn.getResponseCode(), new Exception("" + conn.getResponseMessage()));
                        }

                    }
                }

            }
        } catch (Exception e) {
            // Exception types map to fixed codes: 1 for a malformed URL, 2 for a timeout, 3 for
            // other I/O and 4 for anything else. Both MalformedURLException and
            // SocketTimeoutException extend IOException, so they must be tested before it or they
            // would get code 3.
            if (config == null) {
                if (callback!=null){
                    if (e instanceof MalformedURLException) {
                        callback.onError(type, tag, 1, e);
                    } else if (e instanceof SocketTimeoutException) {
                        callback.onError(type, tag, 2, e);
                    } else if (e instanceof IOException) {
                        callback.onError(type, tag, 3, e);
                    } else {
                        callback.onError(type, tag, 4, e);
                    }
                }
            } else {
                if (config.getRetryCount() < config.getMaxRetries()) {
                    retry(type, method, isFile, savePath, fileName, url, headers, params, callback, tag,config);
                } else {
                    if (callback!=null){
                        LogUtils.e(StringDecoder4.decode(new byte[]{}, ""), true);
                        if (e instanceof MalformedURLException) {

                            callback.onError(type, tag, 1, e);
                        } else if (e instanceof SocketTimeoutException) {
                            callback.onError(type, tag, 2, e);
                        } else if (e instanceof IOException) {
                            callback.onError(type, tag, 3, e);
                        } else {
                            callback.onError(type, tag, 4, e);
                        }
                    }
                }
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

    }


    /**
     * The delay comes from getRetryDelay with the count before it is increased; the increase
     * happens only when the posted task runs.
     */
    private static void retry(final int type, final String method, final boolean isFile, final String savePath, final String fileName
            , final String url, final HashMap<String, String> headers
            , final HashMap<String, Object> params, final NetworkCallback callback, final Object tag,final RequestConfig config) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int retryCount = config.getRetryCount() +1;
                    if (retryCount>0){
                        // Each retried attempt adds this fixed entry to the shared params map
                        // before send runs again.
                        params.put(StringDecoder4.decode(new byte[]{}, ""), StringDecoder4.decode(new byte[]{}, ""));
                    }
                    config.setRetryCount(retryCount);
                    // send copies the arguments onto config again and builds a fresh identifier
                    // with a new time and random value. The attempt then runs on TaskExecutor, not
                    // on the Handler's thread.
                    send(type, method, isFile, savePath, fileName, url, headers, params, callback, tag, config);
                    LogUtils.e(StringDecoder4.decode(new byte[]{}, "") + retryCount, true);
                }
            },config.getRetryDelay(config.getRetryCount(),config.getRetryInterval()));



    }


    /**
     * mkdir creates only the last directory level, so if the parent of savePath is missing,
     * FileOutputStream throws. An existing file with the same name is overwritten, and
     * try-with-resources closes the stream even when write fails.
     */
    private static void saveFile(String savePath, String fileName, byte[] data) throws IOException {
        File localFile = new File(savePath);
        if (!localFile.exists())
            localFile.mkdir();
        File file = new File(localFile + File.separator + fileName);

        try (FileOutputStream fos = new FileOutputStream(file)) {
            fos.write(data);
        }

    }


}
