/*
 * Registers a MyReceiver in onCreate and unregisters the same instance in onDestroy, so the
 * receiver lives exactly as long as the service. Screen on and screen off must be registered in
 * code, because the system does not deliver them to receivers declared in the manifest.
 */
package com.zennolix.lockscreen;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Started from the settings' lock screen row. While it runs, one MyReceiver stays registered for
 * screen on and screen off.
 */
public class MyService extends Service {
    /**
     * Kept so onDestroy unregisters the very object that was registered; unregistering any other
     * object throws IllegalArgumentException.
     */
    private BroadcastReceiver screenReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        screenReceiver = new MyReceiver();
        registerReceiver(screenReceiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Restarted by the system if killed, so the lock screen keeps working.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(screenReceiver);
        super.onDestroy();
    }
}
