package com.example.xinxinxiangyue.helper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * One background thread shared by the app; tasks run in the order they are given.
 */
public class SingleThreadPool {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "SingleThreadPool");
            t.setDaemon(true);
            return t;
        }
    });

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
