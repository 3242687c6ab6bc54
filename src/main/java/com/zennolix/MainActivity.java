/*
 * Main screen: it hosts the app list fragment and a navigation drawer, and on older Android
 * versions it puts up a full-screen lock dialog when the user comes back. onCreate runs
 * setupDrawer, which handles the overlay permission and the one-time AppServices start, builds the
 * drawer, shows AppListFragment and may show a first-run alert. PIN entry runs through shared
 * fields: onClick appends digits to pinInput and raises pinLength, and updatePinCircles redraws
 * the circles and, at four digits, posts PasswordCheckRunnable. The listener classes receive
 * MainActivity.this to read and reset pinInput, pinLength, lockDialog and themeIndex, so those
 * fields are their shared state.
 */
package com.zennolix;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import bth.com.applock.fragments.AppListFragment;
import bth.com.applock.fragments.FragmentDrawer;
import bth.com.applock.services.AppServices;
import bth.com.applock.views.MaterialLockView;

import com.bth.studio.BroadcastProcess;

import java.util.List;

import unnamed.PinDialog;
import unnamed.PreferenceKeys;
import unnamed.ScreenMetrics;

/**
 * NewApi is suppressed because overlay calls such as Settings.canDrawOverlays are reached only
 * behind SDK_INT checks; InflateParams because dialog layouts are inflated with a null root.
 */
@SuppressLint({"NewApi", "InflateParams"})
public class MainActivity extends BaseActivity implements View.OnClickListener {
    // Links the overlay settings request to its answer in onActivityResult; the two sides only
    // need to use this same field.
    public static int overlayRequestCode = 5469;
    public DrawerLayout drawerLayout;
    // Holds the last fragment passed to showFragment.
    Fragment currentFragment = null;
    View drawerContainer;
    Menu optionsMenu;
    ActionBarDrawerToggle drawerToggle;
    ImageView pinCircle1;
    ImageView pinCircle2;
    ImageView pinCircle3;
    ImageView pinCircle4;
    // Number of digits entered in the PIN dialog, from 0 to 4; showLockDialog resets it, and
    // BackspaceListener gets this activity to change it.
    int pinLength = 0;
    // Created afresh each time the PIN dialog is built; it stays null until the PIN branch of
    // showLockDialog has run once.
    StringBuilder pinInput;
    Dialog lockDialog;
    // Lets onResume on older versions skip the lock on the resume that directly follows onCreate.
    private boolean isFirstResume = true;
    // Index into BackgroundActivity.backgrounds, used for the background of both dialog layouts.
    private int themeIndex;
    private int savedLockType;

    // Builds a fullscreen dialog that cannot be cancelled, using a TYPE_PHONE window so it is
    // drawn above other windows. The saved "lock" code chooses the layout: 2, which is also the
    // default, gives the pattern view, and any other value gives the PIN pad.
    private void showLockDialog(Context appContext) {
        // A dialog left open by an earlier return is replaced, and the new one starts empty.
        if (lockDialog != null) {
            lockDialog.dismiss();
        }
        this.pinLength = 0;
        this.savedLockType = this.prefs.getInt("lock", 2);
        LayoutInflater inflaterView = LayoutInflater.from(appContext);
        if (savedLockType == 2) {
            final View patternView = inflaterView.inflate(
                    R.layout.pop_up_dialog_lockview, null);
            patternView.findViewById(R.id.viewManPattern).setBackgroundResource(
                    BackgroundActivity.backgrounds[themeIndex]);
            boolean visible = this.prefs.getBoolean(
                    PreferenceKeys.patternVisibleKey, true);
            boolean vibe = this.prefs.getBoolean(
                    PreferenceKeys.patternVibrationKey, true);
            final MaterialLockView lockView = (MaterialLockView) patternView
                    .findViewById(R.id.lockView);
            lockView.setInStealthMode(!visible);
            lockView.setTactileFeedbackEnabled(vibe);
            // The listener gets the activity, the context and the view, so it can reach lockDialog
            // and clear the drawn pattern.
            lockView.setOnPatternListener(new PatternUnlockListener(MainActivity.this,appContext,lockView));
            lockDialog = new Dialog(appContext,
                    android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            // Touches outside the dialog and Back cannot dismiss it; key presses go only to the
            // key listener set below.
            lockDialog.setCanceledOnTouchOutside(false);
            lockDialog.setCancelable(false);
            lockDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // TYPE_PHONE is a system overlay window type, which needs the draw-over-apps
            // permission that setupDrawer requests on API 23 and later.
            lockDialog.getWindow().setType(
                    WindowManager.LayoutParams.TYPE_PHONE);
            lockDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
            lockDialog.setContentView(patternView);
            lockDialog.getWindow().setGravity(Gravity.CENTER);
            lockDialog.setOnKeyListener(new PatternBackKeyListener(MainActivity.this));
            lockDialog.show();
        } else {
            View pinView = inflaterView.inflate(R.layout.pop_up_dialog_pin,
                    null);
            pinView.findViewById(R.id.viewManPopUpLock).setBackgroundResource(
                   BackgroundActivity.backgrounds[themeIndex]);
            this.pinCircle1 = (ImageView) pinView
                    .findViewById(R.id.img_small_circle_1);
            this.pinCircle2 = (ImageView) pinView
                    .findViewById(R.id.img_small_circle_2);
            this.pinCircle3 = (ImageView) pinView
                    .findViewById(R.id.img_small_circle_3);
            this.pinCircle4 = (ImageView) pinView
                    .findViewById(R.id.img_small_circle_4);
            Button pinNum0 = (Button) pinView.findViewById(R.id.img_big_circle_0);
            Button pinNum1 = (Button) pinView.findViewById(R.id.img_big_circle_1);
            Button pinNum2 = (Button) pinView.findViewById(R.id.img_big_circle_2);
            Button pinNum3 = (Button) pinView.findViewById(R.id.img_big_circle_3);
            Button pinNum4 = (Button) pinView.findViewById(R.id.img_big_circle_4);
            Button pinNum5 = (Button) pinView.findViewById(R.id.img_big_circle_5);
            Button pinNum6 = (Button) pinView.findViewById(R.id.img_big_circle_6);
            Button pinNum7 = (Button) pinView.findViewById(R.id.img_big_circle_7);
            Button pinNum8 = (Button) pinView.findViewById(R.id.img_big_circle_8);
            Button pinNum9 = (Button) pinView.findViewById(R.id.img_big_circle_9);
            ImageView backspace = (ImageView) pinView
                    .findViewById(R.id.imgBackSpace);
            // All ten digits share this activity's onClick, which maps the view id to its digit.
            pinNum0.setOnClickListener(this);
            pinNum1.setOnClickListener(this);
            pinNum2.setOnClickListener(this);
            pinNum3.setOnClickListener(this);
            pinNum4.setOnClickListener(this);
            pinNum5.setOnClickListener(this);
            pinNum6.setOnClickListener(this);
            pinNum7.setOnClickListener(this);
            pinNum8.setOnClickListener(this);
            pinNum9.setOnClickListener(this);
            backspace.setOnClickListener(new BackspaceListener(MainActivity.this,appContext));
            // Starting with an empty builder and pinLength 0 means a reopened dialog never holds
            // digits from an earlier attempt.
            MainActivity.this.pinInput = new StringBuilder();
            lockDialog = new Dialog(appContext,
                    android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            lockDialog.setCanceledOnTouchOutside(false);
            lockDialog.setCancelable(false);
            lockDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            lockDialog.getWindow().setType(
                    WindowManager.LayoutParams.TYPE_PHONE);
            lockDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
            lockDialog.setContentView(pinView);
            lockDialog.getWindow().setGravity(Gravity.CENTER);
            lockDialog.setOnKeyListener(new PinBackKeyListener(MainActivity.this));
            lockDialog.show();
        }
    }

    // Shares text through the first of four package names found among the installed ACTION_SEND
    // handlers, checked in a fixed order. If none is installed it opens a web share URL with the
    // text appended as is.
    final void shareText(String text) {
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(android.content.Intent.EXTRA_TEXT, text);
        // Lets the share activity start in its own task.
        share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PackageManager pack = getPackageManager();
        List<ResolveInfo> lresolveApps = pack.queryIntentActivities(share, 0);
        for (ResolveInfo info : lresolveApps) {
            if (info.activityInfo.packageName.equals("com.facebook.katana")) {
                share.setPackage(info.activityInfo.packageName);
                startActivity(share);
                return;
            }
        }
        // Each pass scans the whole list again, so the ranking depends only on the package order:
        // if the list holds the second package before the first, the first still wins.
        for (ResolveInfo info : lresolveApps) {
            if (info.activityInfo.packageName.equals("com.twitter.android")) {

                share.setPackage(info.activityInfo.packageName);
                startActivity(share);
                return;
            }
        }
        for (ResolveInfo info : lresolveApps) {
            if (info.activityInfo.packageName.equals("com.google.android.apps.plus")) {
                share.setPackage(info.activityInfo.packageName);
                startActivity(share);
                return;
            }
        }
        for (ResolveInfo info : lresolveApps) {
            if (info.activityInfo.packageName.equals("com.instagram.android")) {
                share.setPackage(info.activityInfo.packageName);
                startActivity(share);
                return;
            }
        }
        // No known sharing app installed: fall back to the web share page
        String facebook_url = "https://www.facebook.com/sharer/sharer.php?u=" + text;
         Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(facebook_url));
        startActivity(intent);

    }
    // Called after each digit or backspace. It vibrates when the pattern vibration setting is on,
    // so that setting also covers the PIN pad. It has a branch for each length from 0 to 4, and
    // any other length changes no circle. The context is only used at length 4, where it goes to
    // PasswordCheckRunnable.
    final void updatePinCircles(Context appContext) {
        if (this.prefs.getBoolean(PreferenceKeys.patternVibrationKey,
                true)) {
            PinDialog.vibrate(getApplicationContext());
        }
        if (this.pinLength == 0) {
            this.pinCircle1.setBackgroundResource(R.drawable.small_circle);
            this.pinCircle2.setBackgroundResource(R.drawable.small_circle);
            this.pinCircle3.setBackgroundResource(R.drawable.small_circle);
            this.pinCircle4.setBackgroundResource(R.drawable.small_circle);
        } else if (this.pinLength == 1) {

            this.pinCircle1.setBackgroundResource(R.drawable.sochon);
            this.pinCircle2.setBackgroundResource(R.drawable.small_circle);
            this.pinCircle3.setBackgroundResource(R.drawable.small_circle);
            this.pinCircle4.setBackgroundResource(R.drawable.small_circle);
        } else if (this.pinLength == 2) {
            this.pinCircle2.setBackgroundResource(R.drawable.sochon);
            this.pinCircle2.setBackgroundResource(R.drawable.sochon);
            this.pinCircle3.setBackgroundResource(R.drawable.small_circle);
            this.pinCircle4.setBackgroundResource(R.drawable.small_circle);
        } else if (this.pinLength == 3) {
            this.pinCircle3.setBackgroundResource(R.drawable.sochon);
            this.pinCircle2.setBackgroundResource(R.drawable.sochon);
            this.pinCircle3.setBackgroundResource(R.drawable.sochon);
            this.pinCircle4.setBackgroundResource(R.drawable.small_circle);
        } else if (this.pinLength == 4) {
            this.pinCircle4.setBackgroundResource(R.drawable.sochon);
            this.pinCircle2.setBackgroundResource(R.drawable.sochon);
            this.pinCircle3.setBackgroundResource(R.drawable.sochon);
            this.pinCircle4.setBackgroundResource(R.drawable.sochon);
            // The 250 ms delay lets the fourth circle show as filled before the check runs;
            // onClick ignores taps in the meantime because pinLength is already 4.
            new Handler().postDelayed(new PasswordCheckRunnable(MainActivity.this,appContext), 250);
        }
    }
    // Reads the theme index, deals with the overlay permission or starts the service, sizes and
    // wires the drawer, shows the app list and decides whether to show the first-run alert.
    private void setupDrawer() {
        themeIndex = this.prefs
                .getInt(PreferenceKeys.backgroundKey, 0);
        // From API 23 overlays need a runtime grant, so the service starts only once
        // onActivityResult or onResume sees it granted. Older versions start it directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestOverlayPermission();
        } else {
            startServiceOnce();
        }
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        this.drawerContainer = findViewById(R.id.fragment_navigation_drawer);
        // Multiplying before dividing keeps integer precision: a width of 1080 gives 3240 / 4 =
        // 810 px, and 1081 gives 3243 / 4 = 810.
        this.drawerContainer.getLayoutParams().width = (3 * ScreenMetrics
                .getScreenWidth(MainActivity.this)) / 4;
        FragmentDrawer drawerFragment = (FragmentDrawer) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setListener(new FragmentActionListener(MainActivity.this));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(
                    getResources().getString(R.string.app_name));
            // drawerLayout and drawerToggle are set only when an action bar exists, and
            // onBackPressed and onOptionsItemSelected use them.
            this.drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            this.drawerToggle = new NavigationDrawerToggle(
                    this,MainActivity.this,this.drawerLayout,
                    R.string.drawer_open, R.string.drawer_close, drawerFragment);
            drawerLayout.setDrawerListener(this.drawerToggle);
            // Posting syncState defers it until the layout has been laid out, so the toggle icon
            // matches the drawer's real state.
            drawerLayout.post(new SyncStateRunnable(MainActivity.this));
        }
        this.showFragment(new AppListFragment(), false);
        // startServiceOnce sets "status". While it is false, for example on API 23 and later
        // before the overlay grant, the alert appears on every launch. Trace before API 23:
        // startServiceOnce has already run above, so "status" is true. On API 21 or 22 the alert
        // shows once and "status_lollipop" records that; below 21 it never shows.
        boolean isFirstRun = this.prefs
                .getBoolean("status", false);
        if (!isFirstRun) {
            showAlertDialog();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                isFirstRun = this.prefs.getBoolean("status_lollipop",
                        false);
                if (!isFirstRun) {
                    this.prefsEditor.putBoolean("status_lollipop",
                            true);
                    this.prefsEditor.commit();
                    showAlertDialog();
                }
            }
        }
    }
    // Tries the store app's market: link first; if no activity handles it,
    // ActivityNotFoundException sends the user to the web store page.
    final void rateApp() {
        final String appPName = getPackageName();
        try {
            startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id="
                            + appPName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id="
                            + appPName)));
        }
    }
    // Starts AppServices only when "status" and "first_run_main" are both false, then sets both to
    // true, so later calls do nothing. FirstSecretActivity also reads "first_run_main" and goes
    // straight to SplashActivity once it is set.
    private void startServiceOnce() {
        boolean serviceStarted = this.prefs.getBoolean("status", false);
        boolean firstRunMain = this.prefs.getBoolean("first_run_main", false);
        if (!serviceStarted && !firstRunMain) {
            Intent serviceIntent = new
                    Intent(MainActivity.this, AppServices.class);
            startService(serviceIntent);
            this.prefsEditor.putBoolean("status", true);
            this.prefsEditor.putBoolean("first_run_main", true);
            this.prefsEditor.commit();
        }
    }

    // Only reached on API 23 and later; it opens the settings page only when the permission is
    // missing, and the answer comes back in onActivityResult under overlayRequestCode.
    public void requestOverlayPermission() {
        if (!Settings.canDrawOverlays(MainActivity.this)) startActivityForResult(
                new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName())), overlayRequestCode);
    }

    // Both branches put the transaction on the back stack; the flag only changes the name passed.
    // After each commit the ad area is filled again.
    public void showFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        if (addToBackStack) {
            transaction.addToBackStack(null);
        } else {
            transaction.addToBackStack(fragment.getTag());
        }
        transaction.replace(R.id.container_framelayout, fragment);
        this.currentFragment = fragment;
        transaction.commit();
        BroadcastProcess.showAds(
                this.findViewById(R.id.linerlayout_ads), MainActivity.this);
    }


    // The OK label sits in the negative slot and triggers ShowFragmentClickListener; the cancel
    // label sits in the positive slot and triggers DismissDialogListener.
    public void showAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setMessage(getApplicationContext()
                .getResources().getString(R.string.alert_dialog));
        builder.setNegativeButton(getString(R.string.bt_ok), new ShowFragmentClickListener(MainActivity.this));
        builder.setPositiveButton(getString(R.string.bt_cancel), new DismissDialogListener(MainActivity.this));
        AlertDialog alert = builder.create();
        alert.show();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Decides by asking canDrawOverlays again rather than by resultCode, and starts the
        // service only if the grant is now present.
        if (requestCode == overlayRequestCode) if (Settings.canDrawOverlays(this)) startServiceOnce();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and only finishes the activity when the drawer is
        // already closed.
        if (this.drawerLayout.isDrawerOpen(Gravity.START)) {
            this.drawerLayout.closeDrawer(Gravity.START);
        } else {
            finish();
        }
    }
    // Maps each digit button to its character. Every click routed here, up to the fourth, raises
    // pinLength.
    @Override
    public void onClick(View v) {
        // Four digits are in and their check is pending: a further tap is not part of this PIN.
        if (this.pinLength >= 4) {
            return;
        }
        int id = v.getId();
        if (id == R.id.img_big_circle_0) {
            this.pinInput.append("0");
        } else if (id == R.id.img_big_circle_1) {
            this.pinInput.append("1");
        } else if (id == R.id.img_big_circle_2) {
            this.pinInput.append("2");
        } else if (id == R.id.img_big_circle_3) {
            this.pinInput.append("3");
        } else if (id == R.id.img_big_circle_4) {
            this.pinInput.append("4");
        } else if (id == R.id.img_big_circle_5) {
            this.pinInput.append("5");
        } else if (id == R.id.img_big_circle_6) {
            this.pinInput.append("6");
        } else if (id == R.id.img_big_circle_7) {
            this.pinInput.append("7");
        } else if (id == R.id.img_big_circle_8) {
            this.pinInput.append("8");
        } else if (id == R.id.img_big_circle_9) {
            this.pinInput.append("9");
        }
        // The count goes up after the append, so at the fourth digit pinLength is 4 and
        // updatePinCircles schedules the check.
        this.pinLength++;
        updatePinCircles(MainActivity.this);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // setupDrawer looks up drawer and container views, so it must run after setContentView.
        setupDrawer();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu
                .findItem(R.id.action_search));
        searchView.setSearchableInfo(searchManager
                .getSearchableInfo(getComponentName()));
        // Typed queries go to SearchQueryListener; the menu is kept in optionsMenu for later use.
        searchView.setOnQueryTextListener(new SearchQueryListener(MainActivity.this));
        optionsMenu = menu;
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle handles the home or up icon first, opening or closing the drawer.
        if (this.drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onResume() {
        super.onResume();
        Log.i("xxx", "-------isFirst>>>>>" + this.isFirstResume);
        // On API 23 and later each resume re-checks the overlay permission, which only onCreate
        // asks for, and starts the service once it is granted, also when granted elsewhere; the
        // lock dialog is not shown from here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(this)) startServiceOnce();
        } else if (!this.isFirstResume) {
            // Before API 23: the resume right after onCreate only clears isFirstResume. Every
            // later resume, for example after leaving and coming back, reloads the theme, which
            // may have changed meanwhile, and shows the lock dialog.
            this.themeIndex = this.prefs.getInt(PreferenceKeys.backgroundKey, 0);
            showLockDialog(MainActivity.this);
        } else {
            this.isFirstResume = false;
        }
    }
}
