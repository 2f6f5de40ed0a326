package com.ab.ads.abadinterface.listener;

/** Events of a house ad that downloads an app. */
public interface ABAdDownloadInteractionListener extends ABAdInteractionListener {
    void loadFileSuccessed();
    void loadFileFailed(int code, String message);
}
