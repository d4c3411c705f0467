/*
 * Binds SelectItemEntity rows in the same item layout as the selection list, but takes the checked
 * state from a SparseBooleanArray keyed by adapter position instead of from the entity. The caller
 * passes the array in, writes checks into it and rebinds rows to show them; this adapter only
 * reads it.
 */
package app.competition;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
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

public class JointSelectCheckedAdapter extends BaseListAdapter<SelectItemEntity> {
    /**
     * This is the same object the caller passed in, not a copy. A key is an item's position, so
     * entries must be moved if items are inserted, removed or reordered.
     */
    private final SparseBooleanArray checkedStates;

    public JointSelectCheckedAdapter(@NonNull Context context, SparseBooleanArray checkedStates) {
        super(context);
        this.checkedStates = checkedStates;
    }

    @NonNull
    @Override
    public JointSelectCheckedViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new JointSelectCheckedViewHolder();
    }

    public final class JointSelectCheckedViewHolder extends ViewHolder{

        private final ImageView avatarView = findViewById(R.id.iv_joint_select_avatar);
        private final TextView nameView = findViewById(R.id.tv_joint_select_name);
        private final TextView roleView = findViewById(R.id.tv_joint_select_role);
        private final TextView hasJointView = findViewById(R.id.tv_joint_select_has_joint);
        private final ShapeTextView flagView = findViewById(R.id.tv_joint_select_flag);
        private final ImageView checkBoxView = findViewById(R.id.cb_joint_select);

        public JointSelectCheckedViewHolder() {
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
            // Checked state is kept per position in the shared array
            checkBoxView.setVisibility(entity.isSelectFlag() ? View.VISIBLE : View.GONE);
            if (entity.isSelectFlag()) {
                // Selectable rows show no role text, which clears any message left by an earlier
                // bind of this holder.
                roleView.setText("");
                // SparseBooleanArray.get returns false for a position that was never stored, so
                // such rows show the unchecked drawable.
                if (checkedStates.get(position)) {
                    checkBoxView.setBackground(getDrawable(R.drawable.checkbox_checked_ic));
                } else {
                    checkBoxView.setBackground(getDrawable(R.drawable.compound_normal_ic));
                }
            } else if (!TextUtils.isEmpty(entity.getMes())) {
                // Only unselectable rows with a non-empty message set this text and the red color.
                roleView.setText(entity.getMes());
                roleView.setTextColor(getColor(R.color.color_FF4949));
            }
        }
    }
}
