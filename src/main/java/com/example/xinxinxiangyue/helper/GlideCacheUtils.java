/*
 * Clears Glide's disk cache from any thread by checking whether the caller runs on the main
 * looper.
 */
package com.example.xinxinxiangyue.helper;

import android.content.Context;
import android.os.Looper;

import com.bumptech.glide.Glide;

/**
 * Clears Glide's disk cache, which Glide only allows off the main thread.
 */
public class GlideCacheUtils {
    public static void clearImageDiskCache(final Context context) {
        // The application context outlives the caller, so a worker thread started from an activity
        // does not hold that activity.
        final Context app = context.getApplicationContext();
        // On the main thread the work moves to a new thread; on any other thread it runs inline
        // and blocks the caller until done.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Glide.get(app).clearDiskCache();
                }
            }).start();
        } else {
            Glide.get(app).clearDiskCache();
        }
    }
}
