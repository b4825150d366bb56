/*
 * Wraps a ThreadPoolExecutor that has one core thread, one maximum thread and an unbounded queue,
 * so extra tasks wait in order instead of being refused.
 */
package com.dalvevo.core.apm.util;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs submitted tasks one after another, in order, on one named worker thread. The worker is
 * started when a task comes and ends after it has been idle for a while.
 */
public class SingleThreadCachedScheduler {

    private static final long IDLE_SECONDS = 30;

    private final ThreadPoolExecutor mExecutor;

    public SingleThreadCachedScheduler(final String name) {
        mExecutor = new ThreadPoolExecutor(1, 1, IDLE_SECONDS, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, name);
            }
        });
        // Without this the core thread would never time out; with it, the thread ends after 30
        // idle seconds and a new one starts on the next submit.
        mExecutor.allowCoreThreadTimeOut(true);
    }

    public void submit(Runnable task) {
        mExecutor.execute(task);
    }
}
