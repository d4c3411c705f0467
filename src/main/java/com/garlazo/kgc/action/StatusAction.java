package com.garlazo.kgc.action;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.garlazo.kgc.R;
import com.garlazo.kgc.widget.StatusLayout;

/**
 *    desc   : 状态布局意图
 *
 * Pages with a StatusLayout return it from getStatusLayout(); the show* methods put it in one of
 * its states (loading, empty, error, or a given icon and hint) and showComplete() takes it away.
 * Every method does nothing while getStatusLayout() returns null.
 */
public interface StatusAction {

    /**
     * 获取状态布局
     */
    StatusLayout getStatusLayout();

    /**
     * 显示加载中
     */
    default void showLoading() {
        DefaultImpls.showLoading(this);
    }

    /**
     * 显示加载中, with the given picture as the icon
     */
    default void showLoading(@DrawableRes int id) {
        DefaultImpls.showLoading(this, id);
    }

    /**
     * 显示加载完成
     */
    default void showComplete() {
        DefaultImpls.showComplete(this);
    }

    /**
     * 显示空提示
     */
    default void showEmpty() {
        DefaultImpls.showEmpty(this);
    }

    /**
     * 显示错误提示: no network when the device has none, else a failed request
     */
    default void showError(@Nullable StatusLayout.StatusLayoutListener listener) {
        DefaultImpls.showError(this, listener);
    }

    /**
     * 显示自定义提示
     */
    default void showLayout(@DrawableRes int drawableId, @StringRes int stringId,
                            @Nullable StatusLayout.StatusLayoutListener listener) {
        DefaultImpls.showLayout(this, drawableId, stringId, listener);
    }

    default void showLayout(@Nullable Drawable drawable, @Nullable CharSequence hint,
                            @Nullable StatusLayout.StatusLayoutListener listener) {
        DefaultImpls.showLayout(this, drawable, hint, listener);
    }

    /**
     * The default bodies as static methods taking the owner, for implementers that override a
     * method and still want the default behaviour (HomeFragment2 does).
     */
    final class DefaultImpls {

        private DefaultImpls() {}

        public static void showLoading(StatusAction owner) {
            showLoading(owner, R.drawable.status_loading_ic);
        }

        public static void showLoading(StatusAction owner, @DrawableRes int id) {
            StatusLayout layout = owner.getStatusLayout();
            if (layout == null) {
                return;
            }
            layout.show();
            layout.setIcon(id);
            layout.setHint(R.string.status_layout_loading);
            // Nothing to retry while loading.
            layout.setOnRetryListener(null);
        }

        public static void showComplete(StatusAction owner) {
            StatusLayout layout = owner.getStatusLayout();
            if (layout == null || !layout.isShow()) {
                return;
            }
            layout.hide();
        }

        public static void showEmpty(StatusAction owner) {
            showLayout(owner, R.drawable.icon_empty_data, R.string.status_layout_no_data, null);
        }

        public static void showError(StatusAction owner, @Nullable StatusLayout.StatusLayoutListener listener) {
            StatusLayout layout = owner.getStatusLayout();
            if (layout == null) {
                return;
            }
            if (!isNetworkConnected(layout.getContext())) {
                showLayout(owner, R.drawable.status_network_ic, R.string.status_layout_error_network, listener);
                return;
            }
            showLayout(owner, R.drawable.status_error_ic, R.string.status_layout_error_request, listener);
        }

        public static void showLayout(StatusAction owner, @DrawableRes int drawableId, @StringRes int stringId,
                                      @Nullable StatusLayout.StatusLayoutListener listener) {
            StatusLayout layout = owner.getStatusLayout();
            if (layout == null) {
                return;
            }
            showLayout(owner, ContextCompat.getDrawable(layout.getContext(), drawableId),
                    layout.getContext().getString(stringId), listener);
        }

        public static void showLayout(StatusAction owner, @Nullable Drawable drawable, @Nullable CharSequence hint,
                                      @Nullable StatusLayout.StatusLayoutListener listener) {
            StatusLayout layout = owner.getStatusLayout();
            if (layout == null) {
                return;
            }
            layout.show();
            layout.setIcon(drawable);
            layout.setHint(hint);
            layout.setOnRetryListener(listener);
        }

        /** True when the device has a connected network, or when that cannot be told. */
        @SuppressWarnings("deprecation")
        private static boolean isNetworkConnected(Context context) {
            ConnectivityManager manager = ContextCompat.getSystemService(context, ConnectivityManager.class);
            if (manager == null) {
                return true;
            }
            NetworkInfo info = manager.getActiveNetworkInfo();
            return info != null && info.isConnected();
        }
    }
}
