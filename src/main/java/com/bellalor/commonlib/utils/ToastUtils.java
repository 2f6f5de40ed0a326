package com.bellalor.commonlib.utils;

import android.widget.Toast;

/** Short toasts on the context that {@link Utils#init} holds. */
public class ToastUtils {

    private static final ToastUtils INSTANCE = new ToastUtils();

    private ToastUtils() {
    }

    public static ToastUtils getInstance() {
        return INSTANCE;
    }

    public void show(String msg) {
        Toast.makeText(Utils.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
