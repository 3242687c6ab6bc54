package com.zennolix;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import unnamed.PinStore;

/**
 * Every screen inherits these members. onCreate fills them, so subclasses must call super.onCreate
 * before touching prefs, pinStore or shakeAnimation.
 */
public class BaseActivity extends AppCompatActivity {
    protected PinStore pinStore;
    protected SharedPreferences prefs;
    protected SharedPreferences.Editor prefsEditor;
    protected Animation shakeAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.pinStore = new PinStore();
        this.prefs = getSharedPreferences("MyPreferences",
                MODE_PRIVATE);
        this.prefsEditor = this.prefs.edit();
        this.shakeAnimation = AnimationUtils.loadAnimation(this,
                R.anim.shake);
    }
}
