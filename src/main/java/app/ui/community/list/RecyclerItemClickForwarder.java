/*
 * Forwards a long press on a reply row to the comment view holder, together with the reply adapter
 * captured at construction, so the holder knows which reply list was pressed.
 */
package app.ui.community.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseAdapter;

public final class RecyclerItemClickForwarder implements BaseAdapter.OnItemLongClickListener {
    public final ArticleCommentAdapter.ArticleCommentViewHolder owner;
    public final ArticleCommentAdapter.ArticleReplyAdapter target;

    public RecyclerItemClickForwarder(ArticleCommentAdapter.ArticleCommentViewHolder owner, ArticleCommentAdapter.ArticleReplyAdapter target) {
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final boolean onItemLongClick(RecyclerView recyclerView, View itemView, int position) {
        this.owner.onReplyItemLongClick(target, recyclerView, itemView, position);
        // Always returns false, whatever the holder did with the press.
        return false;
    }
}
