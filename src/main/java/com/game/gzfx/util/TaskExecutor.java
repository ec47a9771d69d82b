/*
 * Runs submitted tasks one at a time, in the order they arrive, on one background thread shared
 * through a lazily created singleton. A slow task therefore delays every later one.
 */
package com.game.gzfx.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台任务线程
 */
public class TaskExecutor {
    private static TaskExecutor instance;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static synchronized TaskExecutor getInstance() {
        if (instance == null) {
            instance = new TaskExecutor();
        }
        return instance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
