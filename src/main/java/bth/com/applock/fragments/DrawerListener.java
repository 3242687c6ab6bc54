package bth.com.applock.fragments;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Gets the chosen entry's fragment, which is null for share and rate, and its position.
 */
public interface DrawerListener {
	void onDrawerItemSelected(View view, Fragment fragment, int position);
}
