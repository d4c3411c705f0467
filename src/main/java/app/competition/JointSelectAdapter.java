/*
 * Binds each SelectItemEntity to a player row in a selection list. Each row has a circle-cropped
 * avatar, the user name and a captain badge. Depending on isSelectFlag, it then shows either a
 * checkbox with the game role name or a red message. The checked look comes from the entity's own
 * user isSelect value, so a caller toggles a row by changing that value and rebinding it. Each
 * view holder looks up its views once and keeps the role view's starting colors so it can restore
 * them later.
 */
package app.competition;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hjq.shape.view.ShapeTextView;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.competition.SelectItemEntity;

import app.ui.base.BaseListAdapter;
import com.garlazo.kgc.http.glide.GlideApp;
import app.util2.TextSpanUtils;

public class JointSelectAdapter extends BaseListAdapter<SelectItemEntity> {
    public JointSelectAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public JointSelectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new JointSelectViewHolder();
    }

    public final class JointSelectViewHolder extends ViewHolder {
        /**
         * Field initializers run after the super constructor call, so these lookups happen once
         * per holder in the layout passed to it, not on each bind.
         */
        private final ImageView avatarView = findViewById(R.id.iv_joint_select_avatar);
        private final TextView nameView = findViewById(R.id.tv_joint_select_name);
        private final TextView roleView = findViewById(R.id.tv_joint_select_role);
        private final TextView hasJointView = findViewById(R.id.tv_joint_select_has_joint);
        private final ShapeTextView flagView = findViewById(R.id.tv_joint_select_flag);
        private final ImageView checkBoxView = findViewById(R.id.cb_joint_select);
        /**
         * Captured before any bind can turn the text red, so it holds the layout's original
         * colors.
         */
        private final ColorStateList roleDefaultColors = roleView.getTextColors();

        public JointSelectViewHolder() {
            super(R.layout.competition_select_item_layout);
        }

        @Override
        public void onBindView(int position) {
            SelectItemEntity entity = getItem(position);
            GlideApp.with(getContext())
                    .load(entity.getUser().getUserAvatar())
                    .circleCrop()
                    .into(avatarView);
            nameView.setText(entity.getUser().getUserName());
            // Only a captain flag of exactly 1 shows the badge. Both branches set visibility
            // because a reused holder may still show the previous row's state.
            if (entity.getUser().getCaptainFlag() == 1) {
                flagView.setVisibility(View.VISIBLE);
            } else {
                flagView.setVisibility(View.GONE);
            }
            // Selectable items show a checkbox, the others show the reason in red
            checkBoxView.setVisibility(entity.isSelectFlag() ? View.VISIBLE : View.GONE);
            if (entity.isSelectFlag()) {
                // The checkbox is hidden for unselectable rows.
                if (entity.getUser().isSelect()) {
                    checkBoxView.setBackground(getDrawable(R.drawable.checkbox_checked_ic));
                } else {
                    checkBoxView.setBackground(getDrawable(R.drawable.compound_normal_ic));
                }
                // Text color is reset here, so a row that earlier showed a reason in red is restored.
                roleView.setTextColor(roleDefaultColors);
                // The label prefix and the game role name are joined into one text.
                roleView.setText(TextSpanUtils.concat("游戏昵称：", entity.getUser().getGameRoleName()));
            } else if (!TextUtils.isEmpty(entity.getMes())) {
                roleView.setText(entity.getMes());
                roleView.setTextColor(getColor(R.color.color_FF4949));
            }
        }
    }
}
