/*
 * Binds the user list of a RobMicEntity into a ranked queue of rows. Each row shows its 1-based
 * rank, the nickname, a circular avatar, a cancel control and a status icon. The cancel control
 * appears only on the row whose user id equals the id of the user held by UserManager, and the
 * status icon only for status 2. Rank is derived from the adapter position, so it follows list
 * order and not any field of the item.
 */
package app.course.adapter2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.shape.view.ShapeTextView;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.course.RobMicEntity;

import androidx.annotation.NonNull;
import com.garlazo.kgc.manager.UserManager;
import app.ui.base.BaseListAdapter;
import com.garlazo.kgc.http.glide.GlideApp;
import com.hjq.base.BaseAdapter;

public final class RobMicAdapter extends BaseListAdapter<RobMicEntity.UserListBean> {

    public RobMicAdapter(Context context) {
        super(context);
    }

    @Override
    @NonNull
    public RobMicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // One layout serves every row, so viewType is not used.
        return new RobMicViewHolder();
    }

    public final class RobMicViewHolder extends BaseAdapter<?>.ViewHolder {

        private final TextView rankView;
        private final ImageView avatarView;
        private final TextView userNameView;
        private final ImageView stateView;
        private final ShapeTextView cancelView;

        private RobMicViewHolder() {
            super(R.layout.rob_mic_item_layout);
            rankView = findViewById(R.id.tv_rob_rank);
            avatarView = findViewById(R.id.iv_rob_avatar);
            userNameView = findViewById(R.id.tv_rob_user_name);
            stateView = findViewById(R.id.iv_rob_state);
            cancelView = findViewById(R.id.tv_rob_cancel);
        }

        @Override
        public void onBindView(int position) {
            RobMicEntity.UserListBean userListBean = getItem(position);
            // Position 0 shows "1" and position 4 shows "5". String.valueOf is needed because
            // setText(int) would treat the number as a string resource id.
            rankView.setText(String.valueOf(position + 1));
            userNameView.setText(getItem(position).getNickname());
            GlideApp.with(getContext()).load(userListBean.getAvatar()).circleCrop().into(avatarView);
            // TextUtils.equals is true when both ids are equal strings, or when both are null.
            // UserManager's getUser() must return a non-null user, or this line throws.
            if (TextUtils.equals(UserManager.getInstance().getUser().getId(),userListBean.getId())){
                cancelView.setVisibility(View.VISIBLE);
            }else {
                // INVISIBLE keeps the control's space, so the row layout does not shift between
                // the current user's row and other users' rows.
                cancelView.setVisibility(View.INVISIBLE);
            }
            // getStatus returns a boxed value, and intValue() throws NullPointerException if it is
            // null, so every item needs a status.
            if (userListBean.getStatus().intValue()==2){
                stateView.setVisibility(View.VISIBLE);
            }else {
                stateView.setVisibility(View.GONE);
            }
        }
    }
}
