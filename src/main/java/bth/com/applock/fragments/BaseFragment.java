/*
 * Base for fragments that share the activity's private "MyPreferences" store: onCreate opens it,
 * keeps one editor that subclasses and their listeners write and commit through, and creates a
 * PinStore.
 */
package bth.com.applock.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import unnamed.PinStore;

public class BaseFragment extends Fragment {
	protected SharedPreferences preferences;

	protected SharedPreferences.Editor editor;

	protected PinStore store;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		store = new PinStore();
		preferences = getActivity().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
		editor = preferences.edit();
	}
}
