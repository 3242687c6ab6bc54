/*
 * Calls refreshClock on the Lockscreen's clock panel on each broadcast and does nothing until the
 * panel exists. TIME_TICK is delivered only to receivers registered in code, which is why
 * Lockscreen registers this one itself.
 */
package com.zennolix.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by Lockscreen for TIME_TICK from onStart to onStop; refreshes the clock each minute.
 */
class TimeTickReceiver extends BroadcastReceiver {
    final Lockscreen lockscreen;

    TimeTickReceiver(Lockscreen lockscreen) {
        super();
        this.lockscreen = lockscreen;
    }

    public void onReceive(Context context, Intent intent) {
        // clockPanel stays null until the pager has created the clock page.
        if (lockscreen.clockPanel != null) {
            lockscreen.clockPanel.refreshClock();
        }
    }
}
