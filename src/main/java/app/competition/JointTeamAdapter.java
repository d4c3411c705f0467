/*
 * Shows an expandable list of teams, where each team row is followed by its member rows while it
 * is expanded. Rows are told apart by view type: parent rows bind a TeamEntity and child rows bind
 * a member bean, and the casts in convert rely on each item matching its registered type. Clicks
 * on members, and on teams that have no members, go to the OnChildClickListener with the view
 * type, item and current adapter position. Clicks on teams that have members expand or collapse
 * them through the base adapter.
 */
package app.competition;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.competition.CompetitionScheduleEntity;
import com.garlazo.kgc.http.response.team.TeamEntity;

import com.garlazo.kgc.http.glide.GlideApp;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class JointTeamAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * View type ids registered in the constructor: parent rows are teams and child rows are their
     * members.
     */
    public static final int TYPE_PARENT = 0;
    public static final int TYPE_CHILD = 1;

    /**
     * Receives the row's view type, so one callback can tell a member click from a click on a team
     * without members.
     */
    public interface OnChildClickListener {
        void onChildClick(int type, MultiItemEntity entity, int position);
    }

    /**
     * Null until a listener is set; every click checks it first, so clicks before then are
     * dropped.
     */
    public OnChildClickListener childClickListener;

    /**
     * Maps each of the two view types to its own row layout.
     */
    public JointTeamAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_PARENT, R.layout.joint_parent_item_layout);
        addItemType(TYPE_CHILD, R.layout.joint_child_item_layout);
    }

    @Override
    public void convert(@org.jetbrains.annotations.NotNull BaseViewHolder helper, MultiItemEntity item) {
        if (helper.getItemViewType() == TYPE_PARENT) {
            TeamEntity entity = (TeamEntity) item;

            GlideApp.with(mContext).load(entity.getTeamBadge())
                    .circleCrop()
                    .into((ImageView) helper.getView(R.id.iv_joint_parent_item_avatar));

            helper.setText(R.id.tv_joint_parent_name, entity.getTeamName());
            // The arrow reflects isExpanded() at bind time: the down arrow for an expanded team
            // and the right arrow for a collapsed one.
            helper.setImageResource(R.id.iv_joint_parent_item_arrow, entity.isExpanded() ? R.drawable.arrows_bottom_ic_white : R.drawable.arrows_right_ic_white);
            helper.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The position is read at click time rather than at bind time, because
                    // expanding or collapsing earlier teams shifts the rows below them.
                    int position = helper.getAdapterPosition();
                    // a team without members reports the click, otherwise it toggles its member list
                    if (entity.getSubItems() == null || entity.getSubItems().size() == 0) {

                        if (JointTeamAdapter.this.childClickListener != null) {
                            childClickListener.onChildClick(helper.getItemViewType(), item, position);
                        }
                    } else {
                        // isExpanded() true means the team is expanded, so the click collapses it.
                        // Otherwise the click expands it.
                        if (entity.isExpanded()) {
                            // The false argument asks the base adapter to change the rows without
                            // animation; expand below uses it the same way.
                            collapse(position, false);
                        } else {
                            expand(position, false);
                        }
                    }

                }
            });
        } else if (helper.getItemViewType() == TYPE_CHILD) {
            CompetitionScheduleEntity.MyTeamUsersBean myTeamUsersBean = (CompetitionScheduleEntity.MyTeamUsersBean) item;

            GlideApp.with(mContext).load(myTeamUsersBean.getUserAvatar())
                    .circleCrop()
                    .into((ImageView) helper.getView(R.id.iv_joint_child_avatar));

            helper.setText(R.id.tv_joint_child_name, myTeamUsersBean.getUserName());
            helper.setText(R.id.tv_joint_child_role, myTeamUsersBean.getGameRoleName());

            // Integer.MIN_VALUE is Glide's SIZE_ORIGINAL, so the level icon loads at its own size,
            // and RGB_565 decoding uses two bytes per pixel.
            GlideApp.with(mContext).load(myTeamUsersBean.getUserLvIcon())
                    .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .format(com.bumptech.glide.load.DecodeFormat.PREFER_RGB_565)
                    .into((ImageView) helper.getView(R.id.iv_user_lv));

            // Sex "1" and "2" pick an icon. Any other value shows no icon.
            if (TextUtils.equals(myTeamUsersBean.getUserSex(), "1")) {
                GlideApp.with(mContext).load(R.drawable.icon_sparring_sex_man)
                        .into((ImageView) helper.getView(R.id.iv_user_sex));
            } else if (TextUtils.equals(myTeamUsersBean.getUserSex(), "2")) {
                GlideApp.with(mContext).load(R.drawable.icon_sparring_sex_woman)
                        .into((ImageView) helper.getView(R.id.iv_user_sex));
            } else {
                // Clearing through Glide cancels a sex icon load still pending from an earlier
                // bind; the null drawable then empties the view.
                GlideApp.with(mContext).clear((ImageView) helper.getView(R.id.iv_user_sex));
                ((ImageView) helper.getView(R.id.iv_user_sex)).setImageDrawable(null);
            }

            helper.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Member rows never toggle anything; every click on one is only forwarded,
                    // with the position read at click time.
                    int position = helper.getAdapterPosition();
                    if (JointTeamAdapter.this.childClickListener != null) {
                        childClickListener.onChildClick(helper.getItemViewType(), item, position);
                    }
                }
            });
        }
    }

    /**
     * Replaces any earlier listener; passing null turns click reporting off.
     */
    public void setOnChildClickListener(OnChildClickListener l) {
        this.childClickListener = l;
    }
}
