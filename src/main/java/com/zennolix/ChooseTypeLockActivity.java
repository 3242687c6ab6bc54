/*
 * Lets the user pick pattern or PIN locking, saves the choice and opens the matching lock screen.
 * Each button tap writes the lock code under "lock", clears "first_run", then starts PinActivity
 * or LockViewActivity and finishes this screen.
 */
package com.zennolix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class ChooseTypeLockActivity extends BaseActivity implements View.OnClickListener {
    public Button pinButton;
    public Button patternButton;
    /**
     * Lock code: 1 means PIN and 2 means pattern, the same values stored under "lock" that
     * MainActivity.showLockDialog reads.
     */
    public int lockType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spash);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        patternButton = (Button)findViewById(R.id.btPartern);
        pinButton = (Button)findViewById(R.id.btPin);
        patternButton.setOnClickListener(this);
        pinButton.setOnClickListener(this);
        // Loads the saved code, defaulting to pattern (2); each button tap overwrites it before
        // openLockScreen runs.
        lockType = this.prefs.getInt("lock", 2);

    }

    @Override
    public void onClick(View view) {
        // Only the two button ids are handled; a click from any other view changes nothing.
        switch (view.getId()){
            case R.id.btPartern:
                lockType = 2;
                this.prefsEditor.putInt("lock", this.lockType);
                // commit() writes synchronously, so the new code is on disk before the next screen
                // starts and reads it.
                this.prefsEditor.commit();
                openLockScreen();
                break;
            case R.id.btPin:
                lockType = 1;
                this.prefsEditor.putInt("lock", this.lockType);
                this.prefsEditor.commit();
                openLockScreen();
                break;
        }
    }
    void openLockScreen() {
        // LockViewActivity reads this key; false keeps its forgot-password button hidden and is
        // passed on to PatternEnterListener.
        this.prefsEditor.putBoolean("first_run", false);
        this.prefsEditor.commit();

            // finish() after starting the next screen keeps Back from returning here; a code other
            // than 1 or 2 starts nothing and leaves this screen open.
            if (lockType == 1) {
                Intent pinIntent = new Intent(this, PinActivity.class);
                startActivity(pinIntent);
                finish();
            } else if (lockType == 2) {

                Intent lockViewIntent = new Intent(this, LockViewActivity.class);
                startActivity(lockViewIntent);
                finish();
            }
    }
}
