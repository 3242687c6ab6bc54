/*
 * Holds the shimmer drawing state for a view and moves a highlight gradient across the view's
 * paint. A LinearGradient one view-width wide, in base, highlight and base colors, is built on
 * start() and shifted by translateX each time update() runs. Shimmering toggles whether the shader
 * is attached. The setup callback fires on the first start() so that deferred animations can
 * begin.
 */
package com.zennolix.lockscreen;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.zennolix.R;

public class ShimmerHelper
{
	private Paint paint;
	private Matrix matrix;
	private LinearGradient gradient;
	private float translateX;
	private boolean shimmering;
	private boolean started;
	private int highlightColor;
	private int baseColor;
	private View view;
	private AnimationSetupCallback setupCallback;

	public ShimmerHelper(View target, Paint animatedPaint, AttributeSet attrs)
	{
		this.view = target;
		this.paint = animatedPaint;

		readAttributes(attrs);
	}

	/**
	 * Reads the highlight color from the ShimmerView styleable and creates the translation matrix
	 * reused by update().
	 */
	private void readAttributes(AttributeSet attrs) {
		// Opaque white is used when no attribute is given or reading it fails.
		this.highlightColor = Color.WHITE;

		if (attrs != null) {
			TypedArray array = this.view.getContext().obtainStyledAttributes(attrs, R.styleable.ShimmerView, 0, 0);

			if (array != null)
				try {
					this.highlightColor = array.getColor(R.styleable.ShimmerView_reflectionColor, Color.WHITE);
				} catch (Exception e) {
					Log.e("ShimmerTextView", "Error while creating the view:", e);
				} finally {
					// TypedArray must be recycled even when reading fails.
					array.recycle();
				}
		}
		this.matrix = new Matrix();
	}

	private void buildGradient() {
		// The gradient spans x from -width to 0, so at rest its highlight sits at -width/2, off
		// screen, and CLAMP paints the base color everywhere to its right.
		this.gradient = new LinearGradient(-this.view.getWidth(), 0.0F, 0.0F, 0.0F, new int[] { this.baseColor, this.highlightColor, this.baseColor }, new float[] { 0.0F, 0.5F, 1.0F }, Shader.TileMode.CLAMP);

		this.paint.setShader(this.gradient);
	}

	public float getTranslateX() {
		return this.translateX;
	}

	public void setTranslateX(float translateX) {
		this.translateX = translateX;
		// Invalidating makes the view redraw with the new offset.
		this.view.invalidate();
	}

	public void setBaseColor(int color) {
		this.baseColor = color;
		// Before start() the width may be unknown, so the gradient is rebuilt only once started.
		if (this.started)
			buildGradient();
	}

	public void setSetupCallback(AnimationSetupCallback callback) {
		this.setupCallback = callback;
	}

	public void setShimmering(boolean isShimmering) {
		this.shimmering = isShimmering;
	}

	public void setHighlightColor(int color) {
		this.highlightColor = color;

		if (this.started)
			buildGradient();
	}

	public boolean isStarted()
	{
		return this.started;
	}

	public int getBaseColor() {
		return this.baseColor;
	}

	public int getHighlightColor() {
		return this.highlightColor;
	}

	/**
	 * Rebuilds the gradient on every call, for example after a size change, but fires the setup
	 * callback only the first time.
	 */
	protected void start() {
		buildGradient();

		if (!this.started) {
			this.started = true;
			if (this.setupCallback != null)
				this.setupCallback.onSetup(this.view);
		}
	}

	/**
	 * When shimmering is on, start() must have run first, because this path uses the gradient.
	 */
	public void update()
	{
		if (this.shimmering) {
			// Reattaches the gradient after a non-shimmering update has removed it.
			if (this.paint.getShader() == null) {
				this.paint.setShader(this.gradient);
			}
			// The offset is doubled: with width 200, translateX going from 0 to 200 moves the
			// highlight from -100 to 300, so it crosses the whole view.
			this.matrix.setTranslate(2.0F * this.translateX, 0.0F);
			this.gradient.setLocalMatrix(this.matrix);
		} else {
			// With no shader, the paint draws in its plain color.
			this.paint.setShader(null);
		}
	}
}
