// Stand-in for ShapeView's com.hjq.shape.builder.ShapeDrawableBuilder: only the members this app calls.
package com.hjq.shape.builder;

import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;

/**
 * Builds a {@link GradientDrawable} (fill or left-to-right gradient, stroke, corner radii) and
 * sets it as the background of its view. It starts from the view's own background when that is a
 * plain colour or a shape drawable, so a builder call only changes what it names.
 */
public final class ShapeDrawableBuilder {

    private final View view;
    private int solidColor;
    private int[] solidGradientColors;
    private int strokeColor;
    private final int strokeWidth;
    /** top-left, top-right, bottom-right, bottom-left, two values each (GradientDrawable order). */
    private final float[] radii = new float[8];

    public ShapeDrawableBuilder(View view) {
        this.view = view;
        strokeWidth = Math.max(1, Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 1, view.getResources().getDisplayMetrics())));
        Drawable background = view.getBackground();
        if (background instanceof ColorDrawable) {
            solidColor = ((ColorDrawable) background).getColor();
        } else if (background instanceof GradientDrawable) {
            GradientDrawable shape = (GradientDrawable) background;
            ColorStateList color = shape.getColor();
            if (color != null) {
                solidColor = color.getDefaultColor();
            } else if (shape.getColors() != null) {
                solidGradientColors = shape.getColors();
            }
            float[] cornerRadii = shape.getCornerRadii();
            if (cornerRadii != null && cornerRadii.length == 8) {
                System.arraycopy(cornerRadii, 0, radii, 0, 8);
            } else {
                java.util.Arrays.fill(radii, shape.getCornerRadius());
            }
        }
    }

    public ShapeDrawableBuilder setSolidColor(int color) {
        solidColor = color;
        solidGradientColors = null;
        return this;
    }

    public int getSolidColor() {
        return solidColor;
    }

    public ShapeDrawableBuilder setSolidGradientColors(int... colors) {
        solidGradientColors = colors == null ? null : colors.clone();
        return this;
    }

    public ShapeDrawableBuilder setStrokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public ShapeDrawableBuilder setRadius(float topLeft, float topRight, float bottomLeft, float bottomRight) {
        radii[0] = radii[1] = topLeft;
        radii[2] = radii[3] = topRight;
        radii[4] = radii[5] = bottomRight;
        radii[6] = radii[7] = bottomLeft;
        return this;
    }

    /** Builds the drawable from the current settings and makes it the view's background. */
    public void intoBackground() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        if (solidGradientColors != null && solidGradientColors.length >= 2) {
            drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            drawable.setColors(solidGradientColors);
        } else if (solidGradientColors != null && solidGradientColors.length == 1) {
            drawable.setColor(solidGradientColors[0]);
        } else {
            drawable.setColor(solidColor);
        }
        if (strokeColor != 0) {
            drawable.setStroke(strokeWidth, strokeColor);
        }
        drawable.setCornerRadii(radii.clone());
        view.setBackground(drawable);
    }
}
