/*
 * Shows the pattern unlock screen. onCreate sets the layout and ad area, then setupPatternView
 * reads the stored pattern from pinStore and the visibility, vibration and background settings
 * from prefs. It hands the stored pattern and the "first_run" flag to PatternEnterListener, which
 * receives the drawn pattern.
 */
package com.zennolix;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import bth.com.applock.views.MaterialLockView;

import com.bth.studio.BroadcastProcess;

import unnamed.PreferenceKeys;

public class LockViewActivity extends BaseActivity {
    MaterialLockView lockView;
    private TextView titleView;
    private Button forgotButton;

    void setupPatternView() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // ChooseTypeLockActivity writes false here before opening this screen; when the flag is
        // true the forgot button is shown.
        boolean firstRun = this.prefs.getBoolean("first_run", false);
        String pattern = this.pinStore.getPassword(LockViewActivity.this);
        boolean visible = this.prefs.getBoolean(PreferenceKeys.patternVisibleKey,
                true);
        boolean vibe = this.prefs.getBoolean(PreferenceKeys.patternVibrationKey,
                true);
        // Index into BackgroundActivity.backgrounds, default 0; a stored index past the array's
        // end throws on the next line.
        int backgroundIndex = this.prefs.getInt(PreferenceKeys.backgroundKey,
                0);
        this.findViewById(R.id.viewManPattern).setBackgroundResource(BackgroundActivity.backgrounds[backgroundIndex]);
        this.lockView = (MaterialLockView) this.findViewById(R.id.lockView);
        this.titleView = (TextView)this.findViewById(R.id.tvTitleLockView);
        this.titleView.setText(this.getString(R.string.draw_pattern));
        if (firstRun) {
            forgotButton = (Button)this.findViewById(R.id.quenmatkhau);
            forgotButton.setVisibility(View.VISIBLE);
            forgotButton.setOnClickListener(new ForgotPasswordListener(this));
        }
        // Both settings default to true, so with nothing saved the drawn path is shown and touches
        // vibrate.
        this.lockView.setInStealthMode(!visible);
        this.lockView.setTactileFeedbackEnabled(vibe);
        this.lockView.setOnPatternListener(new PatternEnterListener(
                LockViewActivity.this, firstRun, pattern));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_up_dialog_lockview);
        BroadcastProcess.showAds(
                this.findViewById(R.id.linerlayout_ads), LockViewActivity.this);
        // Runs after setContentView because every findViewById in it needs the inflated layout.
        setupPatternView();
    }

}
