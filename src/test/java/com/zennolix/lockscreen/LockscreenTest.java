/*
 * Robolectric tests that drive the lockscreen's activity, service and receivers only through
 * broadcasts, preferences and clicks, then read views, toasts and started activities back. setUp
 * clears the app's static singletons, stores the PIN 1234 and sets a sticky 50% unplugged battery
 * state before each test. With the Choreographer paused, nothing that waits on a frame or a delay
 * runs until advance idles the main looper, so send and open both advance it after acting.
 * nextLockscreen pops the activities the service starts from ShadowApplication, one per call, in
 * start order.
 */
package com.zennolix.lockscreen;

import static android.telephony.TelephonyManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.widget.TextView;


import com.zennolix.BackgroundActivity;
import com.zennolix.R;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import unnamed.PinStore;

@RunWith(RobolectricTestRunner.class)
public class LockscreenTest {
    private Application app;
    /**
     * Records the activities started through app, so tests can read them back after the fact.
     */
    private ShadowApplication shadowApp;

    @Before
    public void setUp() {
        // The bubbles never stop; an unpaused Choreographer would run their frames forever on idle.
        ShadowChoreographer.setPaused(true);
        // Paused frames run only as looper time passes, one every 16 ms, so each advance(50) below
        // covers about three frames.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        // Static singletons outlive a single test, so they are cleared here; otherwise a settings
        // object or phone listener from an earlier test would carry into this one's receivers and
        // lock state.
        ReflectionHelpers.setStaticField(PrefsHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(AppSettings.class, "instance", null);
        ReflectionHelpers.setStaticField(MyReceiver.class, "phoneListener", null);
        app = RuntimeEnvironment.getApplication();
        shadowApp = shadowOf(app);
        // The PIN that pinPadUnlocksOnlyWithRightPin enters; any other four digits count as wrong.
        new PinStore().setPassword(app, "1234");
        // Gives every test a 50% unplugged battery, which the status bar shows as "50%" when the
        // lockscreen opens.
        battery(50, 0);
    }

    /**
     * Sticky, so a receiver registered later still gets the last state at once; scale 100 makes
     * level the percent, and plugged follows BatteryManager: 0 on battery, 1 AC, 2 USB. Unlike
     * send, this does not advance the looper.
     */
    private void battery(int level, int plugged) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("level", level).putExtra("scale", 100).putExtra("plugged", plugged));
    }

    private void send(Intent intent) {
        app.sendBroadcast(intent);
        // Delivery waits behind the next frame's layout pass.
        advance(50);
    }

    /**
     * Moves the fake clock on by ms and runs every main-looper task that falls due, including
     * paused frames and postDelayed timers.
     */
    private static void advance(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static Lockscreen open(Intent intent) {
        // setup takes the activity through create, start, resume and visible before the frame
        // wait.
        Lockscreen ls = Robolectric.buildActivity(Lockscreen.class, intent).setup().get();
        // The pager makes its pages on the first layout pass, one frame later.
        advance(50);
        return ls;
    }

    private static int bg(Lockscreen ls, int id) {
        // Gives the resource id the view's background was made from, so icons compare as
        // R.drawable ids rather than by pixels.
        return shadowOf(ls.rootLayout.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private static String text(Lockscreen ls, int id) {
        return ((TextView) ls.rootLayout.findViewById(id)).getText().toString();
    }

    private Intent nextLockscreen() {
        // getNextStartedActivity removes what it returns, so each call consumes exactly one start.
        Intent started = shadowApp.getNextStartedActivity();
        assertEquals(Lockscreen.class.getName(), started.getComponent().getClassName());
        return started;
    }

    @Test
    public void screenOffOpensLockscreenAfterChosenTimeout() {
        // Timeout choice 2, which the checks below place at about 15 s: send itself advances 50
        // ms, so nothing has started 14.95 s after screen off, and a start has come by 15.15 s.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("timeout", 2).commit();
        // Only create runs, which is enough for the service to hear the screen broadcasts until
        // destroy.
        ServiceController<MyService> service = Robolectric.buildService(MyService.class).create();
        // Screen on before the timeout cancels; screen off while locked schedules nothing.
        send(new Intent(Intent.ACTION_SCREEN_OFF));
        send(new Intent(Intent.ACTION_SCREEN_ON));
        AppSettings.getInstance(app).setLocked(true);
        send(new Intent(Intent.ACTION_SCREEN_OFF));
        // Well past the 15 s timeout, so a null here shows no start was queued at all.
        advance(20000);
        assertNull(shadowApp.getNextStartedActivity());

        AppSettings.getInstance(app).setLocked(false);
        send(new Intent(Intent.ACTION_SCREEN_OFF));
        advance(14900);
        assertNull(shadowApp.getNextStartedActivity());
        advance(200);
        Lockscreen ls = open(nextLockscreen());
        // Opened from the service's intent, the lockscreen ignores back, unlike the one opened
        // with a plain intent in the next test.
        ls.onBackPressed();
        assertFalse(ls.isFinishing());

        // Cleared again so the lock state cannot explain the null below; only the destroyed
        // service can.
        AppSettings.getInstance(app).setLocked(false);
        service.destroy();
        send(new Intent(Intent.ACTION_SCREEN_OFF));
        advance(20000);
        assertNull(shadowApp.getNextStartedActivity());
    }

    @Test
    public void lockscreenShowsStatusClockAndShimmer() {
        shadowOf(app.getSystemService(TelephonyManager.class)).setNetworkOperatorName("Carrier");
        // Background choice 2 in the MyPreferences file; the image view must then come from
        // BackgroundActivity.backgrounds[2].
        app.getSharedPreferences("MyPreferences", 0).edit().putInt("background", 2).commit();
        Lockscreen ls = open(new Intent());
        assertEquals("Carrier", text(ls, R.id.txt_mobilenetwork));
        assertEquals("50%", text(ls, R.id.txt_battery));
        assertEquals(BackgroundActivity.backgrounds[2], bg(ls, R.id.img_background));
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), text(ls, R.id.txt_day));
        // The default clock is 24 hour, hours 00 to 23, and txtAmPM stays empty.
        assertTrue(text(ls, R.id.txt_time).matches("([01]\\d|2[0-3]):[0-5]\\d"));
        assertEquals("", text(ls, R.id.txtAmPM));
        // A zone where it is now 00:05: the 24 hour clock shows 00, not 24.
        long day = 86400000, hour = 3600000;
        // The offset that makes local time 00:05 is 300000 ms minus now's time of day, folded into
        // -12 h to +12 h. At 10:00 UTC: 300000 - 36000000 = -35700000, plus 43200000 is 7500000,
        // floorMod keeps it, and minus 43200000 gives -35700000, a UTC-9:55 zone.
        long offset = Math.floorMod(300000 - System.currentTimeMillis() % day + 12 * hour, day) - 12 * hour;
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(new SimpleTimeZone((int) offset, "AfterMidnight"));
        send(new Intent(Intent.ACTION_TIME_TICK));
        // Restored at once, because send has already run the tick that formatted the clock in the
        // shifted zone; the regex allows minutes past 05 in case time moves on.
        TimeZone.setDefault(zone);
        assertTrue(text(ls, R.id.txt_time).matches("00:[0-5]\\d"));

        ShimmerTextView slide = (ShimmerTextView) ls.rootLayout.findViewById(R.id.txt_slidetounlock);
        // The shimmer moves on frames, so two reads 300 ms apart must differ by more than 0.1.
        advance(100);
        float x = slide.getGradientX();
        advance(300);
        assertNotEquals(x, slide.getGradientX(), 0.1f);

        // The next minute's tick redraws the clock, here in 12 hour mode.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("hformar", false).commit();
        send(new Intent(Intent.ACTION_TIME_TICK));
        assertTrue(text(ls, R.id.txt_time).matches("(0\\d|1[0-2]):[0-5]\\d"));
        // The marker from SimpleDateFormat "a" in the default locale, for the current time.
        assertEquals(new SimpleDateFormat("a").format(new Date()), text(ls, R.id.txtAmPM));

        ls.onBackPressed();
        assertTrue(ls.isFinishing());
    }

    @Test
    public void batteryIconFollowsChargingAndLevel() {
        // Plugged in at 95%, the charging icon wins over the full one.
        battery(95, 1);
        Lockscreen ls = open(new Intent());
        assertEquals(R.drawable.battery_charging, bg(ls, R.id.img_battery));
        // A level change while charging shows the new level and keeps the charging icon.
        battery(96, 1);
        // battery() does not advance, so the looper is run by hand to deliver the change.
        advance(50);
        assertEquals("96%", text(ls, R.id.txt_battery));
        assertEquals(R.drawable.battery_charging, bg(ls, R.id.img_battery));
        // Levels above 90 give full, 61 to 90 medium, 26 to 60 ok, and 25 and below low; each pair
        // of cases sits on either side of one edge.
        int[][] cases = {{91, R.drawable.battery_full}, {90, R.drawable.battery_medium},
                {61, R.drawable.battery_medium}, {60, R.drawable.battery_ok},
                {26, R.drawable.battery_ok}, {25, R.drawable.battery_low}};
        for (int[] c : cases) {
            battery(c[0], 0);
            // A power broadcast makes the lockscreen refresh its icon from the new sticky state.
            send(new Intent(Intent.ACTION_POWER_DISCONNECTED));
            assertEquals("level " + c[0], c[1], bg(ls, R.id.img_battery));
        }
        // On USB at 25%, the icon shows charging, not low.
        battery(25, 2);
        send(new Intent(Intent.ACTION_POWER_CONNECTED));
        assertEquals(R.drawable.battery_charging, bg(ls, R.id.img_battery));
    }

    @Test
    public void lockscreenDestroyedWithoutDismissTakesItsOverlayAlong() {
        ActivityController<Lockscreen> ctl = Robolectric.buildActivity(Lockscreen.class).setup();
        android.view.View overlay = ctl.get().rootLayout;
        // The overlay is attached only after a frame, so it is read first and checked after the
        // wait.
        advance(50);
        assertTrue(overlay.isAttachedToWindow());
        // The lifecycle ends without an unlock, yet the overlay must still leave the window within
        // a frame.
        ctl.pause().stop().destroy();
        advance(50);
        assertFalse(overlay.isAttachedToWindow());
    }

    /**
     * Clicks all ids in order with no wait between them, then waits 300 ms for toasts, resets and
     * finishing to run.
     */
    private static void press(Lockscreen ls, int... ids) {
        for (int id : ids) {
            ls.rootLayout.findViewById(id).performClick();
        }
        advance(300);
    }

    @Test
    public void pinPadUnlocksOnlyWithRightPin() {
        Lockscreen ls = open(new Intent());
        // Four presses of 1 make 1111, not the PIN: an error toast appears, the screen stays, and
        // all four dots go back to empty.
        press(ls, R.id.img_big_circle_1, R.id.img_big_circle_1, R.id.img_big_circle_1, R.id.img_big_circle_1);
        assertEquals(app.getString(R.string.error_password), ShadowToast.getTextOfLatestToast());
        assertFalse(ls.isFinishing());
        for (int dot : new int[] {R.id.img_small_circle_1, R.id.img_small_circle_2,
                R.id.img_small_circle_3, R.id.img_small_circle_4}) {
            assertEquals(R.drawable.small_circle, bg(ls, dot));
        }

        // The backspace removes the 9, leaving 1 2 3 4, which matches; the lockscreen finishes,
        // drops its overlay and clears the lock.
        press(ls, R.id.img_big_circle_1, R.id.img_big_circle_2, R.id.img_big_circle_9,
                R.id.imgBackSpace, R.id.img_big_circle_3, R.id.img_big_circle_4);
        assertTrue(ls.isFinishing());
        assertFalse(ls.rootLayout.isAttachedToWindow());
        assertFalse(AppSettings.getInstance(app).isLocked());
    }

    @Test
    public void incomingCallHidesLockscreenUntilCallEnds() {
        Robolectric.buildService(MyService.class).create();
        send(new Intent(Intent.ACTION_SCREEN_ON));
        Lockscreen ls = open(new Intent());
        // A ringing broadcast closes the lockscreen but leaves the app locked.
        send(new Intent(ACTION_PHONE_STATE_CHANGED).putExtra(EXTRA_STATE, EXTRA_STATE_RINGING));
        assertTrue(ls.isFinishing());
        assertTrue(AppSettings.getInstance(app).isLocked());

        org.robolectric.shadows.ShadowTelephonyManager phone =
                shadowOf(app.getSystemService(TelephonyManager.class));
        // The shadow passes each call state to the listeners registered with TelephonyManager; the
        // return to idle reopens the lockscreen within the 2.1 s advance.
        phone.setCallState(CALL_STATE_RINGING);
        phone.setCallState(CALL_STATE_OFFHOOK);
        phone.setCallState(CALL_STATE_IDLE);
        advance(2100);
        nextLockscreen();
    }
}
