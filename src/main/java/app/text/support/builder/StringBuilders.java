package app.text.support.builder;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.garlazo.kgc.widget.StatusLayout;
import com.hjq.shape.builder.ShapeDrawableBuilder;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.Collection;

import app.util2.ListUtils;
import app.util2.ResourceUtils;

/**
 * Small helpers shared by many screens: string building, an intent with one extra, background
 * and shape colours from resources, and the load-more bookkeeping of the paged lists.
 */
public class StringBuilders {

    /**
     * A builder that already holds the prefix, e.g. withPrefix("：").append(12) gives "：12".
     */
    public static StringBuilder withPrefix(String prefix) {
        return new StringBuilder(prefix);
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    /**
     * Cuts text from start up to its length plus endOffset: sliceText("2023-01-02\t10:20:30", -3, 0)
     * drops the last three characters and gives "2023-01-02\t10:20". Null gives "", and an
     * offset longer than the text gives "".
     */
    public static String sliceText(String text, int endOffset, int start) {
        if (text == null) {
            return "";
        }
        int end = text.length() + endOffset;
        if (end <= start) {
            return "";
        }
        return text.substring(start, end);
    }

    /**
     * An explicit intent for the activity carrying one string extra; the caller adds the rest
     * and starts it.
     */
    public static Intent createIntent(Context context, Class<?> activity, String key, String value) {
        Intent intent = new Intent(context, activity);
        intent.putExtra(key, value);
        return intent;
    }

    /**
     * Paints the view's background with the colour resource.
     */
    public static void setBackgroundColorRes(Context context, @ColorRes int colorRes, View view) {
        view.setBackgroundColor(ContextCompat.getColor(context, colorRes));
    }

    /**
     * Fills a ShapeView's shape with the colour resource and redraws its background.
     */
    public static void applyColor(@ColorRes int colorRes, ShapeDrawableBuilder builder) {
        builder.setSolidColor(ResourceUtils.getColor(colorRes)).intoBackground();
    }

    public static void setSolidColor(@ColorRes int colorRes, ShapeDrawableBuilder builder) {
        applyColor(colorRes, builder);
    }

    /**
     * Sets the picture of the status layout's empty view; a null layout is ignored.
     */
    public static void setEmptyIcon(StatusLayout statusLayout, @DrawableRes int iconRes) {
        if (statusLayout != null) {
            statusLayout.setIcon(iconRes);
        }
    }

    public static void setStatusIcon(StatusLayout statusLayout, @DrawableRes int iconRes) {
        setEmptyIcon(statusLayout, iconRes);
    }

    public static void setStatusImage(StatusLayout statusLayout, @DrawableRes int iconRes) {
        setEmptyIcon(statusLayout, iconRes);
    }

    /**
     * Ends the load-more animation for a page that just arrived. An empty or null page means the
     * list is exhausted: the footer switches to "no more data" and true tells the caller to stop
     * (nothing to append, page counter unchanged). Otherwise returns false and the caller appends.
     */
    public static boolean isLoadMoreEmpty(RefreshLayout refreshLayout, Collection<?> list) {
        if (ListUtils.isEmpty(list)) {
            if (refreshLayout != null) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
            return true;
        }
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore();
        }
        return false;
    }

    public static boolean isNoMoreData(RefreshLayout refreshLayout, Collection<?> list) {
        return isLoadMoreEmpty(refreshLayout, list);
    }

    public static boolean isEmptyData(RefreshLayout refreshLayout, Collection<?> list) {
        return isLoadMoreEmpty(refreshLayout, list);
    }

    public static boolean checkNoMoreData(RefreshLayout refreshLayout, Collection<?> list) {
        return isLoadMoreEmpty(refreshLayout, list);
    }

    public static boolean isLoadMoreFinished(RefreshLayout refreshLayout, Collection<?> list) {
        return isLoadMoreEmpty(refreshLayout, list);
    }

    public static boolean isRefreshInvalid(RefreshLayout refreshLayout, Collection<?> list) {
        return isLoadMoreEmpty(refreshLayout, list);
    }

    public static boolean hasNoMoreData(RefreshLayout refreshLayout, Collection<?> list) {
        return isLoadMoreEmpty(refreshLayout, list);
    }
}
