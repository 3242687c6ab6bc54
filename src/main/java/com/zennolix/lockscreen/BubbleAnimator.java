/*
 * Fills a RelativeLayout with small image views that pulse, fade in and out, and drift in a
 * straight line from a random point to just past a random screen edge. startBubbles allocates
 * parallel arrays and one Random, then addBubble fills each slot. Each bubble's move animation
 * carries a BubbleAnimationListener that calls addBubble again for the same slot when it ends. The
 * arrays are indexed by slot and shared by every bubble and its listener, so bubbleCount fixes
 * both their size and the number of live bubbles.
 */
package com.zennolix.lockscreen;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zennolix.R;

import java.util.Random;

public class BubbleAnimator {
    /**
     * bubbleCount must not be negative, since it sizes the arrays. screenHeight and screenWidth
     * must be positive because addBubble passes them to Random.nextInt, which throws for zero or
     * less.
     */
    public static void startBubbles(Context context, RelativeLayout rootLayout, int bubbleCount, int screenHeight, int screenWidth) {
        ImageView[] bubbleViews = new ImageView[bubbleCount];
        AnimationSet[] animationSets = new AnimationSet[bubbleCount];
        Animation[] pulseAnimations = new Animation[bubbleCount];
        Animation[] fadeAnimations = new Animation[bubbleCount];
        TranslateAnimation[] moveAnimations = new TranslateAnimation[bubbleCount];
        Random random = new Random();

        for (int index = 0; index < bubbleCount; index++) {
            addBubble(context, rootLayout, bubbleCount, screenHeight, screenWidth, random,
                    bubbleViews, animationSets, pulseAnimations, fadeAnimations, moveAnimations, index);
        }
    }

    /**
     * Replaces whatever occupies slot index in every array with a new bubble and starts it. It is
     * called once per slot from startBubbles and again from that slot's listener each time the
     * bubble's motion ends.
     */
    static void addBubble(Context context, RelativeLayout rootLayout, int bubbleCount, int screenHeight, int screenWidth, Random r,
                          ImageView[] bubbleViews, AnimationSet[] animationSets, Animation[] pulseAnimations, Animation[] fadeAnimations,
                          TranslateAnimation[] moveAnimations, int index) {

        int fromY = r.nextInt(screenHeight);
        int fromX = r.nextInt(screenWidth);
        int toY = 0, toX = 0;

        // Pick the screen edge the bubble drifts out through
        switch (r.nextInt(6)) {
            // Each side edge has 2 chances in 6 (0 and 1 right, 2 and 3 left), while bottom and
            // top get 1 in 6 each. For example, a roll of 2 gives toX = -50, which is 50 pixels
            // past the left edge at a random height.
            case 0:
            case 1:
                toX = screenWidth + 50;
                toY = r.nextInt(screenHeight);
                break;
            case 2:
            case 3:
                toX = -50;
                toY = r.nextInt(screenHeight);
                break;
            case 4:
                toX = r.nextInt(screenWidth);
                toY = screenHeight + 50;
                break;
            case 5:
                toX = r.nextInt(screenWidth);
                toY = -50;
                break;
            // nextInt(6) returns only 0 to 5, so this branch is not reached.
            default:
                toY = r.nextInt(screenHeight);
                toX = screenWidth;
        }

        ImageView bubbleImage = new ImageView(context);
        // Each bubble is 40 by 40.
        bubbleImage.setLayoutParams(new LinearLayout.LayoutParams(40, 40));
        bubbleImage.setBackgroundResource(R.drawable.haha);
        bubbleViews[index] = bubbleImage;

        // nextInt(3) > 1 holds only for 2, so one bubble in three gets pulse and two in three get
        // pulse1.
        if (r.nextInt(3) > 1) {
            pulseAnimations[index] = AnimationUtils.loadAnimation(context, R.anim.pulse);
        } else {
            pulseAnimations[index] = AnimationUtils.loadAnimation(context, R.anim.pulse1);
        }

        // The loaded fade is reset to 1.5 s and repeats forever, reversing each time, so the
        // bubble keeps fading in and out for as long as it moves.
        Animation fadeAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
        fadeAnimation.setDuration(1500L);
        fadeAnimation.setRepeatCount(Animation.INFINITE);
        fadeAnimation.setRepeatMode(Animation.REVERSE);
        fadeAnimations[index] = fadeAnimation;

        // Travels from (fromX, fromY) to (toX, toY) as absolute pixel offsets. With a linear
        // interpolator the pace is even along the path.
        TranslateAnimation translateAnimation = new TranslateAnimation(fromX, toX, fromY, toY);
        translateAnimation.setInterpolator(new LinearInterpolator());
        // 15000 plus 0 to 6999 ms, so a crossing takes from 15 s up to just under 22 s.
        translateAnimation.setDuration(15000 + r.nextInt(7000));
        translateAnimation.setAnimationListener(new BubbleAnimationListener(bubbleViews, index,
                rootLayout, context, bubbleCount, screenHeight, screenWidth, r, animationSets, pulseAnimations, fadeAnimations, moveAnimations));
        moveAnimations[index] = translateAnimation;

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(pulseAnimations[index]);
        animationSet.addAnimation(fadeAnimations[index]);
        animationSet.addAnimation(moveAnimations[index]);
        // A random start delay of 0 to 999 ms keeps bubbles created in the same loop from moving
        // in lockstep.
        animationSet.setStartOffset(r.nextInt(1000));
        animationSets[index] = animationSet;
        // The animation is set before the view is added to the layout, so it runs as soon as the
        // view is attached and drawn.
        bubbleViews[index].startAnimation(animationSets[index]);
        rootLayout.addView(bubbleViews[index]);
    }
}
