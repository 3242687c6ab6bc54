/*
 * Opens SecondSecretActivity, where the recovery question is answered, when tapped on
 * LockViewActivity; the lock screen is not finished and stays on the back stack.
 */
package com.zennolix;

import android.content.Intent;
import android.view.View;

class ForgotPasswordListener implements View.OnClickListener {
    final LockViewActivity activity;

    ForgotPasswordListener(final LockViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        final Intent intent = new Intent(activity, SecondSecretActivity.class);
        activity.startActivity(intent);
    }
}
