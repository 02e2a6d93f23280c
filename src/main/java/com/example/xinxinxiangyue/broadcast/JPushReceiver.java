/*
 * Logs each broadcast it receives, with the action and the notification title and alert text read
 * from the intent extras; it takes no other action.
 */
package com.example.xinxinxiangyue.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

/**
 * Receives JPush intents and logs them; subclasses add what the screen should do.
 */
public class JPushReceiver extends BroadcastReceiver {
    private static final String TAG = "JPushReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // An intent may carry no bundle, in which case both values log as null rather than
        // throwing.
        Bundle extras = intent.getExtras();
        String title = extras == null ? null : extras.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
        String alert = extras == null ? null : extras.getString(JPushInterface.EXTRA_ALERT);
        Log.d(TAG, intent.getAction() + " title=" + title + " alert=" + alert);
    }
}
