package com.draratra.eshangle.view.activity.manage.sale.gp;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The shared pool that runs the printer work (opening ports, sending receipts) off the main
 * thread. Stopping it ends the pool; the next getInstantiation starts a new one.
 */
public class ThreadPool {
    private static ThreadPool threadPool;
    private final ExecutorService executor =
            Executors.newCachedThreadPool(new ThreadFactoryBuilder("ThreadPool"));

    public static synchronized ThreadPool getInstantiation() {
        if (threadPool == null) {
            threadPool = new ThreadPool();
        }
        return threadPool;
    }

    public void addTask(Runnable runnable) {
        executor.execute(runnable);
    }

    public void stopThreadPool() {
        executor.shutdown();
        synchronized (ThreadPool.class) {
            if (threadPool == this) {
                threadPool = null;
            }
        }
    }
}
