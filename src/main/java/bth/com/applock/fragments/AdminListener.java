/*
 * Toggles device admin for the app when the settings switch changes. It goes by the live policy
 * state rather than the new checked value: an active admin is removed at once, otherwise the
 * system activation screen opens with an explanation.
 */
package bth.com.applock.fragments;

import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.widget.CompoundButton;

import com.zennolix.R;

class AdminListener implements CompoundButton.OnCheckedChangeListener {
	final SettingsFragment settings;

	AdminListener(SettingsFragment settings) {
		this.settings = settings;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (settings.policyManager.isAdminActive(settings.adminComponent)) {
			settings.policyManager.removeActiveAdmin(settings.adminComponent);
		} else {
			Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
			intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, settings.adminComponent);
			intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, settings.getString(R.string.device_admin_explanation));
			// If the user declines on that screen, SettingsFragment.onResume puts the switch back
			// to the real admin state.
			settings.startActivity(intent);
		}
	}
}
