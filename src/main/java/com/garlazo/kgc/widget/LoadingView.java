package com.garlazo.kgc.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 *    desc   : 加载动画（跳动的竖条）
 *
 * Three bars that rise and fall one after another while the animation runs. start() begins the
 * loop (once; further calls while running do nothing), stop() ends it and lays the bars flat at
 * their rest height. The view also stops when it leaves the window.
 */
public final class LoadingView extends View {

    private static final int BAR_COUNT = 3;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    /** 动画进度 0..1 */
    private float fraction;

    public LoadingView(@NonNull Context context) {
        this(context, null);
    }

    public LoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(0xFFFFFFFF);
        animator.setDuration(900);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            fraction = (float) animation.getAnimatedValue();
            invalidate();
        });
    }

    /**
     * 开始动画
     */
    public void start() {
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    /**
     * 停止动画
     */
    public void stop() {
        animator.cancel();
        fraction = 0f;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        animator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        // Bars and gaps share the width equally: three bars, two gaps.
        float barWidth = width / (BAR_COUNT * 2f - 1f);
        float bottom = getPaddingTop() + height;
        for (int i = 0; i < BAR_COUNT; i++) {
            float scale;
            if (animator.isRunning()) {
                // Each bar runs a third of a cycle behind the one before it.
                double phase = (fraction + i / (float) BAR_COUNT) * 2 * Math.PI;
                scale = 0.3f + 0.7f * (float) (0.5 + 0.5 * Math.sin(phase));
            } else {
                scale = 0.3f;
            }
            float left = getPaddingLeft() + i * barWidth * 2;
            canvas.drawRect(left, bottom - height * scale, left + barWidth, bottom, paint);
        }
    }
}
