/*
 * Loads the launchable apps off the main thread for AppListFragment. onPreExecute shows the
 * progress bar, doInBackground runs loadInstalledApps, and onPostExecute hides the bar and copies
 * a non-empty result into the fragment's apps list before notifying the adapter.
 */
package bth.com.applock.fragments;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.zennolix.model.AppLock;

import java.util.List;

class LoadAppsTask extends AsyncTask<Void, Void, List<AppLock>> {

	final AppListFragment fragment;

	// Taken on the main thread: on the worker the fragment may already have left its activity.
	private final Context context;

	LoadAppsTask(AppListFragment fragment) {
		this.fragment = fragment;
		this.context = fragment.getActivity().getApplicationContext();
	}

	protected List<AppLock> loadApps(Void... params) {
		return fragment.loadInstalledApps(context);
	}

	protected void showApps(List<AppLock> result) {
		super.onPostExecute(result);
		fragment.progressBar.setVisibility(View.GONE);
		// With a null or empty result the earlier list stays shown; the bar is hidden either way.
		if (result == null || result.size() == 0) {
			return;
		}
		fragment.apps.clear();
		fragment.apps.addAll(result);
		fragment.adapter.notifyDataSetChanged();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		fragment.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	protected List<AppLock> doInBackground(Void... params) {
		return loadApps(params);
	}

	@Override
	protected void onPostExecute(List<AppLock> appLocks) {
		showApps(appLocks);
	}
}
