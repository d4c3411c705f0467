/*
 * Shows a three-level expandable list of discussion entries in one RecyclerView: top-level labels,
 * groups under them and rooms under the groups. Each level maps to its own layout through
 * addItemType, and convert casts each item to that level's entity class according to its view
 * type. Rows with children expand or collapse on click through the base adapter. Leaf rows,
 * meaning rooms and labels without children, report the click to the registered listener instead.
 */
package app.ui.community.list;

import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.community.ExpandableEntity;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class ExpandableCommentAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * View type codes. Each item's type must be one of these and must match the entity class that
     * convert casts it to for that code.
     */
    public final static int TYPE_LEVEL_0 = 0;
    public final static int TYPE_LEVEL_1 = 1;
    public final static int TYPE_LEVEL_2 = 2;


    //点击回调接口
    public interface ExpandableClickListener {
        /**
         * Receives the clicked row's view type, its item, its current adapter position, and the id
         * and name or title of a label or room.
         */
        void onItemClick(int viewType, MultiItemEntity data, int position, String id, String name);
    }

    /**
     * Null until set. Clicks on leaf rows are dropped while it is null.
     */
    public ExpandableClickListener clickListener;


    public ExpandableCommentAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_LEVEL_0, R.layout.item_expandable_lv0);
        addItemType(TYPE_LEVEL_1, R.layout.item_expandable_lv1);
        addItemType(TYPE_LEVEL_2, R.layout.item_expandable_lv2);
    }

    @Override
    public void convert(BaseViewHolder helper, MultiItemEntity item) {
        // The view type picks both the layout and the cast below, so an item whose type code does
        // not match its class throws ClassCastException.
        switch (helper.getItemViewType()) {
            case TYPE_LEVEL_0:
                ExpandableEntity lv0 = (ExpandableEntity) item;
                helper.setText(R.id.tv_label_name, lv0.getName());
                // isExpanded() decides the arrow icon and whether a click collapses or expands the row.
                helper.setImageResource(R.id.iv_arrow, lv0.isExpanded() ? R.drawable.icon_discuss_expend_on : R.drawable.icon_discuss_expend_off);
                helper.itemView.setOnClickListener(view -> {
                    // The position is read at click time rather than captured at bind, because
                    // expanding or collapsing rows above shifts positions after binding.
                    int position = helper.getAdapterPosition();
                    if (lv0.getSubItems() == null || lv0.getSubItems().size() == 0) {
                        if (clickListener != null) {
                            clickListener.onItemClick(helper.getItemViewType(), item, position, lv0.getId(), lv0.getName());
                        }
                    } else {
                        if (lv0.isExpanded()) {
                            collapse(position, true);
                        } else {
                            expand(position,true);
                        }
                    }
                });
                break;
            case TYPE_LEVEL_1:
                ExpandableEntity.DiscussGroupEntity lv1 = (ExpandableEntity.DiscussGroupEntity) item;
                helper.setText(R.id.tv_group_name, lv1.getTitle());
                // Groups always toggle on click and never call the listener, even when they hold
                // no rooms.
                helper.setImageResource(R.id.iv_arrow, lv1.isExpanded() ? R.drawable.icon_discuss_expend_on : R.drawable.icon_discuss_expend_off);
                helper.itemView.setOnClickListener(view -> {
                    int position = helper.getAdapterPosition();
                    if (lv1.isExpanded()) {
                        collapse(position, true);
                    } else {
                        expand(position,true);
                    }
                });
                break;
            case TYPE_LEVEL_2:
                ExpandableEntity.DiscussGroupEntity.SecondLevelBean lv2 = (ExpandableEntity.DiscussGroupEntity.SecondLevelBean) item;
                helper.setText(R.id.tv_room_name, lv2.getTitle());
                helper.setText(R.id.tv_discuss_group_room_hot, lv2.getHot());
                helper.itemView.setOnClickListener(view -> {
                    int position = helper.getAdapterPosition();
                    if (clickListener != null) {
                        // Rooms report their id and title. They have no arrow and never expand.
                        clickListener.onItemClick(helper.getItemViewType(), item, position, lv2.getId(), lv2.getTitle());
                    }
                });
                break;
        }
    }

    /**
     * Replaces any earlier listener. Passing null stops leaf clicks from being reported.
     */
    public void setClickListener(ExpandableClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
