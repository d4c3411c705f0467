/*
 * Long-click listener for one video comment's reply list; it hands each long press to
 * CommentViewHolder.onReplyItemLongClick along with the reply adapter it was built for.
 */
package app.ui.community.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseAdapter;

public final class ReplyLongClickListener implements BaseAdapter.OnItemLongClickListener {
    public final VideoCommentAdapter.CommentViewHolder viewHolder;
    public final VideoCommentAdapter.ReplyAdapter adapter;

    public ReplyLongClickListener(VideoCommentAdapter.CommentViewHolder viewHolder, VideoCommentAdapter.ReplyAdapter adapter) {
        this.viewHolder = viewHolder;
        this.adapter = adapter;
    }

    @Override
    public final boolean onItemLongClick(RecyclerView recyclerView, View itemView, int position) {
        // The holder's result decides whether the long press is consumed.
        return this.viewHolder.onReplyItemLongClick(this.adapter, recyclerView, itemView, position);
    }
}
