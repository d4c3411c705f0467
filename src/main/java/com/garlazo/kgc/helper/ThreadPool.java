package com.garlazo.kgc.helper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared pool for short background work (cache clearing and the like).
 */
public final class ThreadPool {

    private static volatile ExecutorService executor;

    private ThreadPool() {
    }

    public static ExecutorService get() {
        if (executor == null) {
            synchronized (ThreadPool.class) {
                if (executor == null) {
                    executor = Executors.newCachedThreadPool();
                }
            }
        }
        return executor;
    }
}
