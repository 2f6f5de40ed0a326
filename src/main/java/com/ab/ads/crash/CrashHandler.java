/*
 * Installs itself as the process-wide uncaught exception handler, writes a JSON crash report to a
 * file in the app cache directory, then hands the exception on to the handler that was installed
 * before it. init must run before any crash, because saveCrashLog reads context and
 * uncaughtException relies on the defaultHandler captured there. The report map gathers an error
 * type, the stack trace, the union app id map split into two joined lists, and common params from
 * ParamUtils, and is then serialized with Gson.
 */
package com.ab.ads.crash;

import android.content.Context;
import android.util.Log;

import com.StringDecoder;
import com.ab.ads.abadinterface.AbAdConfigManager;
import com.ab.ads.constans.ABAdConstans;
import com.ab.ads.device.ParamUtils;
import com.ab.ads.enums.AdErrorType;
import com.bellalor.commonlib.utils.LogUtils;
import com.google.gson.Gson;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Saves the prior default handler before replacing it, so that crashes still reach it
     * afterwards.
     */
    public void init(Context applicationContext) {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        context = applicationContext.getApplicationContext();
    }
    private static CrashHandler INSTANCE = new CrashHandler();

    private static Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {

        return INSTANCE;
    }

    private Context context;

    /**
     * FileWriter opens the file without append, so each crash overwrites the previous report. Any
     * failure, including a null context when init was never called, is rethrown through
     * sneakyThrow, and uncaughtException catches it when it is an Exception.
     */
    private void saveCrashLog(Throwable ex) {
        File file = new File(context.getCacheDir() + StringDecoder.decode(new byte[]{}, "") + ABAdConstans.CRASH_LOG_NAME);
        PrintWriter printWriter = null;
        try {
            printWriter = new PrintWriter(new BufferedWriter(new FileWriter(file)));
            HashMap<String, String> crashReport = new HashMap<>();
            crashReport.put(StringDecoder.decode(new byte[]{}, ""), "" + AdErrorType.CRASH.getAdType());
            crashReport.put(StringDecoder.decode(new byte[]{}, ""), Log.getStackTraceString(ex));
            Map<Integer, String> unionAppIdMap = AbAdConfigManager.getInstance().getUnionAppIdMap();
            List<String> appIds = new ArrayList<>();
            List<String> platformIds = new ArrayList<>();
            // Key and value are added in the same iteration, so position i in platformIds matches
            // position i in appIds.
            for (Map.Entry<Integer, String> entry : unionAppIdMap.entrySet()) {
                platformIds.add(String.valueOf(entry.getKey()));
                appIds.add(entry.getValue());
            }
            crashReport.put(StringDecoder.decode(new byte[]{}, ""), joinList(appIds));
            crashReport.put(StringDecoder.decode(new byte[]{}, ""), joinList(platformIds));
            ParamUtils.addCommonParams(crashReport);
            Gson gson = new Gson();
            String json = gson.toJson(crashReport);
            printWriter.println(json);
            printWriter.close();

        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        } finally {
            if (printWriter != null) {
                printWriter.close();
            }
        }

    }

    /**
     * Puts a decoded separator between elements but none after the last one; a null or empty list
     * yields an empty string. For example, [a, b] gives a, then the separator, then b.
     */
    private String joinList(List<String> list) {

        String adCodes = "";
        if (list == null) {
            return adCodes;
        }
        for (int i = 0; i < list.size(); i++) {
            if (i == list.size() - 1) {
                adCodes = adCodes + list.get(i);
            } else {
                adCodes = adCodes + list.get(i) + StringDecoder.decode(new byte[]{}, "");
            }
        }
        return adCodes;
    }

    /**
     * Saving is tried first and its failure is only logged, so the crash still reaches the
     * previous handler. When no previous handler was recorded, the process is killed directly.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            saveCrashLog(ex);
        } catch (Exception throwable) {
            LogUtils.e(Log.getStackTraceString(throwable), false);
        }

        ex.printStackTrace();
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        } else {
            android.os.Process.killProcess(android.os.Process.myPid()); //killing the process
        }
    }

    // Rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so no ClassCastException occurs and the original
        // throwable propagates. The RuntimeException return type exists only so that callers can
        // write throw in front of the call.
        throw (T) thrown;
    }


}
