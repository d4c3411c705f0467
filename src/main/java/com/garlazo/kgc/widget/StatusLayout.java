package com.garlazo.kgc.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.garlazo.kgc.R;

/**
 *    desc   : 状态布局（网络错误，异常错误，空数据）
 *
 * Wraps the page content (its children in the layout file). show() lays a status view with an
 * icon and a hint over the content; hide() takes it away again. While a retry listener is set, a
 * tap on the status view calls it. The status view is inflated from
 * R.layout.widget_status_layout (ImageView iv_status_icon, TextView tv_status_text) the first time
 * it is needed.
 */
public final class StatusLayout extends FrameLayout {

    /** 主布局 */
    private ViewGroup mainLayout;
    /** 提示图标 */
    private ImageView iconView;
    /** 提示文本 */
    private TextView textView;
    /** 重试的监听器 */
    @Nullable
    private StatusLayoutListener listener;

    public StatusLayout(@NonNull Context context) {
        this(context, null);
    }

    public StatusLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public StatusLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 显示
     */
    public void show() {
        initLayout();
        if (isShow()) {
            return;
        }
        // Laid over the content, which stays in place underneath.
        mainLayout.bringToFront();
        mainLayout.setVisibility(VISIBLE);
    }

    /**
     * 隐藏
     */
    public void hide() {
        if (mainLayout == null || !isShow()) {
            return;
        }
        mainLayout.setVisibility(GONE);
    }

    /**
     * 是否显示了
     */
    public boolean isShow() {
        return mainLayout != null && mainLayout.getVisibility() == VISIBLE;
    }

    /**
     * 设置提示图标，请在show方法之后调用
     */
    public void setIcon(@DrawableRes int id) {
        setIcon(id == 0 ? null : ContextCompat.getDrawable(getContext(), id));
    }

    public void setIcon(@Nullable Drawable drawable) {
        initLayout();
        iconView.setImageDrawable(drawable);
        iconView.setVisibility(drawable == null ? GONE : VISIBLE);
    }

    /**
     * 设置提示文本，请在show方法之后调用
     */
    public void setHint(@StringRes int id) {
        setHint(id == 0 ? null : getResources().getString(id));
    }

    public void setHint(@Nullable CharSequence text) {
        initLayout();
        textView.setText(text == null ? "" : text);
    }

    /**
     * 设置重试监听器; null makes the status view ignore taps
     */
    public void setOnRetryListener(@Nullable StatusLayoutListener listener) {
        this.listener = listener;
    }

    /**
     * 初始化提示的布局; it starts hidden
     */
    private void initLayout() {
        if (mainLayout != null) {
            return;
        }
        mainLayout = (ViewGroup) LayoutInflater.from(getContext())
                .inflate(R.layout.widget_status_layout, this, false);
        iconView = mainLayout.findViewById(R.id.iv_status_icon);
        textView = mainLayout.findViewById(R.id.tv_status_text);
        // Clickable so that taps never reach the content underneath.
        mainLayout.setClickable(true);
        mainLayout.setOnClickListener(this::onStatusClick);
        mainLayout.setVisibility(GONE);
        addView(mainLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void onStatusClick(View view) {
        if (listener != null) {
            listener.onRetry(this);
        }
    }

    /**
     * 重试监听器
     */
    public interface StatusLayoutListener {

        /**
         * 点击了重试
         */
        void onRetry(StatusLayout layout);
    }
}
