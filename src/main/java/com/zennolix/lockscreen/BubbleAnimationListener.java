/*
 * Recycles a bubble when its motion ends. The listener removes the finished view and has
 * BubbleAnimator build a fresh bubble in the same slot, so the number of bubbles keeps to what
 * startBubbles created. It holds the parallel arrays and the Random owned by one startBubbles
 * call, and writes into them only through addBubble at its own index.
 */
package com.zennolix.lockscreen;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Random;

class BubbleAnimationListener implements Animation.AnimationListener {
    /**
     * Slot this listener owns in every shared array; each bubble's listener has a different one.
     */
    private final int index;
    private final int count;
    private final int screenHeight;
    private final int screenWidth;
    private final Random random;
    private final ImageView[] bubbleViews;
    private final RelativeLayout layout;
    private final Context context;
    private final AnimationSet[] sets;
    private final Animation[] pulseAnimations;
    private final Animation[] fadeAnimations;
    private final TranslateAnimation[] moveAnimations;

    BubbleAnimationListener(ImageView[] views, int index, RelativeLayout layout,
                            Context context, int count, int screenHeight, int screenWidth, Random random,
                            AnimationSet[] sets, Animation[] pulseAnimations, Animation[] fadeAnimations,
                            TranslateAnimation[] moveAnimations) {
        this.bubbleViews = views;
        this.index = index;
        this.layout = layout;
        this.context = context;
        this.count = count;
        this.screenHeight = screenHeight;
        this.screenWidth = screenWidth;
        this.random = random;
        this.sets = sets;
        this.pulseAnimations = pulseAnimations;
        this.fadeAnimations = fadeAnimations;
        this.moveAnimations = moveAnimations;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The old view is cleared and detached before addBubble overwrites bubbleViews[index],
        // after which it could no longer be reached through the array.
        bubbleViews[index].clearAnimation();
        layout.removeView(bubbleViews[index]);
        BubbleAnimator.addBubble(context, layout, count, screenHeight, screenWidth, random,
                bubbleViews, sets, pulseAnimations, fadeAnimations, moveAnimations, index);
    }
}
