package com.ab.ads.device;

/** The file name a URL points at: its last path segment, without query or fragment. */
public class FileNameUtils {

    public static String getFileName(String url) {
        String path = url;
        int end = path.indexOf('?');
        if (end >= 0) path = path.substring(0, end);
        end = path.indexOf('#');
        if (end >= 0) path = path.substring(0, end);
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
