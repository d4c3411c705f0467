// Stand-in for KsgLikeView (com.kaisengao:KsgLikeView, a floating-hearts like animation); only the members this app calls.
package com.kaisengao.likeview.like;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/** A layer that floats a heart image up from its bottom centre and fades it out on each like. */
public class KsgLikeView extends FrameLayout {

    private static final long DURATION = 2000L;

    private final List<Integer> likeImages = new ArrayList<>();
    private final Random random = new Random();

    public KsgLikeView(Context context) {
        super(context);
    }

    public KsgLikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KsgLikeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Adds the images one of which each like shows, picked at random. */
    public void addLikeImages(Integer... resIds) {
        Collections.addAll(likeImages, resIds);
    }

    /** Shows one like: a heart that rises, drifts sideways and fades, then is removed. */
    public void addFavor() {
        if (likeImages.isEmpty()) {
            return;
        }
        final ImageView heart = new ImageView(getContext());
        heart.setImageResource(likeImages.get(random.nextInt(likeImages.size())));
        addView(heart, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        final float drift = (random.nextFloat() - 0.5f) * getWidth();
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(animation -> {
            float fraction = (float) animation.getAnimatedValue();
            heart.setTranslationY(-fraction * (getHeight() - heart.getHeight()));
            heart.setTranslationX(drift * fraction);
            heart.setAlpha(1f - fraction);
        });
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                removeView(heart);
            }
        });
        animator.start();
    }
}
