package com.zennolix;

import android.content.Intent;
import android.os.Bundle;

import unnamed.KeyVibrator;

public class PinConfirmActivity extends BaseActivity {
    private String pinCode;

    private void showPinDialog() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        final KeyVibrator dialogCode = new KeyVibrator(PinConfirmActivity.this,
                this.pinCode, 0, this.prefs,
                this.cache);
        dialogCode.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin);
        Intent intent = getIntent();
        if (intent != null) {
            // Callers must pass extras containing pinLock. That PIN goes to the KeyVibrator dialog
            // together with prefs and cache. An intent without extras makes getExtras() return
            // null.
            this.pinCode = intent.getExtras().getString("pinLock");
        }
        showPinDialog();
    }
}
