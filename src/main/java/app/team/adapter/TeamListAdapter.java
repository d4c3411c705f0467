/*
 * Binds the user's team list, where each entity is either a real team or a placeholder action row.
 * A team row shows the circular badge, name, member count, team code and brief, plus a captain
 * icon when the signed-in user is the captain, and hides the create controls. A placeholder row
 * hides all team views and shows a create or search button chosen by the entity's click type. Each
 * branch sets every view's visibility, so a recycled row can switch between kinds without
 * leftovers.
 */
package app.team.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.hjq.widget.view.DrawableTextView;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.team.TeamEntity;

import app.ui.base.BaseListAdapter;
import com.garlazo.kgc.http.glide.GlideApp;
import com.garlazo.kgc.manager.UserManager;
import app.util2.TextSpanUtils;
import app.text.support.builder.StringBuilders;

public final class TeamListAdapter extends BaseListAdapter<TeamEntity> {

    public TeamListAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public TeamViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TeamViewHolder();
    }

    public final class TeamViewHolder extends ViewHolder {

        /**
         * All views are looked up once in the constructor, after the layout id has been passed to
         * super, and reused on every bind.
         */
        private final ImageView avatarView;
        private final TextView nameView;
        private final ImageView captainView;
        private final DrawableTextView memberNumView;
        private final DrawableTextView idView;
        private final DrawableTextView briefView;
        private final ImageView createButton;
        private final TextView createText;

        public TeamViewHolder() {
            super(R.layout.my_team_item_layout);
            avatarView = findViewById(R.id.iv_team_avatar);
            nameView = findViewById(R.id.tv_team_name);
            captainView = findViewById(R.id.iv_team_captain);
            memberNumView = findViewById(R.id.tv_team_member_num);
            idView = findViewById(R.id.tv_team_id);
            briefView = findViewById(R.id.tv_team_brief);
            createButton = findViewById(R.id.btn_create_team);
            createText = findViewById(R.id.tv_team_create);
        }

        @Override
        public void onBindView(int position) {
            TeamEntity entity = getItem(position);
            if (entity.isShowAvatar()) {
                avatarView.setVisibility(View.VISIBLE);
                nameView.setVisibility(View.VISIBLE);
                memberNumView.setVisibility(View.VISIBLE);
                idView.setVisibility(View.VISIBLE);
                briefView.setVisibility(View.VISIBLE);
                createButton.setVisibility(View.GONE);
                createText.setVisibility(View.GONE);
                GlideApp.with(getContext()).load(entity.getTeamBadge()).transform(new CircleCrop()).into(avatarView);
                nameView.setText(entity.getTeamName());
                if (TextUtils.equals(entity.getCaptainId(), UserManager.getInstance().getUser().getUserId())) {
                    captainView.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE keeps the icon's space in the layout, unlike the GONE used in the
                    // placeholder branch.
                    captainView.setVisibility(View.INVISIBLE);
                }
                // Each value gets a full-width colon prefix. A member count of 12 is built as
                // "：12" and passed with the "人" suffix to concat.
                memberNumView.setText(TextSpanUtils
                        .concat(StringBuilders.withPrefix("：").append(entity.getTeamNum()).toString(), "人"));
                idView.setText(TextSpanUtils
                        .concat(StringBuilders.withPrefix("：").append(entity.getTeamCode()).toString()));
                // An empty or null brief shows a fixed placeholder text instead of a colon
                // followed by nothing.
                briefView.setText(TextUtils.isEmpty(entity.getBrief()) ? "：暂无战队介绍" : TextSpanUtils.concat(StringBuilders.withPrefix("：")
                        .append(entity.getBrief()).toString()));
            } else {
                // Item without a team: offers creating or searching a team instead
                avatarView.setVisibility(View.GONE);
                nameView.setVisibility(View.GONE);
                memberNumView.setVisibility(View.GONE);
                idView.setVisibility(View.GONE);
                briefView.setVisibility(View.GONE);
                captainView.setVisibility(View.GONE);
                createButton.setVisibility(View.VISIBLE);
                createText.setVisibility(View.VISIBLE);
                // Click type 1 selects the create action; every other value, 0 included, falls
                // through to search.
                if (entity.getClickType() == 1) {
                    createText.setText("创建战队");
                    createButton.setImageDrawable(getDrawable(R.drawable.icon_team_create));
                } else {
                    createText.setText("搜索战队");
                    createButton.setImageDrawable(getDrawable(R.drawable.icon_team_btn_search));
                }
            }
        }
    }
}
