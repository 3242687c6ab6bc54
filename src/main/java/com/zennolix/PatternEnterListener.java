/*
 * Reacts to a finished pattern on LockViewActivity in one of two modes fixed at construction. In
 * verify mode it compares the drawing with savedPattern and opens MainActivity on a match.
 * Otherwise it passes the drawing as the "patternLock" extra to LockViewConfirmdActivity for
 * confirmation. Pattern strings shorter than four characters are rejected in both modes with a
 * shake animation and a toast.
 */
package com.zennolix;

import android.content.Intent;
import android.widget.Toast;

import bth.com.applock.views.DisplayMode;
import bth.com.applock.views.MaterialLockView;
import bth.com.applock.views.PatternListener;

import java.util.List;

class PatternEnterListener extends PatternListener {
    final LockViewActivity activity;

    /**
     * True when checking against an existing lock; false while a new pattern is being set up.
     */
    private final boolean verifyMode;
    /**
     * This is read only in verify mode, where equals is called on it, so it must be non-null
     * there.
     */
    private final String savedPattern;

    PatternEnterListener(final LockViewActivity activity, final boolean verifyMode, final String savedPattern) {
        this.activity = activity;
        this.verifyMode = verifyMode;
        this.savedPattern = savedPattern;
    }

    @Override
    public void onPatternComplete(final List<MaterialLockView.Cell> cells, final String pattern) {
        if (pattern.length() >= 4) {

            //verify pattern in verify mode
            if (verifyMode) {
                if (savedPattern.equals(pattern)) {
                    activity.lockView.setDisplayMode(DisplayMode.Correct);
                    final Intent intent = new Intent(activity, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                            Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                    activity.finish();
                } else {
                    activity.findViewById(R.id.quenmatkhau).startAnimation(activity.shakeAnimation);
                    activity.lockView.setDisplayMode(DisplayMode.Wrong);
                    Toast.makeText(activity, activity.getString(R.string.wrong_attern), Toast.LENGTH_SHORT)
                            .show();
                }

                //create new pattern mode
            } else {
                activity.lockView.setDisplayMode(DisplayMode.Correct);
                // The first drawing travels to the confirm screen in the intent, and this screen
                // is finished so Back does not return to it.
                final Intent intent = new Intent(activity, LockViewConfirmdActivity.class);
                intent.putExtra("patternLock", pattern);
                activity.startActivity(intent);
                activity.finish();
            }
        } else {
            activity.findViewById(R.id.quenmatkhau).startAnimation(activity.shakeAnimation);
            activity.lockView.setDisplayMode(DisplayMode.Wrong);
            Toast.makeText(activity, activity.getString(R.string.password_notenough), Toast.LENGTH_SHORT).show();
        }
        super.onPatternComplete(cells, pattern);
    }
}
