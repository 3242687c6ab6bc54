package com.zennolix.lockscreen;

import android.view.View;

public abstract interface AnimationSetupCallback
{

	/**
	 * Called with the view once its shimmer gradient is first built.
	 */
	public abstract void onSetup(View view);

}
