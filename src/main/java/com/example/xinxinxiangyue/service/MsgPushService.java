package com.example.xinxinxiangyue.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * Started by IMActivity before the chat login, to keep the process around for incoming chat
 * messages. The chat stand-in delivers nothing while the app is away, so it only stays started.
 */
public class MsgPushService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("MsgPushService", "started");
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
