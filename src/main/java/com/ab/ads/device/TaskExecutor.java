package com.ab.ads.device;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The worker threads of the SDK's network requests. */
public class TaskExecutor {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
