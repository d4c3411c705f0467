/*
 * Each default method only forwards to a static twin in DefaultImpls, passing itself as owner, so
 * the real bodies live in one place that an override can still reach. The setters and getters
 * there call owner.getTitleBar() anew on every use and never keep the bar, which leaves lookup and
 * caching to the implementer; AppActivity, for one, caches what obtainTitleBar finds in its
 * content view. The click handlers are empty, and obtainTitleBar searches the given group without
 * touching owner.
 */
package com.garlazo.kgc.action;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;

/**
 *    desc   : 标题栏意图
 *
 * Screens with a TitleBar in their layout: the bar is found in the content view, its clicks come
 * back here, and its texts and icons are set through these methods. Every method does nothing
 * (or returns null) while the screen has no TitleBar.
 */
public interface TitleBarAction extends OnTitleBarListener {

    /**
     * The one method implementers must supply; it may return null, for instance before a layout is
     * set, and every forwarding method below tolerates that.
     */
    @Nullable
    TitleBar getTitleBar();

    /**
     * 左项被点击
     */
    @Override
    default void onLeftClick(View view) {
        DefaultImpls.onLeftClick(this, view);
    }

    /**
     * 标题被点击
     */
    @Override
    default void onTitleClick(View view) {
        DefaultImpls.onTitleClick(this, view);
    }

    /**
     * 右项被点击
     */
    @Override
    default void onRightClick(View view) {
        DefaultImpls.onRightClick(this, view);
    }

    /**
     * 设置标题栏的标题
     */
    default void setTitle(@StringRes int id) {
        // The id goes to TitleBar.setTitle(int) unchanged, so the bar resolves the string;
        // AppActivity overrides this to resolve it with getString and also set the window title.
        DefaultImpls.setTitle(this, id);
    }

    /**
     * 设置标题栏的标题
     */
    default void setTitle(CharSequence title) {
        DefaultImpls.setTitle(this, title);
    }

    /**
     * 设置标题栏的左标题
     */
    default void setLeftTitle(@StringRes int id) {
        DefaultImpls.setLeftTitle(this, id);
    }

    default void setLeftTitle(CharSequence text) {
        DefaultImpls.setLeftTitle(this, text);
    }

    default CharSequence getLeftTitle() {
        // Yields null, not an empty string, when no bar is found, so check before reading the
        // text.
        return DefaultImpls.getLeftTitle(this);
    }

    /**
     * 设置标题栏的右标题
     */
    default void setRightTitle(@StringRes int id) {
        DefaultImpls.setRightTitle(this, id);
    }

    default void setRightTitle(CharSequence text) {
        DefaultImpls.setRightTitle(this, text);
    }

    default CharSequence getRightTitle() {
        return DefaultImpls.getRightTitle(this);
    }

    /**
     * 设置标题栏的左图标
     */
    default void setLeftIcon(@DrawableRes int id) {
        DefaultImpls.setLeftIcon(this, id);
    }

    default void setLeftIcon(Drawable drawable) {
        DefaultImpls.setLeftIcon(this, drawable);
    }

    @Nullable
    default Drawable getLeftIcon() {
        return DefaultImpls.getLeftIcon(this);
    }

    /**
     * 设置标题栏的右图标
     */
    default void setRightIcon(@DrawableRes int id) {
        DefaultImpls.setRightIcon(this, id);
    }

    default void setRightIcon(Drawable drawable) {
        DefaultImpls.setRightIcon(this, drawable);
    }

    @Nullable
    default Drawable getRightIcon() {
        return DefaultImpls.getRightIcon(this);
    }

    /**
     * 递归获取 ViewGroup 中的 TitleBar 对象
     */
    @Nullable
    default TitleBar obtainTitleBar(ViewGroup group) {
        // Nothing is cached here and each call walks the tree again, so implementers should store
        // the result as AppActivity does.
        return DefaultImpls.obtainTitleBar(this, group);
    }

    /**
     * The default bodies as static methods taking the owner, for implementers that override a
     * method and still want the default behaviour (TitleBarFragment does).
     */
    final class DefaultImpls {

        /**
         * Private so this holder of static bodies is never instantiated.
         */
        private DefaultImpls() {}

        /** By default the left item does nothing; AppActivity closes the screen. */
        public static void onLeftClick(TitleBarAction owner, View view) {}

        /**
         * Title and right clicks are ignored unless an implementer overrides them, because both
         * bodies are empty.
         */
        public static void onTitleClick(TitleBarAction owner, View view) {}

        public static void onRightClick(TitleBarAction owner, View view) {}

        public static void setTitle(TitleBarAction owner, @StringRes int id) {
            // Read once into a local so the null check and the call use the same instance, and so
            // a searching getTitleBar, like AppActivity's before a bar is found, runs only once
            // per call.
            TitleBar titleBar = owner.getTitleBar();
            if (titleBar != null) {
                titleBar.setTitle(id);
            }
        }

        public static void setTitle(TitleBarAction owner, CharSequence title) {
            TitleBar titleBar = owner.getTitleBar();
            if (titleBar != null) {
                titleBar.setTitle(title);
            }
        }

        public static void setLeftTitle(TitleBarAction owner, @StringRes int id) {
            TitleBar titleBar = owner.getTitleBar();
            if (titleBar != null) {
                titleBar.setLeftTitle(id);
            }
        }

        public static void setLeftTitle(TitleBarAction owner, CharSequence text) {
            TitleBar titleBar = owner.getTitleBar();
            if (titleBar != null) {
                titleBar.setLeftTitle(text);
            }
        }

        @Nullable
        public static CharSequence getLeftTitle(TitleBarAction owner) {
            TitleBar titleBar = owner.getTitleBar();
            // The conditional keeps the getter total: no bar means null rather than a
            // NullPointerException.
            return titleBar != null ? titleBar.getLeftTitle() : null;
        }

        public static void setRightTitle(TitleBarAction owner, @StringRes int id) {
            TitleBar titleBar = owner.getTitleBar();
            if (titleBar != null) {
                titleBar.setRightTitle(id);
            }
        }

        public static void setRightTitle(TitleBarAction owner, CharSequence text) {
            TitleBar titleBar = owner.getTitleBar();
            if (titleBar != null) {
                titleBar.setRightTitle(text);
            }
        }

        @Nullable
        public static CharSequence getRightTitle(TitleBarAction owner) {
            TitleBar titleBar = owner.getTitleBar();
            return titleBar != null ? titleBar.getRightTitle() : null;
        }

        public static void setLeftIcon(TitleBarAction owner, @DrawableRes int id) {
            TitleBar titleBar = owner.getTitleBar();
            if (titleBar != null) {
                titleBar.setLeftIcon(id);
            }
        }

        public static void setLeftIcon(TitleBarAction owner, Drawable drawable) {
            TitleBar titleBar = owner.getTitleBar();
            if (titleBar != null) {
                titleBar.setLeftIcon(drawable);
            }
        }

        @Nullable
        public static Drawable getLeftIcon(TitleBarAction owner) {
            TitleBar titleBar = owner.getTitleBar();
            return titleBar != null ? titleBar.getLeftIcon() : null;
        }

        public static void setRightIcon(TitleBarAction owner, @DrawableRes int id) {
            TitleBar titleBar = owner.getTitleBar();
            if (titleBar != null) {
                titleBar.setRightIcon(id);
            }
        }

        public static void setRightIcon(TitleBarAction owner, Drawable drawable) {
            TitleBar titleBar = owner.getTitleBar();
            if (titleBar != null) {
                titleBar.setRightIcon(drawable);
            }
        }

        @Nullable
        public static Drawable getRightIcon(TitleBarAction owner) {
            TitleBar titleBar = owner.getTitleBar();
            return titleBar != null ? titleBar.getRightIcon() : null;
        }

        /**
         * Depth-first search of the group for the first TitleBar; null when there is none (or no
         * group yet).
         */
        @Nullable
        public static TitleBar obtainTitleBar(TitleBarAction owner, ViewGroup group) {
            // Only the outermost call can see null here; recursive calls always pass a child
            // already cast to ViewGroup.
            if (group == null) {
                return null;
            }
            // Children are scanned by index and each subtree is searched fully before the next
            // sibling, so the first match in pre-order wins: if child 0 holds a TitleBar two
            // levels down and child 1 is a TitleBar, the nested one under child 0 is returned.
            for (int i = 0; i < group.getChildCount(); i++) {
                View view = group.getChildAt(i);
                // Tested before the ViewGroup branch, so a matching view is returned itself
                // instead of being searched into.
                if (view instanceof TitleBar) {
                    return (TitleBar) view;
                }
                if (view instanceof ViewGroup) {
                    // Recursion depth equals the nesting depth of the layout; a null result only
                    // moves the loop on to the next sibling.
                    TitleBar titleBar = obtainTitleBar(owner, (ViewGroup) view);
                    if (titleBar != null) {
                        return titleBar;
                    }
                }
            }
            // Reached when no child at any depth is a TitleBar, including an empty group with zero
            // children.
            return null;
        }
    }
}
