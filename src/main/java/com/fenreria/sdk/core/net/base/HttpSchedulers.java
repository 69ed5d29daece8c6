/*
 * Hands out a lazily created, shared five-thread pool as an RxJava Scheduler for network work,
 * building a new pool if the old one was shut down.
 */
package com.fenreria.sdk.core.net.base;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HttpSchedulers {
    public static volatile ExecutorService executor;

    public HttpSchedulers() {
    }

    public static Scheduler http() {
        // Double-checked locking on the volatile field ensures concurrent first callers create
        // only one pool; the lock object is HttpObservables.class.
        if (executor == null || executor.isShutdown()) {
            synchronized(HttpObservables.class) {
                if (executor == null || executor.isShutdown()) {
                    executor = new ThreadPoolExecutor(5, 5, 60L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue());
                }
            }
        }

        // Each call wraps the same executor in a new Scheduler instance.
        return Schedulers.from(executor);
    }
}
