package com.ab.ads.abadinterface;

import java.util.List;

/** The outcome of a load, handed from the base loader to its kind's loader. */
public interface ABLogicReturnDataCallback<T> {
    void onLoadSuccess(List<T> data);
    void onLoadFail(int code, String message);
}
