/*
 * Hands the shimmer effect to ShimmerHelper, which works on this TextView's paint. The gradientX
 * getter and setter pass the band position to and from the helper, onSizeChanged starts the
 * helper, and onDraw has it update the paint before the text is drawn. The Shimmerable methods
 * only forward to the helper.
 */
package com.zennolix.lockscreen;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Slide-to-unlock text drawn through ShimmerHelper. ShimmerController animates its "gradientX"
 * property.
 */
public class ShimmerTextView extends TextView implements Shimmerable {
    private ShimmerHelper helper;

    public ShimmerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        helper = new ShimmerHelper(this, getPaint(), attrs);
        // The band sweeps from the text colour to the highlight colour and back.
        helper.setBaseColor(getCurrentTextColor());
    }

    /**
     * Animating the "gradientX" property by name looks up this getter and setter by name, so
     * renaming them breaks the animation.
     */
    public float getGradientX() {
        return helper.getTranslateX();
    }

    public void setGradientX(float gradientX) {
        helper.setTranslateX(gradientX);
    }

    @Override
    public boolean isReady() {
        return helper.isStarted();
    }

    @Override
    public void setAnimationSetupCallback(AnimationSetupCallback callback) {
        helper.setSetupCallback(callback);
    }

    @Override
    public void setShimmering(boolean shimmering) {
        helper.setShimmering(shimmering);
    }

    /**
     * The gradient spans the view width, so the helper starts once the size is known and
     * rebuilds the gradient on later size changes.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        helper.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Runs before super.onDraw so the text is drawn with the current gradient position.
        helper.update();
        super.onDraw(canvas);
    }
}
