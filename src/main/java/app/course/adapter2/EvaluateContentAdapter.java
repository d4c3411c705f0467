/*
 * Binds user evaluations to rows with an avatar, a type icon, a sex icon, a user name, a time and
 * the evaluation text. Each bind loads three images through Glide with circle cropping and fills
 * the text views from the same entity.
 */
package app.course.adapter2;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.widget.view.DrawableTextView;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.course.EvaluateContentEntity;

import app.ui.base.BaseListAdapter;
import com.garlazo.kgc.http.glide.GlideApp;
import androidx.annotation.NonNull;
import com.hjq.base.BaseAdapter;

public final class EvaluateContentAdapter extends BaseListAdapter<EvaluateContentEntity> {
    public EvaluateContentAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public EvaluateContentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new EvaluateContentViewHolder();
    }

    public final class EvaluateContentViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        private final DrawableTextView userNameView = findViewById(R.id.tv_evaluate_user_name);
        private final ImageView avatarView = findViewById(R.id.iv_evaluate_user_avatar);
        private final ImageView sexView = findViewById(R.id.iv_evaluate_user_sex);
        private final TextView timeView = findViewById(R.id.tv_evaluate_time);
        private final TextView contentView = findViewById(R.id.tv_evaluate_content);
        private final ImageView tagView = findViewById(R.id.iv_evaluate_tag);

        private EvaluateContentViewHolder() {
            super(R.layout.evaluate_content_item_layout);
        }

        @Override
        public void onBindView(int position) {
            EvaluateContentEntity entity = getItem(position);
            // Glide replaces any earlier request on the same target, so a recycled row does not
            // end up showing the previous item's avatar.
            GlideApp.with(getContext()).load(entity.getAvatar()).circleCrop().into(avatarView);
            GlideApp.with(getContext()).load(entity.getTypeIcon()).circleCrop().into(tagView);
            // Every "T" in the creation time becomes two tabs, so a value shaped like
            // "<date>T<time>" shows date and time apart. The time must not be null, or replace
            // throws.
            String time = entity.getCreateTime().replace("T", "\t\t");
            timeView.setText(time);
            contentView.setText(entity.getEvaluateContent());
            // Sex 1 picks the man icon. Every other value, including 0, picks the woman icon.
            GlideApp.with(getContext()).load(entity.getSex() == 1 ? getDrawable(R.drawable.icon_man_circle) : getDrawable(R.drawable.icon_woman_circle)).circleCrop().into(sexView);
            userNameView.setText(entity.getUserName());
        }
    }
}
