/*
 * Starts a shimmer animation on a view that both is a View and implements Shimmerable. If the view
 * is not ready yet, the start is deferred through its setup callback. The package-visible fields
 * configure the animator that ShimmerStartRunnable builds, and animator holds the one in flight.
 */
package com.zennolix.lockscreen;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

public class ShimmerController {
	Animator.AnimatorListener listener;
	ObjectAnimator animator;
	/**
	 * By default the sweep repeats until the animation is ended.
	 */
	int repeatCount = ValueAnimator.INFINITE;
	long duration = 1000L;
	long startDelay = 0L;
	/**
	 * The value 1 makes ShimmerStartRunnable sweep from right to left; any other value sweeps from
	 * left to right.
	 */
	int repeatMode = 0;

	public <V extends View & Shimmerable> void startShimmer(V view) {
		// While an animation is running, another call does nothing.
		if (!isAnimating()) {

			Runnable runnable = new ShimmerStartRunnable(this, view);

			// The gradient needs the view's measured width, so an unready view stores the start
			// task and runs it once setup is done.
			if (!view.isReady()) {
				view.setAnimationSetupCallback(new SetupCallbackRunner(this, runnable));
			} else {
				runnable.run();
			}

		}
	}

	public boolean isAnimating() {
		return (this.animator != null) && (this.animator.isRunning());
	}
}
