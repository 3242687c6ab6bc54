/*
 * Stores the pattern-visible switch state under its preference key with an immediate commit;
 * refreshSettings reads it back with a default of true.
 */
package bth.com.applock.fragments;

import android.widget.CompoundButton;

import unnamed.PreferenceKeys;

class PatternVisibleListener implements CompoundButton.OnCheckedChangeListener {
	final SettingsFragment settings;

	PatternVisibleListener(SettingsFragment settings) {
		this.settings = settings;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		settings.editor.putBoolean(PreferenceKeys.patternVisibleKey, isChecked);
		settings.editor.commit();
	}
}
