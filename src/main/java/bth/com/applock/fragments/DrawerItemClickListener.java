/*
 * Forwards a drawer row click to the drawer's listener with the fragment and position of the entry
 * at the clicked index; the click is dropped if no listener is set.
 */
package bth.com.applock.fragments;

import android.view.View;

import unnamed.OnItemClickListener;

class DrawerItemClickListener implements OnItemClickListener {
	final FragmentDrawer drawer;

	DrawerItemClickListener(FragmentDrawer drawer) {
		this.drawer = drawer;
	}

	@Override
	public void onItemClick(View view, int position) {
		if (drawer.listener != null) {
			drawer.listener.onDrawerItemSelected(view, drawer.navigationItems[position].getFragment(), drawer.navigationItems[position].getPosition());
		}
	}
}
