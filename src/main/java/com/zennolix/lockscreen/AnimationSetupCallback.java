/*
 * Callback that a shimmering view invokes with itself once its shimmer setup has run for the first
 * time.
 */
package com.zennolix.lockscreen;

import android.view.View;

public interface AnimationSetupCallback
{

	void onSetup(View view);

}
