/*
 * Unlocks MainActivity's lock dialog when a completed pattern equals the password stored in
 * pinStore, and marks the view Correct. Otherwise it marks the view Wrong and shows a toast,
 * leaving the dialog open for another try.
 */
package com.zennolix;

import android.content.Context;
import android.widget.Toast;

import bth.com.applock.views.DisplayMode;
import bth.com.applock.views.MaterialLockView;
import bth.com.applock.views.PatternListener;

import java.util.List;

class PatternUnlockListener extends PatternListener {
    final MainActivity activity;
    private final Context context;
    private final MaterialLockView lockView;

    PatternUnlockListener(
            final MainActivity activity,
            final Context context,
            final MaterialLockView lockView) {
        this.activity = activity;
        this.context = context;
        this.lockView = lockView;
    }

    @Override
    public void onPatternComplete(final List<MaterialLockView.Cell> cells, final String pattern) {
        // Patterns and PINs are read through the same pinStore password, so the pattern is
        // compared in its string form.
        if (pattern.equals(activity.pinStore.getPassword(this.context))) {
            activity.lockDialog.dismiss();
            lockView.setDisplayMode(DisplayMode.Correct);
        } else {
            lockView.setDisplayMode(DisplayMode.Wrong);
            Toast.makeText(
                    context,
                    activity.getString(R.string.wrong_attern),
                    Toast.LENGTH_SHORT
            ).show();
        }

        super.onPatternComplete(cells, pattern);
    }
}
