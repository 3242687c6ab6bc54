/*
 * Adapts a Runnable to AnimationSetupCallback, letting ShimmerController postpone starting a
 * shimmer until the view reports its setup is done.
 */
package com.zennolix.lockscreen;

import android.view.View;

class SetupCallbackRunner implements AnimationSetupCallback {
	final ShimmerController controller;
	private final Runnable startTask;

	SetupCallbackRunner(ShimmerController controller, Runnable startTask) {
		this.controller = controller;
		this.startTask = startTask;
	}

	@Override
	public void onSetup(View view) {
		// Only the stored task runs, and the view argument is unused.
		this.startTask.run();
	}
}
