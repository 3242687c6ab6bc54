/*
 * Stores the vibration switch state under its preference key with an immediate commit;
 * refreshSettings reads it back, defaulting to true.
 */
package bth.com.applock.fragments;

import android.widget.CompoundButton;

import unnamed.PreferenceKeys;

class VibrationListener implements CompoundButton.OnCheckedChangeListener {
	final SettingsFragment settings;

	VibrationListener(SettingsFragment settings) {
		this.settings = settings;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		settings.editor.putBoolean(PreferenceKeys.patternVibrationKey, isChecked);
		settings.editor.commit();
	}
}
