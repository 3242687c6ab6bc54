package com.zennolix;

import android.os.Bundle;

import unnamed.KeyVibrator;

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
        new KeyVibrator(PinActivity.this, null, 1, this.prefs, this.cache).show();
    }
}
