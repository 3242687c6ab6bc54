/*
 * Deletes the last entered PIN digit on a click and redraws the PIN circles, keeping
 * MainActivity's pinLength counter in step with its pinInput buffer.
 */
package com.zennolix;

import android.content.Context;
import android.view.View;

class BackspaceListener implements View.OnClickListener {
    final MainActivity activity;
    private final Context context;

    BackspaceListener(final MainActivity activity, final Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onClick(final View view) {
        // Empty input is ignored, so pinLength never drops below zero from this path.
        if (!(this.activity.pinInput.length() == 0)) {
            activity.pinLength -= 1;

            activity.pinInput = activity.pinInput.replace(
                    activity.pinInput.length() - 1,
                    activity.pinInput.length(), "");
            this.activity.updatePinCircles(this.context);
        }
    }
}
