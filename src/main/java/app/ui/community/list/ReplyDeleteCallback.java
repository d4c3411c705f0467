/*
 * Menu-item callback that stores a video comment row, its reply adapter and a reply position. It
 * forwards a menu click to CommentViewHolder.onReplyItemClick, which deletes that reply.
 */
package app.ui.community.list;

import app.ui.dialog.ItemBinder;
import com.hjq.base.BaseDialog;

public final class ReplyDeleteCallback  implements ItemBinder.ItemEventListener {
    public final VideoCommentAdapter.CommentViewHolder viewHolder;
    public final VideoCommentAdapter.ReplyAdapter adapter;
    public final int position;

    public ReplyDeleteCallback(VideoCommentAdapter.CommentViewHolder viewHolder, VideoCommentAdapter.ReplyAdapter adapter, int position) {
        this.viewHolder = viewHolder;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onItemClick(BaseDialog dialog, int index, Object optionData) {
        // The menu index and data are passed on unchanged.
        this.viewHolder.onReplyItemClick(this.adapter, this.position, dialog, index, optionData);
    }
}
