/*
 * Shows discussion groups as an expandable two-level list. Group rows carry a title and an arrow,
 * and the room rows under them carry a title and a hot value. A group click expands or collapses
 * its rooms through toggleExpand. A room click goes to the OnChildClickListener with the view
 * type, item and current adapter position. The casts in convert rely on each item's type matching
 * its view type.
 */
package app.ui.community.list;

import android.view.View;

import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.DiscussGroupEntity;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class DiscussGroupAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public static final int TYPE_PARENT = 0;
    public static final int TYPE_CHILD = 1;

    public interface OnChildClickListener {
        void onChildClick(int type, MultiItemEntity entity, int position);

    }

    /**
     * Null until a listener is set; room clicks made before then are ignored.
     */
    public OnChildClickListener childClickListener;

    public DiscussGroupAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_PARENT, R.layout.discuss_parent_item_layout);
        addItemType(TYPE_CHILD, R.layout.discuss_child_item_layout);
    }

    // collapses an expanded group, expands a collapsed one
    private void toggleExpand(BaseViewHolder helper, DiscussGroupEntity discussGroupEntity, View view) {
        // Read at click time, since toggling other groups shifts the adapter positions of the rows
        // below them.
        int position = helper.getAdapterPosition();
        // isExpanded() decides the direction: a group for which it is true gets collapsed, any other gets
        // expanded.
        if (discussGroupEntity.isExpanded()) {
            collapse(position, false);
        } else {
            expand(position, false);
        }
    }

    @Override
    public void convert(BaseViewHolder helper, MultiItemEntity item) {
        if (helper.getItemViewType() == TYPE_PARENT) {
            DiscussGroupEntity discussGroupEntity = (DiscussGroupEntity) item;
            helper.setText(R.id.tv_discuss_group_name, discussGroupEntity.getTitle());
            // The arrow icon is chosen from isExpanded() on every bind, so it only updates once the row is
            // rebound after a toggle.
            helper.setImageResource(R.id.iv_discuss_arrow, discussGroupEntity.isExpanded() ? R.drawable.icon_discuss_expend_on : R.drawable.icon_discuss_expend_off);
            helper.itemView.setOnClickListener(view -> toggleExpand(helper, discussGroupEntity, view));
        } else if (helper.getItemViewType() == TYPE_CHILD) {

            DiscussGroupEntity.SecondLevelBean secondLevelBean = (DiscussGroupEntity.SecondLevelBean) item;

            helper.setText(R.id.tv_discuss_group_room_name, secondLevelBean.getTitle());
            helper.setText(R.id.tv_discuss_group_room_hot, secondLevelBean.getHot());

            helper.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Room rows only report clicks; they never expand or collapse anything.
                    int position = helper.getAdapterPosition();
                    if (DiscussGroupAdapter.this.childClickListener != null) {
                        childClickListener.onChildClick(helper.getItemViewType(), item, position);
                    }
                }
            });
        }
    }

    /**
     * Replaces any earlier listener; passing null stops room click reporting.
     */
    public void setOnChildClickListener(OnChildClickListener l) {
        this.childClickListener = l;
    }
}
