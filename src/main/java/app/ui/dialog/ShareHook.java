/*
 * Exposes a static configure hook whose empty body leaves the listener and dialog unchanged.
 */
package app.ui.dialog;

import com.hjq.base.BaseDialog;

public final class ShareHook {

    public static void configure(SelectDialog.OnSelectListener listener, BaseDialog dialog) {
    }
}
