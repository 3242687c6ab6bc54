/*
 * Handles the second drawing of a new pattern on LockViewConfirmdActivity. If it matches the first
 * drawing, MainActivity opens in a fresh task and the pattern is saved as the lock. A mismatch
 * sends the user back to LockViewActivity to start over.
 */
package com.zennolix;

import android.content.Intent;
import android.widget.Toast;

import bth.com.applock.views.DisplayMode;
import bth.com.applock.views.MaterialLockView;
import bth.com.applock.views.PatternListener;

import java.util.List;

class PatternConfirmListener extends PatternListener {
    final LockViewConfirmdActivity activity;

    PatternConfirmListener(final LockViewConfirmdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPatternComplete(final List<MaterialLockView.Cell> cells, final String pattern) {
        if (pattern.equals(activity.pattern)) {
            final Intent intent = new Intent(activity, MainActivity.class);
            // CLEAR_TASK together with NEW_TASK removes the setup screens from the task, so Back
            // from MainActivity does not return to them.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            // On a match, the lock type is set to pattern (2) and the pattern is saved through
            // pinStore.
            activity.prefsEditor.putBoolean("first_run", true);
            activity.prefsEditor.putInt("lock", 2);
            activity.prefsEditor.commit();

            activity.pinStore.setPassword(activity, pattern);
            activity.lockView.setDisplayMode(DisplayMode.Correct);
        } else {
            activity.lockView.setDisplayMode(DisplayMode.Wrong);
            Toast.makeText(activity, activity.getString(R.string.not_match_try_again), Toast.LENGTH_SHORT)
                    .show();
            final Intent intent = new Intent(activity, LockViewActivity.class);
            activity.startActivity(intent);
        }
        // The activity finishes on both branches, so a failed confirmation leaves only the newly
        // started LockViewActivity.
        activity.finish();

        super.onPatternComplete(cells, pattern);
    }
}
