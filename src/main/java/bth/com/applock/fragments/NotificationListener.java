/*
 * Starts or stops BackgroundMainService to match the notification switch and stores the choice
 * under the notification key. The commit is immediate, so the next refreshSettings reads the new
 * value, whose default there is false.
 */
package bth.com.applock.fragments;

import android.content.Intent;
import android.widget.CompoundButton;

import bth.com.applock.services.BackgroundMainService;

import unnamed.PreferenceKeys;

class NotificationListener implements CompoundButton.OnCheckedChangeListener {
	final SettingsFragment settings;

	NotificationListener(SettingsFragment settings) {
		this.settings = settings;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			settings.getActivity().startService(new Intent(settings.getActivity(), BackgroundMainService.class));
		} else {
			settings.getActivity().stopService(new Intent(settings.getActivity(), BackgroundMainService.class));
		}
		settings.editor.putBoolean(PreferenceKeys.notificationKey, isChecked);
		settings.editor.commit();
	}
}
