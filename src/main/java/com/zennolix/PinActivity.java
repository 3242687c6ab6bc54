/*
 * Hides the action bar and shows a PinDialog in mode 1 over the activity's layout, passing the
 * prefs and pinStore inherited from BaseActivity; the dialog does all the PIN work.
 */
package com.zennolix;

import android.os.Bundle;

import unnamed.PinDialog;

/**
 * The PIN twin of LockViewActivity: a new PIN, or with "first_run" set a check of the stored one.
 */
public class PinActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        new PinDialog(PinActivity.this, null, 1, this.prefs, this.pinStore).show();
    }
}
