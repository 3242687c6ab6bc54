/*
 * Orders AppLock entries by app name ignoring case, for sorting the installed list. Through the
 * raw Comparator it casts both arguments, so any other element type throws ClassCastException.
 */
package bth.com.applock.fragments;

import com.zennolix.model.AppLock;

import java.util.Comparator;

class LabelComparator implements Comparator {
	final AppListFragment fragment;

	public LabelComparator(AppListFragment fragment) {
		this.fragment = fragment;
	}

	public int compareLabels(AppLock a1, AppLock a2) {
		return a1.getInfo().getAppName().compareToIgnoreCase(a2.getInfo().getAppName());
	}

	@Override
	public int compare(Object a1, Object a2) {
		return compareLabels((AppLock) a1, (AppLock) a2);
	}
}
