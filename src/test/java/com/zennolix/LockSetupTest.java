/*
 * Walks the first-run, unlock and recovery flows by starting each activity in Robolectric, acting
 * on its widgets, and checking the preferences, the stored secret, the latest toast and the next
 * activity started. Screens never chain on their own: a test reads the started intent with next
 * and passes it to start for the following screen. The flags first_run and first_run_main and the
 * int lock (1 PIN, 2 pattern) decide whether a screen records a new secret or checks the stored
 * one.
 */
package com.zennolix;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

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
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import unnamed.PinStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The lock set-up, unlock and recovery, driven through the screens. */
@RunWith(RobolectricTestRunner.class)
public class LockSetupTest {
    private Application app;
    private SharedPreferences prefs;
    private final PinStore store = new PinStore();

    @Before
    public void setUp() {
        // Clears the settings singletons so each test reads only the preferences it writes.
        ReflectionHelpers.setStaticField(PrefsHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(AppSettings.class, "instance", null);
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
    }

    @Test
    public void recoveryQuestionIsSavedAndSplashOpens() {
        FirstSecretActivity first = start(FirstSecretActivity.class, null);
        // Question 2 with the same answer typed twice is accepted.
        answer(first, 2, "Rex", "Rex");
        assertEquals(2, prefs.getInt("question", -1));
        assertEquals("Rex", prefs.getString("answer", null));
        next(first, SplashActivity.class);
    }

    @Test
    public void launcherGoesStraightOnOnceSetUp() {
        // With set-up done, FirstSecretActivity finishes at once and forwards to SplashActivity,
        // which forwards to PinActivity because lock is 1.
        prefs.edit().putBoolean("first_run_main", true).putBoolean("first_run", true).putInt("lock", 1).commit();
        FirstSecretActivity first = start(FirstSecretActivity.class, null);
        assertTrue(first.isFinishing());
        SplashActivity splash = start(SplashActivity.class, next(first, SplashActivity.class));
        next(splash, PinActivity.class);
    }

    @Test
    public void badRecoveryAnswersAreRefused() {
        FirstSecretActivity first = start(FirstSecretActivity.class, null);
        // An empty answer and a mismatched repeat are each refused with their own toast, and
        // nothing is stored.
        answer(first, 2, "", "");
        toast(R.string.answer_emty);
        answer(first, 2, "Rex", "Max");
        toast(R.string.reanswer_wrong);
        assertFalse(prefs.contains("answer"));
        stays(first);

        // Stored question 2 with answer "Rex": recovery needs both the question and the answer to
        // match.
        prefs.edit().putInt("question", 2).putString("answer", "Rex")
                .putBoolean("first_run", true).commit();
        SecondSecretActivity second = start(SecondSecretActivity.class, null);
        answer(second, 2, "", null);
        toast(R.string.answer_emty);
        // The right answer under the wrong question still fails.
        answer(second, 1, "Rex", null);
        toast(R.string.answer_wrong);
        answer(second, 2, "Max", null);
        toast(R.string.answer_wrong);
        // A failed recovery leaves first_run set, so the stored lock still applies.
        assertTrue(prefs.getBoolean("first_run", false));
        stays(second);
    }

    @Test
    public void lockTypeIsStoredAndItsScreenOpens() {
        SplashActivity splash = start(SplashActivity.class, null);
        // btPin stores lock type 1 and opens PinActivity.
        splash.findViewById(R.id.btPin).performClick();
        assertEquals(1, prefs.getInt("lock", 0));
        next(splash, PinActivity.class);

        prefs.edit().putBoolean("first_run", true).commit();
        // ChooseTypeLockActivity also clears first_run, so the pattern screen it opens records a
        // new pattern instead of checking the old one.
        ChooseTypeLockActivity choose = start(ChooseTypeLockActivity.class, null);
        choose.findViewById(R.id.btPartern).performClick();
        assertEquals(2, prefs.getInt("lock", 0));
        assertFalse(prefs.getBoolean("first_run", true));
        next(choose, LockViewActivity.class);
    }

    @Test
    public void newPatternIsDrawnTwiceAndStored() {
        LockViewActivity lock = start(LockViewActivity.class, null);
        // Three cells are too few: a toast, an animation on quenmatkhau, and no next screen.
        draw(lock, 1, 2, 3);
        toast(R.string.password_notenough);
        assertNotNull(lock.findViewById(R.id.quenmatkhau).getAnimation());
        stays(lock);
        // Passing cell 2 again does not add it twice.
        draw(lock, 1, 2, 3, 2, 5);
        Intent intent = next(lock, LockViewConfirmdActivity.class);
        assertEquals("1235", intent.getStringExtra("patternLock"));

        LockViewConfirmdActivity confirm = start(LockViewConfirmdActivity.class, intent);
        // A matching second drawing is stored, sets lock 2 and first_run, and opens MainActivity.
        draw(confirm, 1, 2, 3, 5);
        assertEquals("1235", store.getPassword(app));
        assertEquals(2, prefs.getInt("lock", 0));
        assertTrue(prefs.getBoolean("first_run", false));
        next(confirm, MainActivity.class);
    }

    @Test
    public void newPinIsTypedTwiceAndStored() {
        PinActivity pin = start(PinActivity.class, null);
        // Keys 1, 2, 9, backspace, 3, 4: PinDialog drops the 9, so the entry is "1234", sent on as
        // "pinLock".
        typePin("129<34");
        Intent intent = next(pin, PinConfirmActivity.class);
        assertEquals("1234", intent.getStringExtra("pinLock"));

        PinConfirmActivity confirm = start(PinConfirmActivity.class, intent);
        // The same PIN typed again is stored through PinDialog's confirm mode.
        typePin("1234");
        assertEquals("1234", store.getPassword(app));
        assertEquals(1, prefs.getInt("lock", 0));
        assertTrue(prefs.getBoolean("first_run", false));
        next(confirm, MainActivity.class);
    }

    @Test
    public void differentSecondEntryStartsOver() {
        // Confirm screens take the first entry from the intent extra.
        PinConfirmActivity pin = start(PinConfirmActivity.class,
                new Intent(app, PinConfirmActivity.class).putExtra("pinLock", "1234"));
        // A mismatched second PIN toasts and returns to the first-entry screen.
        typePin("4321");
        toast(R.string.not_match_try_again);
        next(pin, PinActivity.class);

        LockViewConfirmdActivity pattern = start(LockViewConfirmdActivity.class,
                new Intent(app, LockViewConfirmdActivity.class).putExtra("patternLock", "1235"));
        // A mismatched pattern does the same; nothing is stored and first_run stays unset.
        draw(pattern, 1, 2, 3, 6);
        toast(R.string.not_match_try_again);
        next(pattern, LockViewActivity.class);
        assertNull(store.getPassword(app));
        assertFalse(prefs.getBoolean("first_run", false));
    }

    @Test
    public void storedLockUnlocksTheApp() {
        store.setPassword(app, "1235");
        // With first_run set and lock 2, LockViewActivity checks instead of recording.
        prefs.edit().putBoolean("first_run", true).putInt("lock", 2).commit();
        LockViewActivity lock = start(LockViewActivity.class, null);
        // Cell 6 instead of 5 gives "1236", so the stored "1235" fails.
        draw(lock, 1, 2, 3, 6);
        toast(R.string.wrong_attern);
        stays(lock);
        draw(lock, 1, 2, 3, 5);
        next(lock, MainActivity.class);

        store.setPassword(app, "1234");
        prefs.edit().putInt("lock", 1).commit();
        PinActivity pin = start(PinActivity.class, null);
        // Swapping the last two digits fails and the PIN screen stays.
        typePin("1243");
        toast(R.string.error_password);
        stays(pin);
        typePin("1234");
        next(pin, MainActivity.class);
    }

    @Test
    public void forgottenPasswordLeadsToNewLock() {
        store.setPassword(app, "1235");
        prefs.edit().putBoolean("first_run", true).putBoolean("first_run_main", true)
                .putInt("lock", 2).putInt("question", 2).putString("answer", "Rex").commit();
        LockViewActivity lock = start(LockViewActivity.class, null);
        // quenmatkhau leads to the recovery screen.
        lock.findViewById(R.id.quenmatkhau).performClick();
        SecondSecretActivity second = start(SecondSecretActivity.class,
                next(lock, SecondSecretActivity.class));
        answer(second, 2, "Rex", null);
        // A right answer clears first_run, so the next lock is recorded anew.
        assertFalse(prefs.getBoolean("first_run", true));

        SplashActivity splash = start(SplashActivity.class, next(second, SplashActivity.class));
        // The choice is shown again, not the old lock's screen.
        stays(splash);
        splash.findViewById(R.id.btPartern).performClick();
        LockViewActivity fresh = start(LockViewActivity.class, next(splash, LockViewActivity.class));
        // Cells 2, 5, 8, 9 run down the middle column, then right along the bottom row.
        draw(fresh, 2, 5, 8, 9);
        assertEquals("2589", next(fresh, LockViewConfirmdActivity.class)
                .getStringExtra("patternLock"));
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // Builds the activity through setup, then runs the main looper's pending tasks before
        // returning it.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent next(Activity activity, Class<?> expected) {
        // Consumes the next started activity; the component check throws if none was started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The screen stays: not finishing, no screen of the app started (a permission request may be). */
    private static void stays(Activity activity) {
        assertFalse(activity.isFinishing());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertTrue(intent == null || intent.getComponent() == null);
    }

    private void toast(int message) {
        assertEquals(app.getString(message), ShadowToast.getTextOfLatestToast());
        // The reset makes the next toast check see only toasts shown after this one.
        ShadowToast.reset();
    }

    /** Picks a question, types the answer (and the repeat, if any) and confirms. */
    private static void answer(Activity activity, int question, String text, String again) {
        ((Spinner) activity.findViewById(R.id.spinner)).setSelection(question);
        // Runs any work that the spinner's selection posted before the answer is typed.
        idle();
        ((EditText) activity.findViewById(R.id.et_answer)).setText(text);
        if (again != null) {
            ((EditText) activity.findViewById(R.id.et_reanswer)).setText(again);
        }
        activity.findViewById(R.id.bt_confirm).performClick();
    }

    /** Drags a finger over the given cells (1 to 9, row by row) of the pattern view. */
    private static void draw(Activity activity, int... cells) {
        View view = activity.findViewById(R.id.lockView);
        // Each cell is a third of the view's size, so the view must already be laid out.
        float width = view.getWidth() / 3f;
        float height = view.getHeight() / 3f;
        long time = SystemClock.uptimeMillis();
        float x = 0;
        float y = 0;
        for (int i = 0; i < cells.length; i++) {
            // Cell n sits at column (n-1) % 3 and row (n-1) / 3 and is hit at its centre; for
            // example, cell 5 is at 1.5 widths and 1.5 heights.
            x = ((cells[i] - 1) % 3 + 0.5f) * width;
            y = ((cells[i] - 1) / 3 + 0.5f) * height;
            // The first cell presses and later cells move; all events share one down time, so they
            // form one gesture.
            touch(view, time, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y);
        }
        // Lifting at the last cell ends the gesture.
        touch(view, time, MotionEvent.ACTION_UP, x, y);
    }

    private static void touch(View view, long downTime, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        // Dispatch is synchronous, so the event can be recycled right after.
        event.recycle();
    }

    /** Clicks PIN keys: digits, '<' for backspace; then lets the delayed check run. */
    private void typePin(String keys) {
        // The PIN pad lives in the latest dialog, not in the activity's own views.
        View pad = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        for (char key : keys.toCharArray()) {
            // '<' maps to backspace, and any digit to its img_big_circle_ key, looked up by
            // resource name.
            int id = key == '<' ? R.id.imgBackSpace
                    : app.getResources().getIdentifier("img_big_circle_" + key, "id",
                    app.getPackageName());
            pad.findViewById(id).performClick();
        }
        // 300 ms of looper time lets PinDialog's 250 ms delayed check run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }
}
