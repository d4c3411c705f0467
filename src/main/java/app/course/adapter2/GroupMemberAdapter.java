/*
 * Binds group members and invitation placeholders into rows with an avatar, a name, a creator flag
 * and a payment state. A real member loads its avatar and data. A placeholder row (getIsUnJoint
 * true) shows a plus icon, a grey invite label and an accent-stroked, padded avatar. Holders are
 * recycled between both kinds, so each holder captures the layout's default name colours, avatar
 * stroke and padding when it is created.
 */
package app.course.adapter2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hjq.shape.view.ShapeImageView;
import com.hjq.shape.view.ShapeTextView;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.course.GroupDetailEntity;

import app.ui.base.BaseListAdapter;
import com.garlazo.kgc.http.glide.GlideApp;
import androidx.annotation.NonNull;
import com.hjq.base.BaseAdapter;

public final class GroupMemberAdapter extends BaseListAdapter<GroupDetailEntity.UsersBean> {
    public GroupMemberAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public GroupMemberViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GroupMemberViewHolder();
    }

    public final class GroupMemberViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        private final ShapeImageView avatarView = findViewById(R.id.iv_group_user_avatar);
        private final TextView nameView = findViewById(R.id.tv_group_user_name);
        private final ShapeTextView flagView = findViewById(R.id.tv_group_user_flag);
        private final TextView stateView = findViewById(R.id.tv_group_state);
        /**
         * Field initialisers run after super() has inflated the layout, and in declaration order.
         * So nameView and avatarView are already found here, and these values are the untouched
         * layout defaults.
         */
        private final ColorStateList memberNameColors = nameView.getTextColors();
        private final int memberStrokeColor = avatarView.getShapeDrawableBuilder().getStrokeColor();
        private final int memberPaddingLeft = avatarView.getPaddingLeft();
        private final int memberPaddingTop = avatarView.getPaddingTop();
        private final int memberPaddingRight = avatarView.getPaddingRight();
        private final int memberPaddingBottom = avatarView.getPaddingBottom();

        private GroupMemberViewHolder() {
            super(R.layout.group_booking_person_item_layout);
        }

        @Override
        public void onBindView(int position) {
            // The member branch restores the name colour, avatar stroke and padding that the
            // placeholder changes on recycled views.
            if (!getItem(position).getIsUnJoint()) {
                nameView.setTextColor(memberNameColors);
                avatarView.getShapeDrawableBuilder().setStrokeColor(memberStrokeColor).intoBackground();
                avatarView.setPadding(memberPaddingLeft, memberPaddingTop, memberPaddingRight, memberPaddingBottom);
                GlideApp.with(getContext()).load(getItem(position).getAvatar()).circleCrop().into(avatarView);
                nameView.setText(getItem(position).getUserName());
                // A non-empty creator value marks the group creator. A null or empty value hides
                // the flag.
                if (!TextUtils.isEmpty(getItem(position).getCreator())) {
                    flagView.setVisibility(View.VISIBLE);
                } else {
                    flagView.setVisibility(View.GONE);
                }
                // Status 1 is shown as unpaid in the accent colour, and status 2 as paid in green.
                if (getItem(position).getStatus() == 1) {
                    stateView.setText("未付款");
                    stateView.setTextColor(getColor(R.color.common_accent_color));
                } else if (getItem(position).getStatus() == 2) {
                    stateView.setText("已付款");
                    stateView.setTextColor(getColor(R.color.color_00CB29));
                }
            } else {
                // The placeholder clears the flag and the state text, so nothing from a member
                // bound earlier stays visible.
                flagView.setVisibility(View.GONE);
                stateView.setText("");
                nameView.setText("邀请好友");
                nameView.setTextColor(getColor(R.color.color_A0A0A0));
                avatarView.getShapeDrawableBuilder().setStrokeColor(getColor(R.color.common_accent_color)).intoBackground();
                avatarView.setImageDrawable(getDrawable(R.drawable.icon_append));
                // getDimension returns pixels as a float, which is cast down to int. The same dp15
                // value goes on all four sides, so the icon is inset equally inside the stroke.
                avatarView.setPadding((int) getResources().getDimension(R.dimen.dp15), (int) getResources().getDimension(R.dimen.dp15), (int) getResources().getDimension(R.dimen.dp15), (int) getResources().getDimension(R.dimen.dp15));
            }
        }
    }
}
