package com.garlazo.kgc.action;

import androidx.annotation.StringRes;

import com.hjq.toast.Toaster;

/**
 *    desc   : 吐司意图
 *
 * Anything that shows a toast (activities, fragments, adapters, dialogs, views) implements this
 * and calls toast(...). The toast goes through Toaster, so no Context is needed here.
 */
public interface ToastAction {

    default void toast(CharSequence text) {
        DefaultImpls.toast(this, text);
    }

    default void toast(@StringRes int id) {
        DefaultImpls.toast(this, id);
    }

    default void toast(Object object) {
        DefaultImpls.toast(this, object);
    }

    /**
     * The default bodies as static methods, for implementers that override a toast method and
     * still want the default behaviour (BaseListFragment does).
     */
    final class DefaultImpls {

        private DefaultImpls() {}

        public static void toast(ToastAction owner, CharSequence text) {
            Toaster.show(text);
        }

        public static void toast(ToastAction owner, @StringRes int id) {
            Toaster.show(id);
        }

        /** Shows the object's text, "null" for null. */
        public static void toast(ToastAction owner, Object object) {
            Toaster.show(String.valueOf(object));
        }
    }
}
