/*
 * Drives AppServices under Robolectric. Usage events added to the shadow UsageStatsManager
 * simulate apps coming to the front, and the main looper is idled so that the service can notice
 * them and show or close its cover dialog. Each test sets the stored secret and lock type, starts
 * the service, and checks ShadowDialog's latest dialog and the latest toast.
 */
package bth.com.applock.services;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.zennolix.R;
import com.zennolix.lockscreen.AppSettings;
import com.zennolix.lockscreen.PrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager.EventBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import unnamed.PinStore;
import unnamed.PreferenceWriter;

/** The app lock: foreground app from usage events, cover as a Dialog. */
@RunWith(RobolectricTestRunner.class)
public class AppServicesTest {
    private static final String LOCKED = "com.example.locked";
    private static final String OPEN = "com.example.open";
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Without this, the settings singletons would keep values that an earlier test read.
        ReflectionHelpers.setStaticField(PrefsHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(AppSettings.class, "instance", null);
        // LOCKED is the only package marked locked; OPEN never is.
        PreferenceWriter.putValue(context, LOCKED, true);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    // Usage events carry wall-clock time, which the paused looper does not advance: a real
    // millisecond passes so that the next poll's [last poll, now) window holds the event.
    private void bringToFront(String packageName) throws InterruptedException {
        // Each call adds one foreground event stamped with the current wall-clock time.
        shadowOf(context.getSystemService(UsageStatsManager.class)).addEvent(EventBuilder.buildEvent()
                .setPackage(packageName).setTimeStamp(System.currentTimeMillis())
                .setEventType(UsageEvents.Event.MOVE_TO_FOREGROUND).build());
        Thread.sleep(2);
        // Gives the service's posted work 600 ms of looper time to see the new event.
        idle(600);
    }

    private void typePin(Dialog cover, String pin) {
        for (char digit : pin.toCharArray()) {
            cover.findViewById(context.getResources().getIdentifier(
                    "img_big_circle_" + digit, "id", context.getPackageName())).performClick();
        }
        // 300 ms is enough for PinDialog's 250 ms delayed check to run.
        idle(300);
    }

    @Test
    public void pinCoversOnlyLockedAppAndRightPinLeavesItOpenUntilAnotherApp() throws Exception {
        new PinStore().setPassword(context, "1234");
        // Lock type 1 makes the cover a PIN pad.
        context.getSharedPreferences("MyPreferences", 0).edit().putInt("lock", 1).commit();
        // startCommand(0, 1) means no flags and start id 1.
        Robolectric.buildService(AppServices.class).create().startCommand(0, 1);
        bringToFront(OPEN);
        // An unlocked app in front brings no cover at all.
        assertNull(ShadowDialog.getLatestDialog());

        bringToFront(LOCKED);
        Dialog cover = ShadowDialog.getLatestDialog();
        assertTrue(cover.isShowing());
        typePin(cover, "1111");
        assertTrue(cover.isShowing());
        // A wrong PIN keeps the cover up and shows the error toast.
        assertEquals(context.getString(R.string.error_password), ShadowToast.getTextOfLatestToast());
        typePin(cover, "1234");
        assertFalse(cover.isShowing());
        // Two more seconds with the locked app still in front bring no new cover, so one unlock
        // lasts while that app stays there.
        idle(2000);
        assertSame(cover, ShadowDialog.getLatestDialog());

        bringToFront(OPEN);
        // Switching away shows nothing new, but the next return to the locked app covers it again
        // with a fresh dialog.
        assertSame(cover, ShadowDialog.getLatestDialog());
        bringToFront(LOCKED);
        assertNotSame(cover, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    // Draws from the top-left cell to the cell at x on the top row of a 300x300 grid.
    private static void draw(View lockView, float x) {
        lockView.layout(0, 0, 300, 300);
        lockView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
        lockView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 50, 0));
    }

    @Test
    public void patternCoverStaysOnWrongPatternAndClosesOnRightOne() throws Exception {
        // No lock type is stored here, and the cover shows a pattern view.
        new PinStore().setPassword(context, "12");
        Robolectric.buildService(AppServices.class).create().startCommand(0, 1);
        bringToFront(LOCKED);
        Dialog cover = ShadowDialog.getLatestDialog();
        View lockView = cover.findViewById(R.id.lockView);
        // x = 50 ends on the start cell and gives pattern "1", not the stored "12"; x = 150 below
        // reaches cell 2 and gives "12".
        draw(lockView, 50);
        assertTrue(cover.isShowing());
        assertEquals(context.getString(R.string.wrong_attern), ShadowToast.getTextOfLatestToast());
        draw(lockView, 150);
        assertFalse(cover.isShowing());
    }

    @Test
    public void anotherAppInFrontClosesCoverAndLeavesLockedAppLocked() throws Exception {
        new PinStore().setPassword(context, "12");
        Robolectric.buildService(AppServices.class).create().startCommand(0, 1);
        bringToFront(LOCKED);
        Dialog cover = ShadowDialog.getLatestDialog();
        bringToFront(OPEN);
        // Another app in front closes the cover even though no unlock happened.
        assertFalse(cover.isShowing());
        bringToFront(LOCKED);
        // Without an unlock, returning to the locked app shows a fresh cover.
        assertNotSame(cover, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void stoppedServiceCoversNothing() throws Exception {
        // destroy stops the service, so the later foreground event brings no cover.
        Robolectric.buildService(AppServices.class).create().startCommand(0, 1).destroy();
        bringToFront(LOCKED);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
