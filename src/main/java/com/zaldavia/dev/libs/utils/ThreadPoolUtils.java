/*
 * Runs background tasks on one shared fixed pool of three threads, created when the class loads.
 */
package com.zaldavia.dev.libs.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolUtils {
    private static final ThreadPoolUtils instance = new ThreadPoolUtils();
    /**
     * A task beyond the three running ones waits in the pool's queue. Nothing here shuts the pool
     * down.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3);

    public static ThreadPoolUtils getInstance() {
        return instance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
