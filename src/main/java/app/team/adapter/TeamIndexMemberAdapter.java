/*
 * Binds the member rows of a team's index page. Each row loads the member's avatar as a circle, a
 * level icon, the name, a sex icon, and a captain tag when the captain flag is "1". Every view is
 * set on each bind, including the clearing branches, so reused rows do not carry over a previous
 * member's icon or tag.
 */
package app.team.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.target.Target;
import com.hjq.shape.view.ShapeTextView;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.team.TeamDetailEntity;

import app.ui.base.BaseListAdapter;
import com.garlazo.kgc.http.glide.GlideApp;

public final class TeamIndexMemberAdapter extends BaseListAdapter<TeamDetailEntity.UsersBean> {
    public TeamIndexMemberAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public IndexMemberViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new IndexMemberViewHolder();
    }

    public final class IndexMemberViewHolder extends ViewHolder {

        private final AppCompatImageView avatarView = findViewById(R.id.iv_member_avatar);
        private final ImageView levelView = findViewById(R.id.iv_user_lv);
        private final AppCompatTextView nameView = findViewById(R.id.tv_member_name);
        private final AppCompatImageView sexView = findViewById(R.id.iv_member_sex);
        private final ShapeTextView captainFlagView = findViewById(R.id.tv_captain_flag);

        public IndexMemberViewHolder() {
            super(R.layout.team_index_member_item_layout);
        }

        @Override
        public void onBindView(int position) {
            GlideApp.with(getContext()).load(getItem(position).getDataUserAvatar()).transform(new CircleCrop()).into(avatarView);

            // The level icon is decoded at its original pixel size rather than the view's size.
            // RGB_565 asks Glide for a 2-byte-per-pixel format without alpha to reduce memory,
            // though Glide may still use ARGB_8888 for images that need transparency.
            GlideApp.with(getContext()).load(getItem(position).getUserLvIcon())
                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .format(DecodeFormat.PREFER_RGB_565).into(levelView);

            nameView.setText(getItem(position).getDataUserName());
            // Sex "1" loads the male icon and "2" the female icon; any other value clears the view.
            if (TextUtils.equals(getItem(position).getDataUserSex(), "1")) {
                GlideApp.with(getContext()).load(R.drawable.icon_man_circle).into(sexView);
            } else if (TextUtils.equals(getItem(position).getDataUserSex(), "2")) {
                GlideApp.with(getContext()).load(R.drawable.icon_woman_circle).into(sexView);
            } else {
                // Clearing the request first cancels any pending male or female icon load from an
                // earlier bind, which could otherwise land after the drawable is nulled.
                GlideApp.with(getContext()).clear(sexView);
                sexView.setImageDrawable(null);
            }
            // Only the exact string "1" shows the tag; null or any other value hides it.
            if (TextUtils.equals(getItem(position).getCaptainFlag(), "1")) {
                captainFlagView.setVisibility(View.VISIBLE);
            } else {
                captainFlagView.setVisibility(View.GONE);
            }
        }
    }
}
