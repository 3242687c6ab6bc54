/*
 * Runs the lock screen. It builds its layout in a RelativeLayout attached to the window manager as
 * an overlay, disables the system keyguard, and hosts a two-page pager holding the PIN pad and the
 * clock. onCreate builds and attaches the overlay and binds views. onStart refreshes battery,
 * background and clock and registers the battery and time-tick receivers, which onStop removes.
 * The receivers and the clock page reach back into this activity through its package-visible
 * fields.
 */
package com.zennolix.lockscreen;

import android.app.KeyguardManager;
import android.app.KeyguardManager.KeyguardLock;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennolix.BackgroundActivity;
import com.zennolix.BaseActivity;
import com.zennolix.R;

import unnamed.PreferenceKeys;

/**
 * Lock screen activity that also attaches rootLayout to the window manager as a separate overlay
 * window. Finishing the activity alone does not remove that overlay, so dismiss() detaches it
 * first, and onDestroy() when dismiss() did not.
 */
public class Lockscreen extends BaseActivity {
    public RelativeLayout rootLayout;
    public WindowManager windowManager;
    private ImageView backgroundView;
    private TextView carrierText;
    ImageView batteryIcon;
    TextView batteryText;
    private ImageView signalIcon;
    private ViewPager pager;
    private View decorView;
    /**
     * Whichever of dismiss and onDestroy removes the overlay sets this false, so the other does
     * not remove it again.
     */
    private boolean keepTrying = true;
    /**
     * These objects are created with the activity and reused on every onStart and onStop.
     * phoneStateReceiver is instead registered in onCreate and removed in onDestroy.
     */
    BroadcastReceiver timeTickReceiver = new TimeTickReceiver(this),
            powerReceiver = new BatteryReceiver(this),
            phoneStateReceiver = new PhoneStateReceiver(this);
    /**
     * Set by LockPagerAdapter when the clock page is built. It is null until then, which onStart
     * checks.
     */
    ClockPanel clockPanel;

    private void bindViews() {
        backgroundView = (ImageView) rootLayout.findViewById(R.id.img_background);
        signalIcon = (ImageView) rootLayout.findViewById(R.id.img_mobilenetwork);
        carrierText = (TextView) rootLayout.findViewById(R.id.txt_mobilenetwork);
        batteryIcon = (ImageView) rootLayout.findViewById(R.id.img_battery);
        batteryText = (TextView) rootLayout.findViewById(R.id.txt_battery);
        pager = (ViewPager) rootLayout.findViewById(R.id.view_pager);
        showCarrierName();
        // The activity is passed both as the owner whose fields the pages fill and as the context
        // for inflating them.
        pager.setAdapter(new LockPagerAdapter(this, this));
        // Opens on page 1, the clock, so the PIN pad is one swipe away.
        pager.setCurrentItem(1);
        pager.addOnPageChangeListener(new PageChangeListener(this));
    }

    private void showCarrierName() {
        // "phone" is the telephony service name.
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService("phone");
        String opName = telephonyManager.getNetworkOperatorName();
        carrierText.setText(opName);
    }

    /**
     * Reads the sticky battery intent by registering a null receiver, which returns the last
     * broadcast without subscribing. The raw level extra is returned as the percentage, and scale
     * is only checked for presence, so level 80 shows "80%". If either extra is missing the result
     * is 50 and the icon is left as it was; otherwise the level also picks the icon.
     */
    public int readBatteryLevel() {
        Intent batteryIntent = registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        int level = batteryIntent.getIntExtra("level", -1);
        int scale = batteryIntent.getIntExtra("scale", -1);

        if (level == -1 || scale == -1) {
            level = 50;
        } else {
            updateBatteryIcon(level);
        }

        return level;
    }

    private void updateBatteryIcon(int percentage) {
        // Bands: above 90 is full, 61 to 90 medium, 26 to 60 ok, and 25 or less low. For example,
        // 60 gives ok and 61 gives medium.
        if (percentage > 90)
            batteryIcon.setBackgroundResource(R.drawable.battery_full);
        else if (percentage > 60)
            batteryIcon.setBackgroundResource(R.drawable.battery_medium);
        else if (percentage > 25)
            batteryIcon.setBackgroundResource(R.drawable.battery_ok);
        else
            batteryIcon.setBackgroundResource(R.drawable.battery_low);
    }

    /**
     * Static route to the private updateBatteryIcon, used by BatteryReceiver.
     */
    static void setBatteryIcon(Lockscreen lockscreen, int percentage) {
        lockscreen.updateBatteryIcon(percentage);
    }

    /**
     * Drops page-change callbacks, detaches the overlay, then finishes with a slide-down exit. The
     * loop ends only once removeView and removeAllViews complete without throwing.
     */
    public void dismiss() {
        pager.clearOnPageChangeListeners();

        // Retry until the overlay has been detached from the window manager
        while (keepTrying) {
            try {
                windowManager.removeView(rootLayout);
                rootLayout.removeAllViews();
                keepTrying = false;
            } catch (Exception e) {
                keepTrying = true;
            }
        }
        finish();
        overridePendingTransition(0, R.anim.slide_out_down);
    }

    /**
     * Only AC and USB count as charging. Any other plugged value, including -1 when the extra is
     * missing, gives false.
     */
    public static boolean isCharging(Context context) {
        Intent intent = context.registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        int plugged = intent.getIntExtra("plugged", -1);
        return plugged == BatteryManager.BATTERY_PLUGGED_AC || plugged == BatteryManager.BATTERY_PLUGGED_USB;
    }

    @Override
    public void onBackPressed() {
        final Intent intent = getIntent();

        // Launched with home set to true, as MyReceiver does when relocking, back is ignored;
        // otherwise the default back handling runs.
        if (intent.getBooleanExtra("home", false)) {
        } else {
            super.onBackPressed();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setType(LayoutParams.TYPE_KEYGUARD_DIALOG);
        super.onCreate(savedInstanceState);

        // Overlay parameters: layout over the full screen, touches outside the window passed to
        // windows behind it, no key focus, translucent pixels. The same object is applied to the
        // activity window and used to attach the overlay.
        LayoutParams lockParams = new WindowManager.LayoutParams(LayoutParams.TYPE_SYSTEM_ERROR, LayoutParams.FLAG_LAYOUT_IN_SCREEN | LayoutParams.FLAG_NOT_TOUCH_MODAL | LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        rootLayout = new RelativeLayout(getBaseContext());
        getWindow().setAttributes(lockParams);

        View.inflate(this, R.layout.activity_main_app, rootLayout);

        DisplayMetrics metrics = new DisplayMetrics();
        // Screen size in pixels bounds where bubbles start and end.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;

        if (AppSettings.getInstance(this).isFireflyEnabled()) {
            // 25 bubbles are added to rootLayout before it is attached, so they appear together
            // with the overlay.
            BubbleAnimator.startBubbles(this, rootLayout, 25, height, width);
        }

        // From here the overlay is attached and must be removed by dismiss or onDestroy, which
        // keepTrying tracks.
        windowManager.addView(rootLayout, lockParams);
        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        // Disables the system keyguard through a KeyguardLock created here and not kept in a
        // field.
        KeyguardLock keyguardLock = keyguardManager.newKeyguardLock("keyguard");
        keyguardLock.disableKeyguard();
        // Needs rootLayout already inflated, because every view is looked up inside it.
        bindViews();

        // Hide status and navigation bars
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            decorView = getWindow().getDecorView();
            // The same values are applied again in onWindowFocusChanged, with the same version
            // split.
            decorView.setSystemUiVisibility(5894);
        } else {
            decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(1798);
        }

        // Registered for the activity's whole life, unlike the receivers tied to onStart and
        // onStop.
        registerReceiver(phoneStateReceiver, new IntentFilter("android.intent.action.PHONE_STATE"));
        // Marks the device locked. MyReceiver schedules a relock on screen off only while this
        // flag is false.
        AppSettings.getInstance(this).setLocked(true);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(phoneStateReceiver);
        // Destroyed without dismiss(), e.g. when recreated: the overlay goes with the activity.
        if (keepTrying) {
            windowManager.removeView(rootLayout);
            keepTrying = false;
        }
        super.onDestroy();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super is not called, so the activity's default key handling is skipped, and false
        // reports each key as not handled.
        return false;
    }

    protected void onStart() {
        super.onStart();
        // Each readBatteryLevel call reads the sticky intent afresh, and the one here also sets
        // the band icon when the level is known.
        batteryText.setText(readBatteryLevel() + "%");

        // While charging, the charging icon takes the place of the level band.
        if (isCharging(this)) {
            batteryIcon.setBackgroundResource(R.drawable.battery_charging);
        } else {
            updateBatteryIcon(readBatteryLevel());
        }

        // One receiver is registered under three filters. The single unregisterReceiver call in
        // onStop removes them all.
        registerReceiver(powerReceiver, new IntentFilter("android.intent.action.ACTION_POWER_CONNECTED"));
        registerReceiver(powerReceiver, new IntentFilter("android.intent.action.ACTION_POWER_DISCONNECTED"));
        registerReceiver(powerReceiver, new IntentFilter("android.intent.action.BATTERY_CHANGED"));

        // Starts MyService only if the lock screen option is on and the service is not already
        // running.
        if (AppSettings.getInstance(this).isLockScreenOpen()
                && !AppSettings.getInstance(this).isServiceRunning(MyService.class, this)) {
            startService(new Intent(this, MyService.class));
        }

        // Stored index into BackgroundActivity.backgrounds, defaulting to 0. It must fall within
        // that array's bounds.
        int resId = this.prefs.getInt(PreferenceKeys.backgroundKey, 0);
        backgroundView.setBackgroundResource(BackgroundActivity.backgrounds[resId]);

        if (pager != null) {
            // Each return to the foreground shows the clock page again.
            pager.setCurrentItem(1);
        }

        if (clockPanel != null) {
            // Refreshed at once, because TIME_TICK arrives only at the next minute change.
            clockPanel.refreshClock();
        }

        registerReceiver(timeTickReceiver, new IntentFilter("android.intent.action.TIME_TICK"));
    }

    protected void onStop() {
        // Pairs with onStart, so these receivers are active only while the activity is started.
        super.onStop();
        unregisterReceiver(powerReceiver);
        unregisterReceiver(timeTickReceiver);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // The flags are applied again each time focus returns. decorView stays null below Jelly
        // Bean, where the fullscreen window flag is used instead.
        if (hasFocus && decorView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                decorView.setSystemUiVisibility(5894);
            else
                decorView.setSystemUiVisibility(1798);
        }
    }
}
