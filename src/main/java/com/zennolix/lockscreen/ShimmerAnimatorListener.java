/*
 * Reacts to the end of a shimmer animation by turning shimmering off, requesting a redraw and
 * clearing the controller's animator. After that, isAnimating reports false and startShimmer may
 * begin again.
 */
package com.zennolix.lockscreen;

import android.animation.Animator;
import android.os.Build;
import android.view.View;

class ShimmerAnimatorListener implements Animator.AnimatorListener {

	final ShimmerStartRunnable starter;
	private final View view;

	ShimmerAnimatorListener(ShimmerStartRunnable starter, View view) {
		this.starter = starter;
		this.view = view;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		((Shimmerable) view).setShimmering(false);

		// postInvalidateOnAnimation exists only from Jelly Bean on, so older versions use
		// postInvalidate instead.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
			view.postInvalidate();
		else {
			view.postInvalidateOnAnimation();
		}
		
		// Clearing this reference is what lets a later startShimmer call run again.
		starter.controller.animator = null;
	}

	@Override
	public void onAnimationCancel(Animator animation) {
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}

	@Override
	public void onAnimationStart(Animator animation) {
	}
}
