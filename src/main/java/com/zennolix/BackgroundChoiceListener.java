/*
 * Saves the tapped list position as the background choice in shared preferences and confirms it
 * with a short toast.
 */
package com.zennolix;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import unnamed.PreferenceKeys;

class BackgroundChoiceListener implements AdapterView.OnItemClickListener {
    final BackgroundActivity activity;

    BackgroundChoiceListener(final BackgroundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final AdapterView<?> adapterView, final View view, final int which, final long id) {
        // The raw adapter position is stored and committed synchronously, so reordering the list
        // would change which background a saved number selects.
        activity.prefsEditor.putInt(PreferenceKeys.backgroundKey, which);
        activity.prefsEditor.commit();

        Toast.makeText(this.activity, this.activity.getString(R.string.background_choose), Toast.LENGTH_SHORT).show();
    }
}
