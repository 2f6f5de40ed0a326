package com.bellalor.commonlib.utils;

import android.content.Context;
import android.os.CountDownTimer;

/**
 * A count-down on the caller's looper: {@link OnOverListener#onTick} with the milliseconds left at each
 * interval (a second unless given), {@link OnOverListener#onOver} when the time is up, nothing after
 * {@link #stopTimer}.
 */
public class CountDownUtils {

    public interface OnOverListener {
        void onOver();

        void onTick(int millisUntilFinished);
    }

    private final CountDownTimer timer;

    public CountDownUtils(Context context, long millisInFuture, OnOverListener listener) {
        this(context, millisInFuture, 1000, listener);
    }

    public CountDownUtils(Context context, long millisInFuture, long interval, final OnOverListener listener) {
        timer = new CountDownTimer(millisInFuture, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                listener.onTick((int) millisUntilFinished);
            }

            @Override
            public void onFinish() {
                listener.onOver();
            }
        };
    }

    public void startTimer() {
        timer.start();
    }

    public void stopTimer() {
        timer.cancel();
    }
}
