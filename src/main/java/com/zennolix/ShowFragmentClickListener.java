/*
 * Responds to a dialog button by showing a new SettingsFragment in MainActivity and then
 * cancelling the dialog; each click creates a fresh fragment instance.
 */
package com.zennolix;

import android.content.DialogInterface;

import bth.com.applock.fragments.SettingsFragment;

class ShowFragmentClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    ShowFragmentClickListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {
        activity.showFragment(new SettingsFragment(), false);
        dialogInterface.cancel();
    }
}
