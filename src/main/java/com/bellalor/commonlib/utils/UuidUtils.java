/*
 * Gets a device identifier by trying shared preferences first, then a file on external storage,
 * and finally a new random UUID. When storage exists, the ID is read from the file or generated
 * and written to it, and then stored in preferences. Without storage, a toast is shown and a new
 * UUID goes only into preferences. readUuidFromFile and saveUuidToSD each rebuild the same file
 * path from the SdcardUtils root, the directory name and a decoded file name.
 */
package com.bellalor.commonlib.utils;

import android.text.TextUtils;

import com.StringResolver;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.UUID;

/**
 * 管理手机的唯一标识码
 *
 */

public class UuidUtils {

    /**
     * 初始化当前手机的唯一id，并将id存入到本地文件或缓存中。
     * 若无法进行本地存储，则只保存在缓存中
     * 若精度存入,则不会生成新的id
     *
     * @return 当前手机的唯一id
     */
    public static String init() {
        SdcardUtils sdcardUtils = new SdcardUtils();
        // TextUtils.isEmpty is true for null or empty, so any stored value skips the file
        // completely.
        String uuid = SharePreferUtil.getString(StringResolver.decode(new byte[]{}, ""));
        //如果没有获取到，则尝试从文件中获取，如是获取不到，则新生成一个
        if (TextUtils.isEmpty(uuid)) {
            //只有在有存储卡的情况下，才能利用文件缓存，否则只能用缓存
            if (SdcardUtils.existSdcard()) {
                String pathDir = StringResolver.decode(new byte[]{}, "");
                File idDir = new File(sdcardUtils.getSDPATH() + pathDir);
                File idFile = new File(idDir, StringResolver.decode(new byte[]{}, ""));
                //如果保留id的文件夹和文件不存在，则从新生成一个
                if (!sdcardUtils.isFileExist(pathDir) || !idFile.exists()) {
                    sdcardUtils.creatSDDir(pathDir);
                    uuid = UUID.randomUUID().toString();
                    saveUuidToSD(sdcardUtils, pathDir, uuid);
                } else {
                    // The file's whole content is taken as the ID, with no trimming or format
                    // check.
                    uuid = readUuidFromFile(sdcardUtils, pathDir);
                }

                // Storing the ID in preferences means later calls return before reaching the file.
                SharePreferUtil.putString(StringResolver.decode(new byte[]{}, ""), uuid);
            } else {
                // On this path the ID lives only in preferences, with no file copy to recover it
                // from.
                ToastUtils.getInstance().show(StringResolver.decode(new byte[]{}, ""));
                uuid = UUID.randomUUID().toString();
                SharePreferUtil.putString(StringResolver.decode(new byte[]{}, ""), uuid);
            }
        }
        return uuid;
    }

    private static String readUuidFromFile(SdcardUtils sdcardUtils, String pathDir) {
        File idDir = new File(sdcardUtils.getSDPATH() + pathDir);
        File idFile = new File(idDir, StringResolver.decode(new byte[]{}, ""));

        StringBuilder sb = null;
        // try-with-resources closes the reader; the loop appends chars in blocks of 100 until read
        // stops returning a positive count, so a 36-character UUID is read in one pass.
        try (FileReader fr = new FileReader(idFile)) {
            sb = new StringBuilder();
            int num = 0;
            char[] buffer = new char[100];
            while ((num = fr.read(buffer)) > 0) {
                sb.append(buffer, 0, num);
            }
        } catch (FileNotFoundException e) {
            LogUtils.w(StringResolver.decode(new byte[]{}, ""), e.getMessage(), true);
            return null;
        } catch (IOException e) {
            LogUtils.w(StringResolver.decode(new byte[]{}, ""), e.getMessage(), true);
            return null;
        }

        return sb != null ? sb.toString() : null;
    }

    private static void saveUuidToSD(SdcardUtils sdcardUtils, String pathDir, String uuid) {
        File idFile = new File(sdcardUtils.getSDPATH() + pathDir, StringResolver.decode(new byte[]{}, ""));
        // An existing ID file is never overwritten.
        if (!idFile.exists()) {
            try {
                // An unsupported encoding name or a file that cannot be opened throws here and is
                // logged in the outer catches, so nothing is written.
                OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(idFile),
                        StringResolver.decode(new byte[]{}, ""));
                try {
                    try {
                        writer.write(uuid);
                        writer.flush();
                    } finally {
                        // The inner finally closes the writer even when the write fails, and an
                        // IOException from either the write or the close is logged.
                        writer.close();
                    }
                } catch (IOException e) {
                    LogUtils.w(StringResolver.decode(new byte[]{}, ""), e.getMessage(), true);
                }
            } catch (UnsupportedEncodingException e) {
                LogUtils.w(StringResolver.decode(new byte[]{}, ""), e.getMessage(), true);
            } catch (FileNotFoundException e) {
                LogUtils.w(StringResolver.decode(new byte[]{}, ""), e.getMessage(), true);
            }
        }
    }


}
