/*
 * Keeps the lock screen's battery percentage and icon in step with battery broadcasts while
 * Lockscreen has this receiver registered. The three action checks are independent, so any one
 * intent runs at most one branch.
 */
package com.zennolix.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zennolix.R;

class BatteryReceiver extends BroadcastReceiver {
    final Lockscreen lockscreen;

    BatteryReceiver(Lockscreen lockscreen) {
        super();
        this.lockscreen = lockscreen;
    }

    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("android.intent.action.BATTERY_CHANGED")) {
            lockscreen.batteryText.setText(lockscreen.readBatteryLevel() + "%");
            // readBatteryLevel sets the level's icon; while charging the charging icon stays.
            if (Lockscreen.isCharging(context)) {
                lockscreen.batteryIcon.setBackgroundResource(R.drawable.battery_charging);
            }
        }

        // Plugging in switches straight to the charging icon without rereading the level.
        if (intent.getAction().equals("android.intent.action.ACTION_POWER_CONNECTED")) {
            lockscreen.batteryIcon.setBackgroundResource(R.drawable.battery_charging);
        }

        if (intent.getAction().equals("android.intent.action.ACTION_POWER_DISCONNECTED")) {
            // If the sticky battery intent lacks level or scale, readBatteryLevel returns 50
            // without touching the icon, and this call then shows the band for 50. Otherwise both
            // calls set the same band icon.
            Lockscreen.setBatteryIcon(lockscreen, lockscreen.readBatteryLevel());
        }
    }
}
