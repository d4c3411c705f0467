/*
 * Binds daily tasks into rows that hold a title, a growth-value line, a circular icon and an
 * action button. Each bind reads the task from getItem(position) and rewrites every view, so a
 * reused holder keeps nothing from its previous row. The title adds a done/total counter only when
 * the total exceeds one. The button style depends on whether the done count equals the total.
 */
package app.ui.adapter.community;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hjq.shape.view.ShapeTextView;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.user.UserDailyTaskEntity;

import app.ui.base.BaseListAdapter;
import com.garlazo.kgc.http.glide.GlideApp;
import app.util2.TextSpanUtils;

public final class DailyTaskAdapter extends BaseListAdapter<UserDailyTaskEntity> {

    public DailyTaskAdapter(Context context) {
        super(context);
    }

    @Override
    public @NonNull DailyTaskAdapter.DailyTaskViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DailyTaskAdapter.DailyTaskViewHolder();
    }

    public final class DailyTaskViewHolder extends ViewHolder{
        private final TextView title = findViewById(R.id.tv_task_name);
        private final TextView value = findViewById(R.id.tv_task_value);
        private final ImageView icon = findViewById(R.id.iv_task_icon);
        private final ShapeTextView actionButton = findViewById(R.id.btn_do_task);

        private DailyTaskViewHolder() {
            super(R.layout.daily_task_item_layout);
        }

        @Override
        public void onBindView(int position) {
            // Repeatable tasks show their progress next to the name
            if(getItem(position).getNum() != null){
                // A single-run task shows only its name; totals of zero or less also show only
                // the name.
                if(getItem(position).getNum() <= 1){
                    title.setText(getItem(position).getName());
                }else if(getItem(position).getNum() > 1){
                    if(getItem(position).getDoNum() != null){
                        // With a total of 3 and 1 done, the title is the name, a tab, then
                        // "(1/3)".
                        title.setText(TextSpanUtils.concat(getItem(position).getName() + "\t(" + getItem(position).getDoNum() + "/" + getItem(position).getNum() + ")"));
                    } else{
                        // A null done count is shown as 0, so a total of 3 gives "(0/3)".
                        title.setText(TextSpanUtils.concat(getItem(position).getName() + "\t(0/" + getItem(position).getNum() + ")"));
                    }
                }
            } else{
                title.setText(getItem(position).getName());
            }

            // The award is appended to the "成长值+" prefix as text, so an award of 5 shows "成长值+5".
            value.setText(TextSpanUtils.concat("成长值+" + getItem(position).getAwardGrowthValue()));
            // circleCrop has Glide crop the icon into a circle before it is set on the ImageView.
            GlideApp.with(getContext()).load(getItem(position).getIcon()).circleCrop().into(icon);

            // Only done == total greys the button; a partly done task, or a null done count (not
            // started), shows the accent "去完成" button.
            if(getItem(position).getDoNum() != null && getItem(position).getDoNum().equals(getItem(position).getNum())){
                // Integer.equals compares the values, where == on two boxed Integers would compare
                // references. With 3 done of 3, the button gets a white fill, a grey outline and
                // grey "已完成" text.
                actionButton.getShapeDrawableBuilder()
                        .setStrokeColor(getColor(R.color.color_B9B9B9))
                        .setSolidColor(getColor(R.color.white))
                        .intoBackground();
                actionButton.setTextColor(getColor(R.color.color_B9B9B9));
                actionButton.setText("已完成");
            } else{
                // Both branches set the outline, fill, text colour and text, so a holder reused
                // from a finished task returns to the accent style.
                actionButton.getShapeDrawableBuilder()
                        .setStrokeColor(getColor(R.color.common_accent_color))
                        .setSolidColor(getColor(R.color.common_accent_color))
                        .intoBackground();
                actionButton.setTextColor(getColor(R.color.white));
                actionButton.setText("去完成");
            }
        }
    }
}
