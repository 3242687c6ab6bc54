/*
 * Reacts to screen on and off broadcasts by scheduling or cancelling a relaunch of Lockscreen
 * after a timeout chosen in settings. On screen off, if the app is not already locked, it posts
 * RelockRunnable on a Handler after the delay; a screen-on broadcast removes the pending run. Each
 * broadcast also registers the shared call-state listener with the telephony service.
 */
package com.zennolix.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class MyReceiver extends BroadcastReceiver {
    /**
     * Static, so one CallStateListener is made on the first broadcast and reused by every instance
     * after it.
     */
    private static CallStateListener phoneListener;
    private Context context;
    private Runnable relockTask;
    private Handler handler;
    private long delayMillis;

    final void relaunchLockscreen() {
        Intent intent = new Intent(context, Lockscreen.class);
        // NEW_TASK lets the activity start from a receiver's context. The home extra makes
        // Lockscreen ignore the back key.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("home", true);
        context.startActivity(intent);
    }

    public void onReceive(Context context, Intent intent) {
        this.context = context;

        if (phoneListener == null) {
            phoneListener = new CallStateListener(context);
        }

        if (handler == null) {
            // Bound to the thread running onReceive, so the relock runs on that thread.
            handler = new Handler();
        }

        // handler and relockTask belong to this instance, so removeCallbacks cancels only a run
        // posted by this same object. SCREEN_ON must reach the instance that handled SCREEN_OFF.
        if (relockTask == null) {
            relockTask = new RelockRunnable(this);
        }

        int timeoutOption = AppSettings.getInstance(context).getTimeout();

        // Option index to delay: 0 gives 1 s, 3 gives 30 s and 6 gives 15 min. Any other value
        // falls back to 1 s.
        switch (timeoutOption) {
            case 0:
                delayMillis = 1000L;
                break;
            case 1:
                delayMillis = 5000L;
                break;
            case 2:
                delayMillis = 15000L;
                break;
            case 3:
                delayMillis = 30000L;
                break;
            case 4:
                delayMillis = 60000L;
                break;
            case 5:
                delayMillis = 300000L;
                break;
            case 6:
                delayMillis = 900000L;
                break;
            default:
                delayMillis = 1000L;
                break;
        }

        // No relock is scheduled while the lock screen is already marked locked.
        if (intent.getAction().equals("android.intent.action.SCREEN_OFF") && !AppSettings.getInstance(context).isLocked()) {
            handler.postDelayed(relockTask, delayMillis);
        } else if (intent.getAction().equals("android.intent.action.SCREEN_ON")) {
            handler.removeCallbacks(relockTask);
        }

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
    }
}
