/*
 * Menu listener tied to one reply position on the more video comments screen: a chosen item passes
 * that position, the dialog, the item index and its data to onDeleteReplyAt, and a cancel goes to
 * EventDispatchUtils.onMenuCancel.
 */
package app.discover.publish;

import com.garlazo.kgc.ui.activity.discover.MoreVideoCommentActivity;

import app.ui.dialog.EventDispatchUtils;
import app.ui.dialog.ItemBinder;
import com.hjq.base.BaseDialog;

public final class MoreVideoCommentCallback implements ItemBinder.ItemEventListener {

    public final MoreVideoCommentActivity activity;
    /**
     * Final and fixed at construction, so each row gets its own listener.
     */
    public final int position;

    public MoreVideoCommentCallback(MoreVideoCommentActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void onItemClick(BaseDialog dialog, int i, Object data) {
        activity.onDeleteReplyAt(position, dialog, i, data);
    }
    @Override
    public void onCancel(BaseDialog dialog) {
        EventDispatchUtils.onMenuCancel(this, dialog);
    }

}
