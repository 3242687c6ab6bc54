/*
 * Navigation drawer with four fixed entries: the app list, settings, share and rate, the last two
 * carrying no fragment. onCreate builds the entries and opens the shared preferences, and
 * onCreateView hosts them in a RecyclerView through a DrawerAdapter. Clicks reach the host through
 * DrawerItemClickListener and the listener given to setListener. Each onResume recomputes usage
 * access, tells the adapter whether to enable its header and redraws it.
 */
package bth.com.applock.fragments;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zennolix.R;
import com.zennolix.model.TabInfo;

import unnamed.DrawerAdapter;

public class FragmentDrawer extends Fragment {

	/**
	 * Filled in onCreate; each entry's position argument equals its index, and
	 * DrawerItemClickListener looks entries up by the clicked index.
	 */
	TabInfo[] navigationItems = new TabInfo[4];

	private DrawerAdapter adapter;

	private SharedPreferences preferences;

	/**
	 * Checks whether the app has usage access; before Lollipop the stored status is used.
	 */
	@SuppressLint("NewApi")
	private boolean hasUsageAccess(Context context) {
		boolean hasUsageAcess = false;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			PackageManager packageManager = null;
			ApplicationInfo applicationInfo = null;
			// If the own package lookup throws, the result stays false.
			try {
				packageManager = context.getPackageManager();
				applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
				AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
				// Only MODE_ALLOWED counts; a default or ignored mode gives false.
				hasUsageAcess = (appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, applicationInfo.uid, applicationInfo.packageName) == AppOpsManager.MODE_ALLOWED);
			} catch (PackageManager.NameNotFoundException e) {

			}
		} else {
			// Below Lollipop the "status" flag kept by SettingsFragment is read, true when it was
			// never written.
			hasUsageAcess = preferences.getBoolean("status", true);
		}
		return hasUsageAcess;
	}

	/**
	 * Null until setListener is called; clicks made before then are dropped.
	 */
	DrawerListener listener;

	public void setListener(DrawerListener listener) {
		this.listener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each fragment is created once here and handed to the listener on every selection of its
		// entry.
		navigationItems[0] = new TabInfo(R.drawable.menu_lock, getString(R.string.navigation_lock), new AppListFragment(), 0);
		navigationItems[1] = new TabInfo(R.drawable.menu_setting, getString(R.string.navigation_setting), new SettingsFragment(), 1);
		navigationItems[2] = new TabInfo(R.drawable.menu_fb, getString(R.string.navigation_share), null, 2);
		navigationItems[3] = new TabInfo(R.drawable.menu_rate, getString(R.string.navigation_rate), null, 3);
		// Must be set before onResume, whose hasUsageAccess call reads it on older platforms.
		preferences = getActivity().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);

		FrameLayout frameNavList = (FrameLayout) view.findViewById(R.id.drawerList);
		RecyclerView mDrawerList = new RecyclerView(getActivity());
		frameNavList.addView(mDrawerList);

		adapter = new DrawerAdapter(getActivity(), navigationItems, new DrawerItemClickListener(this));
		mDrawerList.setAdapter(adapter);
		mDrawerList.setLayoutManager(new LinearLayoutManager(getActivity()));
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Done on every resume so that usage access granted in system settings shows on return.
		adapter.setHeaderEnabled(hasUsageAccess(getActivity()));
		adapter.notifyDataSetChanged();
	}

}
