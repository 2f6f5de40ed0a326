package com.ab.ads.abadinterface;

import com.ab.ads.entity.AdRequestInfo;
import java.util.List;

/** What a kind's loader hands the base loader for each factory that answered. */
public interface ABLogicFetchDataCallback {
    void onLoadSuccess(List adList);
    void onLoadFail(int code, String message);
    void onLoadSuccess(List adList, AdRequestInfo requestInfo);
    void onLoadFail(int code, String message, AdRequestInfo requestInfo);
}
