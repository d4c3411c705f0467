package com.garlazo.kgc.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

/**
 * Loading animation: three bars rising and falling one after another while started.
 */
public final class LoadingView extends View {

    private static final int BAR_COUNT = 3;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private float phase;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        animator.setDuration(900);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            phase = (float) animation.getAnimatedValue();
            invalidate();
        });
    }

    public void start() {
        if (!animator.isStarted()) animator.start();
    }

    public void stop() {
        animator.cancel();
        phase = 0f;
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getVisibility() == VISIBLE) start();
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float slot = getWidth() / (float) (BAR_COUNT * 2 - 1);
        for (int i = 0; i < BAR_COUNT; i++) {
            float wave = (float) Math.abs(Math.sin(Math.PI * (phase + i / (float) BAR_COUNT)));
            float barHeight = getHeight() * (0.3f + 0.7f * wave);
            float left = i * 2 * slot;
            canvas.drawRect(left, getHeight() - barHeight, left + slot, getHeight(), paint);
        }
    }
}
