/*
 * Filters the app list live as the search text changes, but only while AppListFragment is the
 * current fragment; other fragments ignore the query.
 */
package com.zennolix;

import android.support.v7.widget.SearchView;

import bth.com.applock.fragments.AppListFragment;

class SearchQueryListener implements SearchView.OnQueryTextListener {
    final MainActivity activity;

    SearchQueryListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextChange(final String query) {
        if (activity.currentFragment instanceof AppListFragment) {
            ((AppListFragment) activity.currentFragment).filterApps(query);
        }
        // Returning false lets the SearchView keep its default handling, and submitting does
        // nothing extra.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(final String query) {
        return false;
    }
}
