/*
 * Adapts the dialog item listener to a comment view holder. An item click is passed to the holder
 * together with the reply adapter and reply index captured at construction, so one holder can tell
 * which reply's menu fired. Cancellation goes to EventDispatchUtils, with this forwarder as the
 * source.
 */
package app.ui.community.list;

import app.ui.dialog.EventDispatchUtils;
import app.ui.dialog.ItemBinder;

import com.hjq.base.BaseDialog;

public final class ItemEventForwarder implements ItemBinder.ItemEventListener {
    public final ArticleCommentAdapter.ArticleCommentViewHolder handler;
    public final ArticleCommentAdapter.ArticleReplyAdapter target;
    public final int index;

    public ItemEventForwarder(ArticleCommentAdapter.ArticleCommentViewHolder handler, ArticleCommentAdapter.ArticleReplyAdapter target, int idx) {
        this.handler = handler;
        this.target = target;
        this.index = idx;
    }

    @Override
    public final void onItemClick(BaseDialog owner, int id, Object data) {
        handler.onReplyItemClick(this.target, this.index, owner, id, data);
    }

    @Override
    public void onCancel(BaseDialog dialog) {
        EventDispatchUtils.onMenuCancel(this, dialog);
    }
}
