package com.ab.ads.device;

import android.os.Handler;

/** Runs a task on a handler at once and then, when repeating, every period. */
public class TimedTask {

    private final Handler handler;

    public TimedTask(Handler handler) {
        this.handler = handler;
    }

    public void schedule(final Runnable task, final long periodMs, final boolean repeat) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                task.run();
                if (repeat) {
                    handler.postDelayed(this, periodMs);
                }
            }
        });
    }
}
