package com.garlazo.kgc.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.appbar.CollapsingToolbarLayout;

/**
 *    desc   : 支持监听渐变的 CollapsingToolbarLayout
 *
 * The toolbar layout calls setScrimsShown whenever the app bar crosses the scrim trigger height;
 * this layout remembers the state and tells the listener each time it changes (shown = the bar is
 * collapsed and the scrim is drawn).
 */
public final class XCollapsingToolbarLayout extends CollapsingToolbarLayout {

    /** 渐变监听 */
    @Nullable
    private OnScrimsListener listener;
    /** 当前渐变状态 */
    private boolean scrimsShown;

    public XCollapsingToolbarLayout(@NonNull Context context) {
        this(context, null);
    }

    public XCollapsingToolbarLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XCollapsingToolbarLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setScrimsShown(boolean shown, boolean animate) {
        // Always animated, as the bar moves with the user's scroll.
        super.setScrimsShown(shown, true);
        if (scrimsShown == shown) {
            return;
        }
        scrimsShown = shown;
        if (listener != null) {
            listener.onScrimsStateChange(this, scrimsShown);
        }
    }

    /**
     * 获取当前的渐变状态
     */
    public boolean isScrimsShown() {
        return scrimsShown;
    }

    /**
     * 设置渐变监听
     */
    public void setOnScrimsListener(@Nullable OnScrimsListener listener) {
        this.listener = listener;
    }

    /**
     * CollapsingToolbarLayout 渐变回调
     */
    public interface OnScrimsListener {

        /**
         * 渐变状态变化
         *
         * @param shown         渐变开关
         */
        void onScrimsStateChange(XCollapsingToolbarLayout layout, boolean shown);
    }
}
