/*
 * Draws a circle filled with a settable color and, when checked, a white check mark stroked over
 * it. The setters store state and call invalidate so onDraw repaints. The radius comes from
 * onLayout, so a draw before the first layout uses radius 0 and paints nothing visible.
 */
package com.garlazo.kgc.widget.editor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.lib.core.widget.editor.util.ViewUtil;

/**
 * 圆形颜色选择
 */
public class ColorCircleView extends View {

    private Paint fillPaint;
    private Paint strokePaint;
    private Path path;
    private int color;
    private boolean checked;
    private int radius;

    public ColorCircleView(Context context) {
        this(context, null);
    }

    public ColorCircleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    private void initPaints() {
        path = new Path();
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);

        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        // Stroke width is 2dp converted to pixels, so the check mark line keeps the same physical
        // thickness on any screen density.
        strokePaint.setStrokeWidth(ViewUtil.dpToPx(getContext(), 2.0F));
        strokePaint.setColor(Color.WHITE);
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        fillPaint.setColor(color);
        // The center is (radius, radius), so the circle touches the left and top edges; in a
        // non-square view it sits at the top-left of the longer side.
        canvas.drawCircle(radius, radius, radius, fillPaint);
        if (checked) {
            // 对勾路径每次重绘都重新生成
            path.reset();
            // The check mark offsets are fixed pixel values that do not scale with radius or
            // density; with radius 30 the points are (20,30), (30,40), (48,20).
            path.moveTo(radius - 10, radius);
            path.lineTo(radius, radius + 10);
            path.lineTo(radius + 18, radius - 10);
            canvas.drawPath(path, strokePaint);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The smaller side sets the diameter; a 60x80 view gives radius 30.
        radius = Math.min(getWidth(), getHeight()) / 2;
    }
}
