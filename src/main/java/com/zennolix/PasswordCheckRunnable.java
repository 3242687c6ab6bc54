/*
 * Checks the PIN collected in MainActivity against the password read from pinStore. On a match it
 * dismisses the lock dialog, and otherwise it shows an error toast; in both cases it then resets
 * the input.
 */
package com.zennolix;

import android.content.Context;
import android.widget.Toast;

class PasswordCheckRunnable implements Runnable {
    final MainActivity activity;

    private final Context context;

    PasswordCheckRunnable(final MainActivity activity, final Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void run() {
        if (activity.pinInput.toString().equals(activity.pinStore.getPassword(this.context))) {
            activity.lockDialog.dismiss();
        } else {
            Toast.makeText(
                    context,
                    activity.getString(R.string.error_password),
                    Toast.LENGTH_SHORT).show();
        }

        // The reset runs after either outcome and clears the count, the buffer and all four circle
        // indicators, so the next attempt starts empty.
        activity.pinLength = 0;
        activity.pinInput = new StringBuilder();
        activity.pinCircle1
                .setBackgroundResource(R.drawable.small_circle);
        activity.pinCircle2
                .setBackgroundResource(R.drawable.small_circle);
        activity.pinCircle3
                .setBackgroundResource(R.drawable.small_circle);
        activity.pinCircle4
                .setBackgroundResource(R.drawable.small_circle);
    }
}
