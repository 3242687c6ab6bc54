/*
 * Shows each launchable app except this one in a list sorted by label, with a text filter, an ad
 * container and a plus-one button. onCreateView inflates the layout, passes the ad container to
 * BroadcastProcess.loadAds, builds a RecyclerView whose adapter wraps the apps list and starts
 * LoadAppsTask. That task runs loadInstalledApps off the main thread. Back on the main thread it
 * copies the result into apps, notifies the adapter and hides progressBar.
 */
package bth.com.applock.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.zennolix.R;
import com.zennolix.model.AppInfo;
import com.zennolix.model.AppLock;

import com.bth.studio.BroadcastProcess;
import com.google.android.gms.plus.PlusOneButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AppLockAdapter;

public class AppListFragment extends BaseFragment {

	/**
	 * The list the adapter was built on; LoadAppsTask replaces its contents in place, so the
	 * adapter never has to be recreated.
	 */
	List<AppLock> apps = new ArrayList<>();

	private FrameLayout container;

	ProgressBar progressBar;

	AppLockAdapter adapter;

	/**
	 * Returned by loadInstalledApps; the task copies its elements into apps, so clearing it on a
	 * later load does not empty what is shown.
	 */
	private List<AppLock> sortedApps = new ArrayList<>();

	private List<AppLock> installedApps = new ArrayList<>();

	private List<AppLock> pendingApps = new ArrayList<>();

	/**
	 * Queries the activities in the launcher category, skips those of this app's own package,
	 * wraps each label, package name and icon in an AppInfo inside an AppLock, then sorts by label
	 * ignoring case; a package with two launcher activities gives two entries.
	 */
	List<AppLock> loadInstalledApps(Context context) {

		// The fragment is shown again from the drawer, so the lists of an earlier load are emptied.
		installedApps.clear();
		sortedApps.clear();
		PackageManager packageManager = context.getPackageManager();
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> pkgAppsList = packageManager.queryIntentActivities(mainIntent, 0);
		for (ResolveInfo info : pkgAppsList) {
			if (!info.activityInfo.packageName.equals(context.getPackageName())) {
				AppInfo appInfo = new AppInfo();
				appInfo.setAppName(info.loadLabel(packageManager).toString());
				appInfo.setPackageName(info.activityInfo.packageName);
				appInfo.setIcon(info.activityInfo.loadIcon(packageManager));
				AppLock appLock = new AppLock();
				appLock.setInfo(appInfo);
				installedApps.add(appLock);
			}
		}
		Collections.sort(installedApps, new LabelComparator(this));
		sortedApps.addAll(installedApps);
		return sortedApps;
	}

	private PlusOneButton plusOneButton;

	private void setupViews(View view) {
		container = (FrameLayout) view.findViewById(R.id.viewMain);
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		RecyclerView recyclerView = new RecyclerView(getActivity());
		container.addView(recyclerView);
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		// The adapter gets this fragment as well as the list, and it exists before loading starts
		// so the task can notify it.
		adapter = new AppLockAdapter(apps, getActivity(), this);
		recyclerView.setAdapter(adapter);
		new LoadAppsTask(this).execute();
		plusOneButton = (PlusOneButton) view.findViewById(R.id.plus_one_button);
	}

	/**
	 * Filtering is left to the adapter; none of this fragment's lists change.
	 */
	public void filterApps(String q) {
		adapter.getFilter().filter(q);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home, container, false);
		BroadcastProcess.loadAds(view.findViewById(R.id.linerlayout_ads), getActivity());
		setupViews(view);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on each resume with request code 0, using the store page address built from this
		// app's package name.
		plusOneButton.initialize("https://play.google.com/store/apps/details?id=" + getActivity().getPackageName(), 0);
	}

}
