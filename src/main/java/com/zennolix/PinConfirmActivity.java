package com.zennolix;

import android.content.Intent;
import android.os.Bundle;

import unnamed.PinDialog;

public class PinConfirmActivity extends BaseActivity {
    private String pinCode;

    private void showPinDialog() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        final PinDialog dialogCode = new PinDialog(PinConfirmActivity.this,
                this.pinCode, 0, this.prefs,
                this.pinStore);
        dialogCode.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin);
        Intent intent = getIntent();
        if (intent != null) {
            // Callers must pass extras containing pinLock. That PIN goes to the PinDialog
            // together with prefs and pinStore. An intent without extras makes getExtras() return
            // null.
            this.pinCode = intent.getExtras().getString("pinLock");
        }
        showPinDialog();
    }
}
