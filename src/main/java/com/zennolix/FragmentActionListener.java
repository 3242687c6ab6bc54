/*
 * Handles a navigation drawer selection for MainActivity. It first hides the soft keyboard, then
 * runs a side action for position 2 (share the store link) and position 3 (rate the app). When a
 * fragment is supplied, it shows that fragment, toggles the search menu item and closes the
 * drawer.
 */
package com.zennolix;

import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;

import bth.com.applock.fragments.AppListFragment;
import bth.com.applock.fragments.DrawerListener;

import unnamed.KeyboardUtils;

class FragmentActionListener implements DrawerListener {
    final MainActivity activity;

    FragmentActionListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrawerItemSelected(final View view, Fragment fragment, final int position) {
        final View currentFocus = activity.getCurrentFocus();
        // getCurrentFocus returns null when no view holds focus, and the keyboard helper needs a
        // view.
        if (currentFocus != null) {
            KeyboardUtils.hideKeyboard(activity.getApplicationContext(), currentFocus);
        }

        switch (position) {
            case 2:
                activity.shareText("https://play.google.com/store/apps/details?id="
                        + activity.getPackageName());
                break;
            case 3:
                activity.rateApp();
                break;
            default:
                break;
        }

        // With a null fragment nothing is shown and the drawer stays open, so positions 2 and 3
        // can act without changing the screen.
        if (fragment != null) {
            activity.showFragment(fragment, false);

            // Search menu item is only visible for the app list
            if (activity.currentFragment instanceof AppListFragment) {
                activity.optionsMenu.findItem(R.id.action_search).setVisible(true);
            } else {
                activity.optionsMenu.findItem(R.id.action_search).setVisible(false);
            }
            activity.drawerLayout.closeDrawer(Gravity.START);
        }
    }
}
