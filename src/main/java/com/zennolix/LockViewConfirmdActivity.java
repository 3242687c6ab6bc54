/*
 * Second pattern screen, which asks the user to draw the pattern again. onCreate takes the first
 * drawing from the "patternLock" extra into the pattern field. It then builds the same pattern
 * view as LockViewActivity with a re-draw title and hands this activity to PatternConfirmListener.
 */
package com.zennolix;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import bth.com.applock.views.MaterialLockView;

import com.bth.studio.BroadcastProcess;

import unnamed.PreferenceKeys;

public class LockViewConfirmdActivity extends BaseActivity {
    MaterialLockView lockView;
    /**
     * The first drawing as passed in "patternLock"; package-private, so PatternConfirmListener,
     * built with this activity, can reach it.
     */
    String pattern;
    private TextView titleView;
    private void setupPatternView() {
        int backgroundIndex = prefs.getInt(PreferenceKeys.backgroundKey, 0);
        findViewById(R.id.viewManPattern).setBackgroundResource(
                BackgroundActivity.backgrounds[backgroundIndex]);
        lockView = (MaterialLockView) findViewById(R.id.lockView);
        titleView = (TextView)findViewById(R.id.tvTitleLockView);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // The re-draw title is the only visible difference from the first pattern screen.
        this.titleView.setText(this.getString(R.string.re_draw_pattern));
        boolean patternVisible = prefs.getBoolean(
                PreferenceKeys.patternVisibleKey, true);
        boolean patternVibration = this.prefs
                .getBoolean(PreferenceKeys.patternVibrationKey, true);
        this.lockView.setInStealthMode(!patternVisible);
        this.lockView.setTactileFeedbackEnabled(patternVibration);

        // Receives the activity rather than the pattern, so it reads the pattern field at callback
        // time.
        this.lockView.setOnPatternListener(new PatternConfirmListener(LockViewConfirmdActivity.this));
    }
    @Override
    public void onBackPressed() {
        // Back only closes this screen and starts nothing else.
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_up_dialog_lockview);
        BroadcastProcess.showAds(
                findViewById(R.id.linerlayout_ads),
                this);
        Intent intent = getIntent();
        // Callers must put a "patternLock" extra; an intent with no extras makes getExtras()
        // return null and this line throws.
        if (intent != null) {
            this.pattern = intent.getExtras().getString("patternLock");
        }
        // Must follow setContentView, since setupPatternView looks up views in the inflated
        // layout.
        setupPatternView();
    }
}
