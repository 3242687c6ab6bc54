/*
 * Reads the call state from each phone state broadcast and dismisses the Lockscreen only when a
 * call rings. Other states, and a broadcast without the extra, do nothing, because equals is
 * called on the constant and so accepts a null state.
 */
package com.zennolix.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

/**
 * Takes the lock screen away when a call rings, so the call can be answered.
 */
class PhoneStateReceiver extends BroadcastReceiver {
    final Lockscreen lockscreen;

    PhoneStateReceiver(Lockscreen lockscreen) {
        super();
        this.lockscreen = lockscreen;
    }

    public void onReceive(Context context, Intent intent) {
        // Null when the broadcast has no state extra.
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);

        // The locked flag is left set, so CallStateListener reopens the lock screen after the call.
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
            lockscreen.dismiss();
        }
    }
}
