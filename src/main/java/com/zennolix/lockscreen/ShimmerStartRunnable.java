/*
 * Builds and starts the ObjectAnimator for one shimmer run, using the controller's duration, delay
 * and repeat settings. It turns shimmering on, animates the view's "gradientX" property across its
 * width, and attaches the listener that resets state when the animation ends.
 */
package com.zennolix.lockscreen;

import android.animation.ObjectAnimator;
import android.view.View;

class ShimmerStartRunnable implements Runnable {
	
	final ShimmerController controller;
	private final View view;

	ShimmerStartRunnable(ShimmerController controller, View view) {
		this.controller = controller;
		this.view = view;
	}

	@Override
	public void run() {
		float fromPosition = 0.0F;
		((Shimmerable) this.view).setShimmering(true);

		// By default the sweep runs from 0 to the view width, left to right.
		float toPosition = this.view.getWidth();

		// Repeat mode 1 swaps the endpoints so that the highlight sweeps right to left.
		if (controller.repeatMode == 1) {

			fromPosition = this.view.getWidth();
			toPosition = 0.0F;

		}

		// ObjectAnimator drives "gradientX" through a setGradientX(float) method on the view,
		// found by reflection.
		controller.animator = ObjectAnimator.ofFloat(view, "gradientX", fromPosition, toPosition);

		controller.animator.setRepeatCount(controller.repeatCount);
		
		controller.animator.setDuration(controller.duration);
		controller.animator.setStartDelay(controller.startDelay);

		controller.animator.addListener(new ShimmerAnimatorListener(this, view));

		// An optional listener from the controller is added after the internal one.
		if (controller.listener != null) {
			controller.animator.addListener(controller.listener);
		}

		controller.animator.start();
	}
}
