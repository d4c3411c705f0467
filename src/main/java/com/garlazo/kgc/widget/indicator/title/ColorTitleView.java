/*
 * Scales a pager title in step with its colour transition. The constructor starts it at minScale,
 * onEnter and onLeave interpolate linearly between minScale and 1 by the swipe fraction, and
 * onSelected and onDeselected pin the two end states.
 */
package com.garlazo.kgc.widget.indicator.title;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * A pager title whose colour slides between the normal and the selected colour and which shrinks to
 * minScale of its size while its page is not selected.
 */
public class ColorTitleView extends ColorTransitionPagerTitleView {

    private final float minScale;

    public ColorTitleView(Context context, float minScale) {
        super(context);
        this.minScale = minScale;
        setScaleX(minScale);
        setScaleY(minScale);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // Grows from minScale at enterPercent 0 to 1 at enterPercent 1; with minScale 0.8 and
        // enterPercent 0.5 the scale is 0.8 + 0.2 × 0.5 = 0.9.
        float scale = minScale + (1.0f - minScale) * enterPercent;
        setScaleX(scale);
        setScaleY(scale);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        // The mirror of onEnter: with minScale 0.8 and leavePercent 0.5 the scale is 1 − 0.2 × 0.5
        // = 0.9, reaching 0.8 at leavePercent 1.
        float scale = 1.0f + (minScale - 1.0f) * leavePercent;
        setScaleX(scale);
        setScaleY(scale);
    }

    /**
     * Does not call super and sets the colour and full size directly, so a settled page ends
     * exactly at 1.0, whatever fraction the last onEnter reported.
     */
    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(mSelectedColor);
        setScaleX(1.0f);
        setScaleY(1.0f);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(mNormalColor);
        setScaleX(minScale);
        setScaleY(minScale);
    }
}
