/*
 * Consumes only the back key. It closes the dialog and finishes the activity, and returns true so
 * the dialog's own back handling does not run. Any other key returns false and keeps its normal
 * handling.
 */
package com.zennolix;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back on MainActivity's lock dialog leaves the app instead of opening it past the lock.
 */
class PatternBackKeyListener implements DialogInterface.OnKeyListener {
    final MainActivity activity;

    PatternBackKeyListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        dialog.dismiss();
        activity.finish();
        return true;
    }
}
