package app.ui.dialog;

import com.hjq.base.BaseDialog;

/**
 * Holds only static helpers and keeps no state of its own.
 */
public final class EventDispatchUtils {

    /**
     * Default cancel callback of {@link ItemBinder.ItemEventListener}; does nothing.
     */
    public static void onMenuCancel(ItemBinder.ItemEventListener eventListener, BaseDialog dialog) {
    }
}
