package app.discover.publish;

import com.garlazo.kgc.ui.activity.discover.VideoDetailActivity;

import app.ui.dialog.EventDispatchUtils;
import app.ui.dialog.ItemBinder;
import com.hjq.base.BaseDialog;

/**
 * Menu listener tied to one comment position on the video detail screen: a chosen item passes that
 * position, the dialog, the item index and its data to deleteCommentAt, and a cancel goes to
 * EventDispatchUtils.onMenuCancel.
 */
public final class VideoDetailCallback implements ItemBinder.ItemEventListener {

    public final VideoDetailActivity activity;
    /**
     * Final and fixed at construction, so each row gets its own listener.
     */
    public final int position;

    public VideoDetailCallback(VideoDetailActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void onItemClick(BaseDialog dialog, int i, Object data) {
        activity.deleteCommentAt(position, dialog, i, data);
    }

    @Override
    public void onCancel(BaseDialog dialog) {
        EventDispatchUtils.onMenuCancel(this, dialog);
    }

}
