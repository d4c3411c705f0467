/*
 * Draws a row of six square cells with thin grey outlines and puts a black dot in the first cells,
 * one per digit typed; setLength sets how many and redraws. Cell and dot sizes are fixed in dp, so
 * the view asks for six cells' width and one cell's height.
 */
package com.garlazo.kgc.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * Pay password boxes: a row of six cells, a dot in each cell already typed.
 */
public final class PasswordView extends View {

    /** 密码位数 */
    public static final int PASSWORD_COUNT = 6;

    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float itemSize;
    private final float dotRadius;

    /** 已输入的位数 */
    private int length;

    public PasswordView(Context context) {
        this(context, null);
    }

    public PasswordView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Sizes are in dp: at density 2 a cell is 88 px square and a dot's radius 10 px, so the
        // view prefers 528 by 88 px.
        float density = getResources().getDisplayMetrics().density;
        itemSize = 44 * density;
        dotRadius = 5 * density;
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(density);
        strokePaint.setColor(Color.parseColor("#ECECEC"));
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(Color.BLACK);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize((int) (itemSize * PASSWORD_COUNT), widthMeasureSpec),
                resolveSize((int) itemSize, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each outline is inset by half the stroke width, so the 1 dp line lies inside its cell
        // rather than being cut at the edges.
        float half = strokePaint.getStrokeWidth() / 2;
        for (int i = 0; i < PASSWORD_COUNT; i++) {
            float left = i * itemSize;
            canvas.drawRect(left + half, half, left + itemSize - half, itemSize - half, strokePaint);
            if (i < length) {
                canvas.drawCircle(left + itemSize / 2, itemSize / 2, dotRadius, dotPaint);
            }
        }
    }

    /**
     * 设置已输入的位数
     */
    public void setLength(int length) {
        // Clamped to 0..6: -1 draws no dots and 9 draws six.
        this.length = Math.max(0, Math.min(length, PASSWORD_COUNT));
        invalidate();
    }
}
