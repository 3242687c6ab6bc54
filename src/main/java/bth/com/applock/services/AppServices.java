/*
 * Runs a 500 ms poll on the main looper: onCreate posts a ForegroundPollRunnable, which calls
 * checkForeground and posts itself again, and onDestroy removes it. checkForeground gets the app
 * in front from getForegroundPackage. It then compares that app with coveredPackage and
 * unlockedPackage to decide whether to close the current cover, end the unlocked state or show a
 * new cover through showCover. A package counts as locked when the PrefsHelper boolean stored
 * under its package name is true. The poll and the cover's callbacks both run on the main thread,
 * and they share these fields.
 */
package bth.com.applock.services;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zennolix.BackgroundActivity;
import com.zennolix.R;
import com.zennolix.lockscreen.PrefsHelper;

import bth.com.applock.views.MaterialLockView;

import unnamed.PinDialog;
import unnamed.PinStore;
import unnamed.PreferenceKeys;

/**
 * The app lock. While running it checks the foreground app every 500 ms and covers a locked app
 * with the saved lock (pattern or PIN) as a window above other apps.
 */
@SuppressLint({"NewApi", "InflateParams"})
public class AppServices extends Service {
    // Milliseconds between checks; ForegroundPollRunnable uses the same value as its repost delay.
    static final long pollInterval = 500;
    Handler handler;
    ForegroundPollRunnable pollRunnable;
    // Start of the next usage events query.
    long lastPollTime;
    // Last known foreground package; kept while no new events arrive.
    String foregroundPackage;
    // The package under the current cover, and the package left open after a right entry.
    String coveredPackage;
    String unlockedPackage;
    Dialog cover;

    @Override
    public void onCreate() {
        super.onCreate();
        // The first query covers only events after this moment. On Lollipop and later, an app that
        // was already in front before the service started is not seen until it moves to the
        // foreground again, because foregroundPackage stays null until then.
        this.lastPollTime = System.currentTimeMillis();
        // The main looper makes every check run on the UI thread, where the cover dialogs are
        // created and shown.
        this.handler = new Handler(Looper.getMainLooper());
        this.pollRunnable = new ForegroundPollRunnable(this);
        // The first check runs half a second after creation.
        this.handler.postDelayed(this.pollRunnable, pollInterval);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // If the system kills the service it recreates it, and onCreate then starts the poll
        // again.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Ends the repost chain; without this the runnable would keep posting itself and calling
        // into a destroyed service.
        this.handler.removeCallbacks(this.pollRunnable);
        super.onDestroy();
    }

    // Called by ForegroundPollRunnable on every poll.
    void checkForeground() {
        // A cover closed by the right entry leaves its app open.
        if (this.cover != null && !this.cover.isShowing()) {
            // Example: the right pattern closes the cover over app A, so unlockedPackage becomes A
            // and later polls with A in front show nothing.
            this.unlockedPackage = this.coveredPackage;
            this.cover = null;
        }
        // Null until the first foreground event is seen; nothing can be covered before that.
        String packageName = getForegroundPackage();
        if (packageName == null) {
            return;
        }
        // Another app in front closes the cover and leaves the covered app locked.
        if (this.cover != null && !packageName.equals(this.coveredPackage)) {
            // The cover is cleared right after the dismiss, so the next poll does not read this
            // closing as a right entry and unlock the app.
            this.cover.dismiss();
            this.cover = null;
        }
        // Another app in front ends the unlocked state.
        if (!packageName.equals(this.unlockedPackage)) {
            // Example: the user unlocks A, switches to B and then returns to A; unlockedPackage
            // was cleared while B was in front, so A gets covered again.
            this.unlockedPackage = null;
        }
        // Shows at most one cover at a time. A package with no stored flag defaults to false and
        // stays open.
        if (this.cover == null && this.unlockedPackage == null
                && PrefsHelper.getInstance(this).getBoolean(packageName, false)) {
            showCover(packageName);
        }
    }

    // Usage events since the last poll from Lollipop on, the top running task before.
    @SuppressWarnings("deprecation")
    private String getForegroundPackage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            long now = System.currentTimeMillis();
            UsageStatsManager usageStats = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
            UsageEvents events = usageStats.queryEvents(this.lastPollTime, now);
            // Moving the window start up to now means each event is read only once. Within one
            // window, the last MOVE_TO_FOREGROUND wins because every match overwrites the field.
            this.lastPollTime = now;
            // A single Event object is reused and refilled on every getNextEvent call.
            UsageEvents.Event event = new UsageEvents.Event();
            while (events != null && events.hasNextEvent()) {
                events.getNextEvent(event);
                if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                    this.foregroundPackage = event.getPackageName();
                }
            }
        } else {
            ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            this.foregroundPackage = activityManager.getRunningTasks(1).get(0).topActivity.getPackageName();
        }
        // When no new events arrived, this returns the package cached from an earlier poll.
        return this.foregroundPackage;
    }

    // "lock" 2 (the default) is the pattern, any other value the PIN.
    private void showCover(String packageName) {
        SharedPreferences prefs = getSharedPreferences("MyPreferences", MODE_PRIVATE);
        // Set before the cover is shown, so later checks compare the app in front against this
        // package.
        this.coveredPackage = packageName;
        if (prefs.getInt("lock", 2) == 2) {
            this.cover = buildPatternCover(prefs);
        } else {
            // Mode 2 sets up its own window and dismisses itself on the right PIN.
            this.cover = new PinDialog(this, null, 2, prefs, new PinStore());
        }
        this.cover.show();
    }

    // Built like MainActivity's pattern lock dialog.
    private Dialog buildPatternCover(SharedPreferences prefs) {
        // Inflated without a parent because the dialog supplies the window.
        View patternView = LayoutInflater.from(this).inflate(R.layout.pop_up_dialog_lockview, null);
        // The stored value is an index into BackgroundActivity.backgrounds; 0 is the default when
        // nothing is saved.
        patternView.findViewById(R.id.viewManPattern).setBackgroundResource(
                BackgroundActivity.backgrounds[prefs.getInt(PreferenceKeys.backgroundKey, 0)]);
        ((TextView) patternView.findViewById(R.id.tvTitleLockView)).setText(R.string.draw_pattern);
        MaterialLockView lockView = (MaterialLockView) patternView.findViewById(R.id.lockView);
        // Stealth mode hides the drawn path when the visibility setting is false.
        lockView.setInStealthMode(!prefs.getBoolean(PreferenceKeys.patternVisibleKey, true));
        lockView.setTactileFeedbackEnabled(prefs.getBoolean(PreferenceKeys.patternVibrationKey, true));
        Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        // Together with setCancelable(false), this stops a touch outside or the back key from
        // closing the cover; only the pattern listener's dismiss closes it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // TYPE_PHONE lets a dialog that belongs to a service, not an activity, appear above other
        // apps.
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        dialog.setContentView(patternView);
        dialog.getWindow().setGravity(Gravity.CENTER);
        // A right pattern makes the listener dismiss the dialog, and the next checkForeground
        // reads that as an unlock.
        lockView.setOnPatternListener(new CoverPatternListener(this, dialog, lockView));
        return dialog;
    }
}
