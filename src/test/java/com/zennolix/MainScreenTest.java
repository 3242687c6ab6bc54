/*
 * Drives MainActivity like a user under Robolectric. It opens the drawer, picks entries and
 * toggles settings rows, then reads back the rows shown, the flags written through PrefsHelper,
 * the activities and services started, and the lock dialogs shown on return. Helpers hide the
 * layout: list takes a container's last child as the row list, texts reads each row's second
 * child, and idle advances the looper while drawing frames. SDK_INT is changed for the paths below
 * API 23 and restored after every test.
 */
package com.zennolix;

import static android.app.AppOpsManager.*;
import static android.view.Gravity.START;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.*;

import android.app.*;
import android.app.admin.DevicePolicyManager;
import android.content.*;
import android.content.pm.*;
import android.graphics.Canvas;
import android.os.*;
import android.provider.Settings;
import android.support.v7.widget.SearchView;
import android.view.*;
import android.widget.*;

import bth.com.applock.services.*;
import com.zennolix.lockscreen.*;

import java.time.Duration;
import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import unnamed.PinStore;
import unnamed.PreferenceWriter;

/** MainActivity's drawer, app list, settings, backgrounds and relock, driven as a user. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = app.getSharedPreferences("MyPreferences", 0);
	private final Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
	private ActivityController<MainActivity> ctl;
	private MainActivity main;

	@Before
	public void setUp() {
		setStaticField(PrefsHelper.class, "instance", null);
		setStaticField(AppSettings.class, "instance", null);
		ShadowSettings.setCanDrawOverlays(true);
		// AsyncTasks run inline on the calling thread, so the app list is loaded by the time start
		// returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void tearDown() {
		// SDK_INT is a static field that outlives the test, so it is set back to 35 for the next
		// one.
		sdk(35);
	}

	private static void sdk(int version) {
		// Writes SDK_INT by reflection, so the app's version checks take the chosen branch.
		setStaticField(Build.VERSION.class, "SDK_INT", version);
	}

	private void start() {
		// setup runs the activity up to visible; ctl is kept to pause, resume or destroy it later.
		main = (ctl = buildActivity(MainActivity.class).setup()).get();
		idle();
	}

	/** Drawing frames lets the drawer slide. */
	private void idle() {
		// Twenty 50 ms steps give one second of looper time.
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (main != null) {
				main.getWindow().getDecorView().draw(new Canvas());
			}
		}
	}

	/** First run: the app lock starts as the overlay grant is there; OK on the alert opens the settings. */
	private void settings() {
		start();
		is(AppServices.class, service(true));
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.alert_dialog), shadowOf(alert).getMessage());
		// b runs over -2 and -1, the negative and positive button ids, and clicks whichever is
		// labelled OK.
		for (int b = -2; b < 0; b++) {
			if ("OK".contentEquals(alert.getButton(b).getText())) {
				alert.getButton(b).performClick();
			}
		}
		idle();
		assertNotNull(main.findViewById(R.id.viewMainSettings));
	}

	private void app(Intent intent, String pkg, String label) {
		// Registers one resolvable app for the intent; its nonLocalizedLabel is the name the list
		// shows.
		ResolveInfo info = new ResolveInfo();
		info.nonLocalizedLabel = label;
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = pkg;
		info.activityInfo.applicationInfo = new ApplicationInfo();
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, info);
	}

	/** Drawer (frame 0) or app list rows. */
	private ViewGroup list(int frame) {
		ViewGroup group = (ViewGroup) (frame == 0 ? main.drawerContainer : main.findViewById(frame));
		// The row list is the container's last child.
		return (ViewGroup) group.getChildAt(group.getChildCount() - 1);
	}

	/** Each row's title: its second view. */
	private List<String> texts(int frame) {
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < list(frame).getChildCount(); i++) {
			// Each row's second child is taken as its title TextView.
			texts.add(((TextView) ((ViewGroup) list(frame).getChildAt(i)).getChildAt(1)).getText().toString());
		}
		return texts;
	}

	private List<String> apps() {
		return texts(R.id.viewMain);
	}

	private CompoundButton lock(String name) {
		// Finds the row by its index in the title list, so names must be unique.
		return (CompoundButton) list(R.id.viewMain).getChildAt(apps().indexOf(name)).findViewById(R.id.switchLock);
	}

	private MenuItem search() {
		return main.optionsMenu.findItem(R.id.action_search);
	}

	private boolean open() {
		return main.drawerLayout.isDrawerOpen(START);
	}

	private void drawer() {
		main.drawerLayout.openDrawer(START);
		idle();
	}

	private void pick(int title) {
		drawer();
		// If no row has the title, indexOf gives -1, getChildAt returns null and the click throws.
		list(0).getChildAt(texts(0).indexOf(app.getString(title))).performClick();
		idle();
	}

	private Intent next() {
		// Consumes the next activity started through the application.
		return shadowOf(app).getNextStartedActivity();
	}

	private static void is(Class<?> type, Intent intent) {
		assertEquals(type.getName(), intent.getComponent().getClassName());
	}

	private Intent service(boolean started) {
		// Consumes the next started or stopped service intent, or null if there is none.
		return started ? shadowOf(app).getNextStartedService() : shadowOf(app).getNextStoppedService();
	}

	private void click(int id) {
		main.findViewById(id).performClick();
		idle();
	}

	private boolean checked(int id) {
		return ((Checkable) main.findViewById(id)).isChecked();
	}

	private boolean stored(String key) {
		return PrefsHelper.getInstance(app).getBoolean(key, false);
	}

	private static int res(View view) {
		// Prefers the background and falls back to an ImageView's drawable; the id is the one
		// Robolectric recorded when it loaded the drawable.
		return shadowOf(view.getBackground() != null ? view.getBackground()
				: ((ImageView) view).getDrawable()).getCreatedFromResId();
	}

	private void toast(int message) {
		assertEquals(app.getString(message), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void drawerListsEntriesAndOpensThem() {
		settings();
		drawer();
		List<String> rows = texts(0);
		// Only the last four rows are checked, whatever rows come before them.
		int top = rows.size() - 4;
		assertEquals(asList("Lock apps", "Settings", "Share", "Rate"), rows.subList(top, top + 4));
		int[] icons = {R.drawable.menu_lock, R.drawable.menu_setting, R.drawable.menu_fb, R.drawable.menu_rate};
		for (int i = 0; i < 4; i++) {
			assertEquals(icons[i], res(list(0).getChildAt(top + i).findViewById(R.id.imgIcon)));
		}

		pick(R.string.navigation_lock);
		assertNotNull(main.findViewById(R.id.viewMain));
		assertTrue(search().isVisible());
		// Choosing settings hides search and closes the drawer.
		pick(R.string.navigation_setting);
		assertNotNull(main.findViewById(R.id.viewMainSettings));
		assertFalse(search().isVisible());
		assertFalse(open());

		// Share and rate links both end with the store listing query for this package.
		String id = "details?id=" + app.getPackageName();
		pick(R.string.navigation_share);
		assertEquals("https://www.facebook.com/sharer/sharer.php?u=https://play.google.com/store/apps/" + id,
				next().getDataString());
		pick(R.string.navigation_rate);
		assertEquals("market://" + id, next().getDataString());
		// Share and rate leave the drawer open: back closes it first, then leaves.
		assertTrue(open());
		main.onBackPressed();
		idle();
		// The first back only closes the drawer; the second finishes the activity.
		assertFalse(open() || main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void shareGoesToFirstKnownAppInstalled() {
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
		app(send, "com.instagram.android", "");
		app(send, "com.twitter.android", "");
		start();
		pick(R.string.navigation_share);
		// The handler registered second is the one picked, so the choice follows the app's own
		// order of known apps, not resolve order.
		assertEquals("com.twitter.android", next().getPackage());
	}

	@Test
	public void appListLocksAndFilters() throws Exception {
		app(launcher, "com.b", "Zeta");
		app(launcher, "com.a", "alpha");
		app(launcher, "com.c", "Mid");
		PreferenceWriter.putValue(app, "com.b", true);
		start();
		// Sorted ignoring case: "alpha" comes first, though in plain string order lower case sorts
		// after "Mid" and "Zeta".
		assertEquals(asList("alpha", "Mid", "Zeta"), apps());
		// Row 1, "Mid", has its icon loaded.
		assertNotNull(((ImageView) list(R.id.viewMain).getChildAt(1).findViewById(R.id.imgIcon)).getDrawable());
		assertTrue(lock("Zeta").isChecked() && !lock("Mid").isChecked());
		lock("Mid").performClick();
		// A switch click writes the package name's flag at once, and a second click clears it.
		assertTrue(stored("com.c"));
		lock("Mid").performClick();
		assertFalse(stored("com.c"));

		((SearchView) search().getActionView()).setQuery("ET", false);
		// Filtering finishes off the main looper, so the test waits in real time, about a second
		// at most, until one row is left.
		for (int i = 0; i < 100 && apps().size() > 1; i++) {
			Thread.sleep(10);
			idle();
		}
		// "ET" matches "Zeta" ignoring case; "alpha" and "Mid" contain no "et".
		assertEquals(asList("Zeta"), apps());
	}

	@Test
	public void appListChosenAgainShowsEachAppOnce() {
		app(launcher, "com.a", "alpha");
		start();
		pick(R.string.navigation_lock);
		pick(R.string.navigation_setting);
		pick(R.string.navigation_lock);
		// Choosing the list again does not add its rows a second time.
		assertEquals(asList("alpha"), apps());
	}

	@Test
	public void appListLoadEndingAfterTheScreenIsGoneDoesNotCrash() {
		List<Runnable> loads = new ArrayList<>();
		// Load tasks are held instead of run, so they finish only after the activity is destroyed.
		ShadowPausedAsyncTask.overrideExecutor(loads::add);
		start();
		ctl.pause().stop().destroy();
		loads.forEach(Runnable::run);
		// The test passes if the late result throws nothing.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void usage(int mode) {
		shadowOf(app.getSystemService(AppOpsManager.class)).setMode(OPSTR_GET_USAGE_STATS,
				app.getApplicationInfo().uid, app.getPackageName(), mode);
		// The activity reads the usage grant on resume, so pausing and resuming makes it see the
		// new mode.
		ctl.pause().resume();
	}

	@Test
	public void settingsRowsWork() {
		// Lock type 1 (PIN) lets the lock screen be turned on; the next test shows pattern being
		// refused.
		prefs.edit().putInt("lock", 1).commit();
		settings();
		usage(MODE_IGNORED);
		assertFalse(checked(R.id.switchEnableAppLock));
		click(R.id.viewEnableApp);
		// With the grant missing, the row opens the usage-access settings instead of turning the
		// switch on.
		assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, next().getAction());
		usage(MODE_ALLOWED);
		assertTrue(checked(R.id.switchEnableAppLock) && stored("status"));

		click(R.id.viewEnableLockScreen);
		assertTrue(checked(R.id.switchEnableLockScreen) && stored("lock_screen"));
		// Turning the lock screen on starts MyService.
		is(MyService.class, service(true));
		click(R.id.viewBackground);
		is(BackgroundActivity.class, next());
		click(R.id.viewLockMode);
		is(ChooseTypeLockActivity.class, next());

		click(R.id.viewPatternVisible);
		click(R.id.viewVibration);
		assertFalse(checked(R.id.switchPatternVisible) || checked(R.id.switchVibration));
		// A new LockViewActivity picks up both switches: a hidden pattern gives stealthMode true,
		// and vibration off gives tactileFeedback false.
		Object view = buildActivity(LockViewActivity.class).setup().get().lockView;
		assertEquals(asList(true, false), asList(getField(view, "stealthMode"), getField(view, "tactileFeedback")));

		click(R.id.viewShowNotification);
		is(BackgroundMainService.class, service(true));
		click(R.id.viewShowNotification);
		// The notification row starts BackgroundMainService and, clicked again, stops it.
		is(BackgroundMainService.class, service(false));

		DevicePolicyManager policy = app.getSystemService(DevicePolicyManager.class);
		ComponentName admin = new ComponentName(app, AdminReceiver.class);
		click(R.id.viewAdmin);
		// With no active admin, the row asks to add AdminReceiver; with one active, the next click
		// removes it.
		assertEquals(admin, next().getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
		shadowOf(policy).setActiveAdmin(admin);
		click(R.id.viewAdmin);
		assertFalse(policy.isAdminActive(admin));
	}

	@Test
	public void settingsRulesForLockTypeOldAndroidAndDeclinedAdmin() {
		// SDK 22 with no lock type stored, so the lock screen row is refused.
		sdk(22);
		settings();
		// Pattern lock: no lock screen.
		click(R.id.viewEnableLockScreen);
		toast(R.string.disable_lock_screen);
		assertFalse(checked(R.id.switchEnableLockScreen) || stored("lock_screen"));
		// The row itself turns the app lock on.
		click(R.id.viewEnableApp);
		assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, next().getAction());
		// Below API 23, the row both opens the usage settings and turns the app lock on, starting
		// AppServices.
		assertTrue(checked(R.id.switchEnableAppLock) && stored("status"));
		is(AppServices.class, service(true));
		// Declining the admin, then coming back, asks no more.
		click(R.id.viewAdmin);
		assertNotNull(next());
		ctl.pause().resume();
		idle();
		// Returning from the declined admin request starts nothing more.
		assertNull(next());
	}

	@Test
	public void chosenBackgroundIsStoredAndUsed() {
		settings();
		click(R.id.viewBackground);
		// Opens the background picker with the intent that the settings row started.
		GridView grid = (GridView) buildActivity(BackgroundActivity.class, next()).setup().get()
				.findViewById(R.id.gridBackground);
		for (int i = 0; i < 4; i++) {
			assertEquals(BackgroundActivity.backgrounds[i], res(grid.getChildAt(i)));
		}
		// Picking item 2 stores index 2, and both lock screens then use backgrounds[2].
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		assertEquals(2, prefs.getInt("background", 0));
		toast(R.string.background_choose);
		int chosen = BackgroundActivity.backgrounds[2];
		assertEquals(chosen, res(buildActivity(LockViewActivity.class).setup().get().findViewById(R.id.viewManPattern)));
		// PinActivity shows its pad in a dialog, read here through ShadowDialog.
		buildActivity(PinActivity.class).setup();
		assertEquals(chosen, res(ShadowDialog.getLatestDialog().findViewById(R.id.viewManPopUpLock)));
	}

	/** Below API 23, PIN 1234, first-run alerts done: no dialog yet. */
	private void startOld() {
		sdk(22);
		new PinStore().setPassword(app, "1234");
		// lock 1 makes the dialog raised on return a PIN pad.
		prefs.edit().putInt("lock", 1).putBoolean("status", true).putBoolean("status_lollipop", true).commit();
		start();
		assertNull(ShadowDialog.getLatestDialog());
	}

	private Dialog comeBack() {
		// Leaving and coming back raises the lock dialog.
		ctl.pause().resume();
		idle();
		Dialog lock = ShadowDialog.getLatestDialog();
		assertTrue(lock.isShowing());
		return lock;
	}

	private void typePin(Dialog lock, String pin) {
		for (char digit : pin.toCharArray()) {
			lock.findViewById(app.getResources().getIdentifier("img_big_circle_" + digit, "id",
					app.getPackageName())).performClick();
		}
		idle();
	}

	/** Draws from the top-left cell to the top-row cell at x. */
	private static void draw(Dialog lock, float x) {
		View view = lock.findViewById(R.id.lockView);
		// A 300 by 300 size makes each cell 100 pixels wide, so x = 50 and x = 150 land in the
		// first and second columns.
		view.layout(0, 0, 300, 300);
		// Actions 0 and 1 are ACTION_DOWN and ACTION_UP.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, 0, 50, 50, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, 1, x, 50, 0));
	}

	@Test
	public void belowApi23ReturningAsksForTheLock() {
		startOld();
		Dialog lock = comeBack();
		typePin(lock, "1243");
		toast(R.string.error_password);
		assertTrue(lock.isShowing());
		// After a wrong PIN the first dot is empty again.
		assertEquals(R.drawable.small_circle, res(lock.findViewById(R.id.img_small_circle_1)));
		typePin(lock, "1234");
		assertFalse(lock.isShowing());

		// Pattern lock "12": the next return shows a pattern dialog.
		new PinStore().setPassword(app, "12");
		prefs.edit().putInt("lock", 2).commit();
		lock = comeBack();
		draw(lock, 50);
		toast(R.string.wrong_attern);
		assertTrue(lock.isShowing());
		draw(lock, 150);
		assertFalse(lock.isShowing());

		lock = comeBack();
		// Back on the lock dialog closes it and finishes MainActivity.
		lock.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(lock.isShowing());
		assertTrue(main.isFinishing());
	}

	@Test
	public void returningTwiceStillUnlocksWithThePin() {
		startOld();
		Dialog first = comeBack();
		// One digit is typed on the first dialog before the second return.
		first.findViewById(R.id.img_big_circle_1).performClick();
		Dialog second = comeBack();
		typePin(second, "1234");
		// The PIN typed on the newer dialog closes both dialogs.
		assertFalse(second.isShowing() || first.isShowing());
	}
}
