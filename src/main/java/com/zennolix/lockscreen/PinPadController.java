/*
 * Runs the PIN page of the lock screen pager. It paints the page background, fills the ad area,
 * and collects digit taps into enteredPin while four dots show how many digits are in. Each tap
 * appends a digit, raises enteredCount and calls updateDots, which at four digits posts
 * PasswordCheckTask 250 ms later. enteredPin, enteredCount and the dots are package-visible for
 * KeyDeleteListener and PasswordCheckTask. setUpViews must run before any tap, since it creates
 * enteredPin.
 */
package com.zennolix.lockscreen;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.zennolix.BackgroundActivity;
import com.zennolix.R;

import com.bth.studio.BroadcastProcess;

import unnamed.PinDialog;
import unnamed.PinStore;
import unnamed.PreferenceKeys;

public class PinPadController implements View.OnClickListener {
    Context context = null;
    PinStore pinStore;
    /**
     * Digits typed so far, one character per tap. onClick keeps its length equal to enteredCount.
     */
    StringBuilder enteredPin;
    ImageView dot1;
    ImageView dot2;
    ImageView dot3;
    ImageView dot4;
    /**
     * Number of digits entered, from 0 to 4. At 4, onClick ignores taps until the count is lowered
     * again.
     */
    int enteredCount = 0;
    private View pinView;
    private int backgroundIndex;
    private SharedPreferences prefs;
    private ImageView hiddenView;

    public PinPadController(Context context, View pinView) {
        super();
        this.context = context;
        this.pinView = pinView;
        this.prefs = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        // Index into BackgroundActivity.backgrounds, read once here, so a changed choice applies
        // only to the next PIN page built.
        this.backgroundIndex = this.prefs.getInt(PreferenceKeys.backgroundKey, 0);
        this.pinStore = new PinStore();
        this.hiddenView = new ImageView(context);
        this.hiddenView.setVisibility(View.GONE);
        this.setUpViews();
    }

    private void setUpViews() {
        View mainLockView = this.pinView.findViewById(R.id.viewMainPinLock);
        mainLockView.setBackgroundResource(BackgroundActivity.backgrounds[backgroundIndex]);

        View adLayout = pinView.findViewById(R.id.linerlayout_ads);
        // Passes the ad container to the ad library while the page is built.
        BroadcastProcess.showAds(adLayout, context);

        // One dot per PIN digit, filled left to right as digits arrive.
        dot1 = (ImageView) pinView.findViewById(R.id.img_small_circle_1);
        dot2 = (ImageView) pinView.findViewById(R.id.img_small_circle_2);
        dot3 = (ImageView) pinView.findViewById(R.id.img_small_circle_3);
        dot4 = (ImageView) pinView.findViewById(R.id.img_small_circle_4);

        Button keyZero = (Button) pinView.findViewById(R.id.img_big_circle_0);
        Button keyOne = (Button) pinView.findViewById(R.id.img_big_circle_1);
        Button keyTwo = (Button) pinView.findViewById(R.id.img_big_circle_2);
        Button keyThree = (Button) pinView.findViewById(R.id.img_big_circle_3);
        Button keyFour = (Button) pinView.findViewById(R.id.img_big_circle_4);
        Button keyFive = (Button) pinView.findViewById(R.id.img_big_circle_5);
        Button keySix = (Button) pinView.findViewById(R.id.img_big_circle_6);
        Button keySeven = (Button) pinView.findViewById(R.id.img_big_circle_7);
        Button keyEight = (Button) pinView.findViewById(R.id.img_big_circle_8);
        Button keyNine = (Button) pinView.findViewById(R.id.img_big_circle_9);

        ImageView keyDelete = (ImageView) pinView.findViewById(R.id.imgBackSpace);

        keyZero.setOnClickListener(this);
        keyOne.setOnClickListener(this);
        keyTwo.setOnClickListener(this);
        keyThree.setOnClickListener(this);
        keyFour.setOnClickListener(this);
        keyFive.setOnClickListener(this);
        keySix.setOnClickListener(this);
        keySeven.setOnClickListener(this);
        keyEight.setOnClickListener(this);
        keyNine.setOnClickListener(this);
        // Backspace has its own listener, so onClick only ever sees the ten digit buttons.
        keyDelete.setOnClickListener(new KeyDeleteListener(this));

        // Each new PIN page starts with an empty entry.
        this.enteredPin = new StringBuilder();
    }

    /**
     * When the vibration preference is on (its default), vibrates on every call, then redraws the
     * dots for enteredCount. At 4 it schedules the PIN check 250 ms later on a Handler bound to
     * the calling thread, so the check runs after the fourth dot has been set.
     */
    final void updateDots() {
        if (this.prefs.getBoolean(PreferenceKeys.patternVibrationKey, true)) {
            PinDialog.vibrate(context.getApplicationContext());
        }

        // A count of 0 shows all four dots empty.
        if (this.enteredCount == 0) {
            this.dot1.setBackgroundResource(R.drawable.small_circle);
            this.dot2.setBackgroundResource(R.drawable.small_circle);
            this.dot3.setBackgroundResource(R.drawable.small_circle);
            this.dot4.setBackgroundResource(R.drawable.small_circle);
        } else if (this.enteredCount == 1) {
            this.dot1.setBackgroundResource(R.drawable.sochon);
            this.dot2.setBackgroundResource(R.drawable.small_circle);
            this.dot3.setBackgroundResource(R.drawable.small_circle);
            this.dot4.setBackgroundResource(R.drawable.small_circle);
        } else if (this.enteredCount == 2) {
            this.dot2.setBackgroundResource(R.drawable.sochon);
            this.dot2.setBackgroundResource(R.drawable.sochon);
            this.dot3.setBackgroundResource(R.drawable.small_circle);
            this.dot4.setBackgroundResource(R.drawable.small_circle);
        } else if (this.enteredCount == 3) {
            this.dot3.setBackgroundResource(R.drawable.sochon);
            this.dot2.setBackgroundResource(R.drawable.sochon);
            this.dot3.setBackgroundResource(R.drawable.sochon);
            this.dot4.setBackgroundResource(R.drawable.small_circle);
        } else if (this.enteredCount == 4) {
            this.dot4.setBackgroundResource(R.drawable.sochon);
            this.dot2.setBackgroundResource(R.drawable.sochon);
            this.dot3.setBackgroundResource(R.drawable.sochon);
            this.dot4.setBackgroundResource(R.drawable.sochon);
            (new Handler()).postDelayed(new PasswordCheckTask(this), 250L);
        }
    }

    @Override
    public void onClick(View v) {
        // Four digits are in and their check is pending: a further tap is not part of this PIN.
        if (this.enteredCount >= 4) {
            return;
        }
        // Maps the tapped button's id to its digit. These are the ten ids bound in setUpViews.
        int id = v.getId();

        if (id == R.id.img_big_circle_0) {
            this.enteredPin.append("0");
        } else if (id == R.id.img_big_circle_1) {
            this.enteredPin.append("1");
        } else if (id == R.id.img_big_circle_2) {
            this.enteredPin.append("2");
        } else if (id == R.id.img_big_circle_3) {
            this.enteredPin.append("3");
        } else if (id == R.id.img_big_circle_4) {
            this.enteredPin.append("4");
        } else if (id == R.id.img_big_circle_5) {
            this.enteredPin.append("5");
        } else if (id == R.id.img_big_circle_6) {
            this.enteredPin.append("6");
        } else if (id == R.id.img_big_circle_7) {
            this.enteredPin.append("7");
        } else if (id == R.id.img_big_circle_8) {
            this.enteredPin.append("8");
        } else if (id == R.id.img_big_circle_9) {
            this.enteredPin.append("9");
        }

        // The count rises after the append, so it always matches enteredPin's length. For example,
        // after taps on 1, 2 and 3 the count is 3 and three dots show as filled.
        this.enteredCount++;
        updateDots();
    }
}
