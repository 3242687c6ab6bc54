/*
 * Settings screen whose rows toggle app locking, the lock screen service, pattern visibility,
 * vibration, the notification service and device admin, and open the wallpaper and lock-type
 * screens. onCreateView binds the views, then refreshSettings loads each switch from the shared
 * preferences and attaches the switch listeners. onClick sends row taps either to the toggle
 * methods here or to performClick on a row's switch, which fires that switch's listener. The
 * "status" and "lock_screen" flags are written both through the shared editor and through
 * PreferenceWriter. onResume re-reads usage access and admin state after the user comes back from
 * system screens.
 */
package bth.com.applock.fragments;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zennolix.BackgroundActivity;
import com.zennolix.ChooseTypeLockActivity;
import com.zennolix.R;
import com.zennolix.lockscreen.MyService;
import bth.com.applock.services.AdminReceiver;
import bth.com.applock.services.AppServices;

import unnamed.KeyboardUtils;
import unnamed.PreferenceKeys;
import unnamed.PreferenceWriter;

/**
 * Fragment settings
 */
public class SettingsFragment extends BaseFragment implements View.OnClickListener {

	private LinearLayout enableAppRow;

	private LinearLayout lockScreenRow;

	private LinearLayout backgroundRow;

	private LinearLayout lockModeRow;

	private LinearLayout patternVisibleRow;

	private LinearLayout vibrationRow;

	private LinearLayout notificationRow;

	private LinearLayout adminRow;

	/**
	 * Mirrors the "status" flag; it gets no change listener, and tapping its row runs
	 * toggleAppLock.
	 */
	private SwitchCompat enableAppSwitch;

	/**
	 * Mirrors "lock_screen" only when the lock type is 1; tapping its row runs toggleLockScreen.
	 */
	private SwitchCompat lockScreenSwitch;

	private SwitchCompat patternVisibleSwitch;

	private SwitchCompat vibrationSwitch;

	private SwitchCompat notificationSwitch;

	private SwitchCompat adminSwitch;

	/**
	 * Shows which lock type secures the app.
	 */
	private TextView lockModeText;

	/**
	 * Each switch is set from preferences before its listener is attached, so restoring state
	 * fires no listener and rewrites nothing.
	 */
	private void refreshSettings() {
		// 1 is the PIN (classic) lock, 2 the pattern lock
		int lockValue = preferences.getInt("lock", 2);
		// set method lock type app
		if (lockValue == 1) {
			// The lock type's name fills the format slot of the secured-with string; any value but
			// 1 shows the pattern name, matching the default of 2.
			lockModeText.setText(String.format(getResources().getString(R.string.secured_with_lock), getResources().getString(R.string.classic)));
		} else {
			lockModeText.setText(String.format(getResources().getString(R.string.secured_with_lock), getResources().getString(R.string.pattern)));
		}
		// Sets enableAppSwitch, and may rewrite "status", before the other switches are read.
		updateUsageAccessState();
		// set checked service lock screen type PIN, Pattern
		boolean enableLockScreen = preferences.getBoolean("lock_screen", false);
		// Example: lock 1 with lock_screen true gives an on switch; lock 2 gives off whatever
		// lock_screen holds.
		if (lockValue == 1) {
			lockScreenSwitch.setChecked(enableLockScreen);
		} else {
			lockScreenSwitch.setChecked(false);
		}
		// set show pattern type pattern
		boolean showPattern = preferences.getBoolean(PreferenceKeys.patternVisibleKey, true);
		patternVisibleSwitch.setChecked(showPattern);
		patternVisibleSwitch.setOnCheckedChangeListener(new PatternVisibleListener(this));
		// set vibration type pattern
		boolean patternVibration = preferences.getBoolean(PreferenceKeys.patternVibrationKey, true);
		vibrationSwitch.setChecked(patternVibration);
		vibrationSwitch.setOnCheckedChangeListener(new VibrationListener(this));

		boolean showNotification = preferences.getBoolean(PreferenceKeys.notificationKey, false);
		notificationSwitch.setChecked(showNotification);
		notificationSwitch.setOnCheckedChangeListener(new NotificationListener(this));

		// device admin mode
		adminSwitch.setChecked(policyManager.isAdminActive(adminComponent));
		// The listener acts on the real admin state, not the checked value.
		adminSwitch.setOnCheckedChangeListener(new AdminListener(this));

	}

	/**
	 * Binds the setting rows and switches and registers the row click listeners.
	 *
	 * @param viewParent
	 */
	private void bindViews(View viewParent) {
		enableAppRow = (LinearLayout) viewParent.findViewById(R.id.viewEnableApp);
		lockScreenRow = (LinearLayout) viewParent.findViewById(R.id.viewEnableLockScreen);
		// Passes the main settings container and the activity to KeyboardUtils.setupHideKeyboard.
		KeyboardUtils.setupHideKeyboard(viewParent.findViewById(R.id.viewMainSettings), getActivity());
		backgroundRow = (LinearLayout) viewParent.findViewById(R.id.viewBackground);
		lockModeRow = (LinearLayout) viewParent.findViewById(R.id.viewLockMode);
		patternVisibleRow = (LinearLayout) viewParent.findViewById(R.id.viewPatternVisible);
		vibrationRow = (LinearLayout) viewParent.findViewById(R.id.viewVibration);
		notificationRow = (LinearLayout) viewParent.findViewById(R.id.viewShowNotification);
		adminRow = (LinearLayout) viewParent.findViewById(R.id.viewAdmin);

		enableAppSwitch = (SwitchCompat) viewParent.findViewById(R.id.switchEnableAppLock);
		lockScreenSwitch = (SwitchCompat) viewParent.findViewById(R.id.switchEnableLockScreen);
		patternVisibleSwitch = (SwitchCompat) viewParent.findViewById(R.id.switchPatternVisible);
		vibrationSwitch = (SwitchCompat) viewParent.findViewById(R.id.switchVibration);
		notificationSwitch = (SwitchCompat) viewParent.findViewById(R.id.switchCompatShowNotification);
		adminSwitch = (SwitchCompat) viewParent.findViewById(R.id.switchAdmin);
		lockModeText = (TextView) viewParent.findViewById(R.id.tvLockModeDescription);

		// Every row is routed through onClick, including those that have their own switch.
		enableAppRow.setOnClickListener(this);
		lockScreenRow.setOnClickListener(this);
		backgroundRow.setOnClickListener(this);
		lockModeRow.setOnClickListener(this);
		patternVisibleRow.setOnClickListener(this);
		vibrationRow.setOnClickListener(this);
		notificationRow.setOnClickListener(this);
		adminRow.setOnClickListener(this);
	}

	/**
	 * From Marshmallow the app-op decides and overwrites "status" on every call. Below that the
	 * stored flag is shown, after a one-time reset to off on the first visit on Lollipop.
	 */
	@SuppressLint("NewApi")
	private void updateUsageAccessState() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			PackageManager packageManager = null;
			ApplicationInfo applicationInfo = null;
			try {
				packageManager = getContext().getPackageManager();
				applicationInfo = packageManager.getApplicationInfo(getContext().getPackageName(), 0);
				AppOpsManager appOpsManager = (AppOpsManager) getContext().getSystemService(Context.APP_OPS_SERVICE);
				// Only MODE_ALLOWED counts as granted.
				boolean granted = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, applicationInfo.uid, applicationInfo.packageName) == AppOpsManager.MODE_ALLOWED;
				if (!granted) {
					enableAppSwitch.setChecked(false);
					editor.putBoolean("status", false);
					editor.commit();
					// The flag is written to the shared editor and to PreferenceWriter alike; if
					// the package lookup throws, neither is touched.
					PreferenceWriter.putValue(getContext(), "status", false);
				} else {
					enableAppSwitch.setChecked(true);
					editor.putBoolean("status", true);
					editor.commit();
					PreferenceWriter.putValue(getContext(), "status", true);
				}
			} catch (PackageManager.NameNotFoundException e) {

			}
		} else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				// "first_lollipop" marks the one-time reset as done; the first visit turns
				// "status" off and commits the marker together with it.
				boolean firstUserAccessStatus = preferences.getBoolean("first_lollipop", false);
				if (!firstUserAccessStatus) {
					editor.putBoolean("first_lollipop", true);
					enableAppSwitch.setChecked(false);
					editor.putBoolean("status", false);
					editor.commit();
					PreferenceWriter.putValue(getContext(), "status", false);
				}
			}
			// Read after the possible reset, so a first visit on Lollipop shows the switch off.
			boolean status = preferences.getBoolean("status", false);
			enableAppSwitch.setChecked(status);
		}
	}

	/**
	 * service usage access lock app
	 */
	private void toggleAppLock() {
		// From Lollipop the usage access settings screen opens; from Marshmallow nothing else
		// happens here, and onResume reads the outcome from the app-op.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
				// Below Marshmallow the stored flag is flipped by hand: a true "status" becomes
				// false, the switch goes off and AppServices is stopped, and a second tap reverses
				// all three.
				if (preferences.getBoolean("status", false)) {
					enableAppSwitch.setChecked(false);
					getContext().stopService(new Intent(getContext(), AppServices.class));
					editor.putBoolean("status", false);
					editor.commit();
					PreferenceWriter.putValue(getContext(), "status", false);
				} else {
					enableAppSwitch.setChecked(true);
					getContext().startService(new Intent(getContext(), AppServices.class));
					editor.putBoolean("status", true);
					editor.commit();
					PreferenceWriter.putValue(getContext(), "status", true);
				}
			}
		} else {
			if (preferences.getBoolean("status", false)) {
				enableAppSwitch.setChecked(false);
				getContext().stopService(new Intent(getContext(), AppServices.class));
				editor.putBoolean("status", false);
				editor.commit();
				PreferenceWriter.putValue(getContext(), "status", false);
			} else {
				enableAppSwitch.setChecked(true);
				getContext().startService(new Intent(getContext(), AppServices.class));
				editor.putBoolean("status", true);
				editor.commit();
				PreferenceWriter.putValue(getContext(), "status", true);
			}
		}
	}

	/**
	 * Toggles the lock screen service
	 */
	private void toggleLockScreen() {
		// Turning the lock screen off needs no lock type check.
		if (preferences.getBoolean("lock_screen", false)) {
			lockScreenSwitch.setChecked(false);
			getContext().stopService(new Intent(getContext(), MyService.class));
			editor.putBoolean("lock_screen", false);
			editor.commit();
			PreferenceWriter.putValue(getContext(), "lock_screen", false);
		} else {
			int lockValue = preferences.getInt("lock", 2);
			// Turning it on is allowed only for lock type 1; with the default 2 a toast explains
			// it and nothing is stored.
			if (lockValue == 1) {
				lockScreenSwitch.setChecked(true);
				getContext().startService(new Intent(getContext(), MyService.class));
				editor.putBoolean("lock_screen", true);
				editor.commit();
				PreferenceWriter.putValue(getContext(), "lock_screen", true);
			} else {
				Toast.makeText(getContext(), getString(R.string.disable_lock_screen), Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * open activity lock app type lock
	 */
	private void openLockModeChooser() {
		startActivityWithTransition(ChooseTypeLockActivity.class);
	}

	/**
	 * Open activity change wall paper
	 */
	private void openBackgroundSettings() {
		startActivityWithTransition(BackgroundActivity.class);
	}

	/**
	 * Starts the given activity and replaces the default transition with the push-left animations;
	 * it needs the fragment to be attached to an activity.
	 */
	public void startActivityWithTransition(Class<?> activityClass) {
		startActivity(new Intent(getActivity(), activityClass));
		getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	public void onClick(View v) {
		// Rows with their own switch use performClick, so the switch's listener does the work
		// exactly as a direct tap on it would.
		switch (v.getId()) {
			case R.id.viewEnableApp:
				toggleAppLock();
				break;
			case R.id.viewEnableLockScreen:
				toggleLockScreen();
				break;
			case R.id.viewBackground:
				openBackgroundSettings();
				break;
			case R.id.viewLockMode:
				openLockModeChooser();
				break;
			case R.id.viewPatternVisible:
				patternVisibleSwitch.performClick();
				break;
			case R.id.viewVibration:
				vibrationSwitch.performClick();
				break;
			case R.id.viewShowNotification:
				notificationSwitch.performClick();
				break;
			case R.id.viewAdmin:
				adminSwitch.performClick();
				break;
		}
	}

	/**
	 * Set in onCreate, which runs before onCreateView, so AdminListener finds both fields ready
	 * when refreshSettings attaches it.
	 */
	DevicePolicyManager policyManager = null;

	ComponentName adminComponent = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Names AdminReceiver as the component passed to the system for activation and removal.
		adminComponent = new ComponentName(getActivity(), AdminReceiver.class);
		policyManager = (DevicePolicyManager) getActivity().getSystemService(Context.DEVICE_POLICY_SERVICE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View viewParent = inflater.inflate(R.layout.fragment_settings, container, false);
		// The views must be bound before refreshSettings fills them.
		bindViews(viewParent);
		refreshSettings();
		return viewParent;
	}


	@Override
	public void onResume() {
		super.onResume();
		// Re-read on each return, since usage access is granted or revoked in system settings,
		// outside this screen.
		updateUsageAccessState();
		// As in refreshSettings, the listener is off while the state is restored, so a declined
		// activation does not ask again.
		adminSwitch.setOnCheckedChangeListener(null);
		adminSwitch.setChecked(policyManager.isAdminActive(adminComponent));
		adminSwitch.setOnCheckedChangeListener(new AdminListener(this));
	}
}
