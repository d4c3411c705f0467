/*
 * Lists tutor entities as cards, each with a rounded cover, a name, a game label, an online-state
 * badge, a count of students taught and a horizontal list of labels. Each bind reads the item at
 * the position and writes all views. The online status picks the badge text and one colour, which
 * is shared by the badge background and its dot. When labels exist, the label strip gets a fresh
 * layout manager and a UserLabelAdapter holding the item's label list.
 */
package app.course.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.shape.layout.ShapeFrameLayout;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.shape.view.ShapeView;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.community.UserLabelEntity;
import com.garlazo.kgc.http.response.course.TutorEntity;

import app.ui.base.BaseListAdapter;
import app.course.adapter2.UserLabelAdapter;
import com.garlazo.kgc.http.glide.GlideApp;
import app.util2.ListUtils;
import app.util2.TextSpanUtils;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.hjq.base.BaseAdapter;

/**
 *    desc   : 导师adapter
 */
public class TutorAdapter2 extends BaseListAdapter<TutorEntity> {

    public TutorAdapter2(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public TutorHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new TutorHolder();
    }

    /**
     * Eight views are looked up once in the initializer, which runs right after the super(layout)
     * call returns.
     */
    public final class TutorHolder extends BaseAdapter<?>.ViewHolder {

        // 封面图片
        private final ImageView coverView;
        // 状态和文字背景
        private final ShapeFrameLayout onlineLayout;
        // 在线状态点
        private final ShapeView onlineDotView;
        // 在线状态
        private final TextView onlineStateText;
        // 游戏
        private final ShapeTextView gameLabelView;
        // 导师名称
        private final TextView nameView;
        // 标签列表
        private final RecyclerView labelList;
        // 辅导数量
        private final TextView teachNumView;

        {
            coverView = findViewById(R.id.iv_tutor_cover);
            onlineLayout = findViewById(R.id.layout_tutor_online_state);
            onlineDotView = findViewById(R.id.view_tutor_online_state);
            onlineStateText = findViewById(R.id.tv_tutor_online_state);
            gameLabelView = findViewById(R.id.tv_tutor_game_label);
            nameView = findViewById(R.id.tv_tutor_name);
            labelList = findViewById(R.id.rv_tutor_label);
            teachNumView = findViewById(R.id.tv_tutor_teach_num);

        }

        private TutorHolder() {
            super(R.layout.more_tutor_item_layout);
        }

        /**
         * Name, cover and game label are written on every bind straight from the entity, with no
         * empty-value fallback.
         */
        @Override
        public void onBindView(int position) {
            TutorEntity item = getItem(position);

            // 导师名称
            nameView.setText(item.getDataUserNickname());

            // 导师封面图片
            GlideApp.with(getContext()).load(item.getCover())
                    .transform(new MultiTransformation<>(
                            new CenterCrop(),
                            new RoundedCorners((int) TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics())))
                    )
                    .into(coverView);

            // 游戏类型
            gameLabelView.setText(item.getGameName());

            // 在线状态 1在线 2忙碌 3离线
            if (item.getOnlineStatus() == 1) {
                // The layout background and the dot get the same colour in each branch. For
                // example, status 2 shows 忙碌 and paints both with color_FF4949.
                onlineStateText.setText("在线");
                onlineLayout.getShapeDrawableBuilder().setSolidColor(getColor(R.color.color_0DE757)).intoBackground();
                onlineDotView.getShapeDrawableBuilder().setSolidColor(getColor(R.color.color_0DE757)).intoBackground();
            } else if (item.getOnlineStatus() == 2) {
                onlineStateText.setText("忙碌");
                onlineLayout.getShapeDrawableBuilder().setSolidColor(getColor(R.color.color_FF4949)).intoBackground();
                onlineDotView.getShapeDrawableBuilder().setSolidColor(getColor(R.color.color_FF4949)).intoBackground();
            } else if (item.getOnlineStatus() == 3) {
                onlineStateText.setText("离线");
                onlineLayout.getShapeDrawableBuilder().setSolidColor(getColor(R.color.color_929292)).intoBackground();
                onlineDotView.getShapeDrawableBuilder().setSolidColor(getColor(R.color.color_929292)).intoBackground();
            }

            // 辅导学员数量
            if (item.getStudentNum() == null || item.getStudentNum() == 0) {
                // The null test comes first, so the == 0 comparison never unboxes null. A count of
                // 12 instead reaches the else branch and passes 已指导12 and 名学员 to
                // TextSpanUtils.concat.
                teachNumView.setVisibility(View.GONE);
            } else {
                // Visibility is restored here because a recycled row may have been hidden by an
                // earlier bind that had no students.
                teachNumView.setVisibility(View.VISIBLE);
                teachNumView.setText(
                        TextSpanUtils.concat(
                                new StringBuilder().append("已指导").append(item.getStudentNum()).toString(),
                                "名学员"
                        )
                );
            }

            // 标签列表
            if (ListUtils.isEmpty(item.getDataLabelList())) {
                // When the item has no labels the strip is only hidden. An adapter set by an
                // earlier bind stays attached but is not shown.
                labelList.setVisibility(View.GONE);
            } else {
                labelList.setVisibility(View.VISIBLE);
                // A new layout manager and a new UserLabelAdapter are created on every bind that
                // has labels, so rows never share a label adapter.
                LinearLayoutManager layoutManager =
                        new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
                labelList.setLayoutManager(layoutManager);

                BaseListAdapter<UserLabelEntity> userLabelAdapter = new UserLabelAdapter(getContext());
                labelList.setAdapter(userLabelAdapter);
                // setData runs after setAdapter, so the fresh adapter receives the item's labels
                // once it is attached to the strip.
                userLabelAdapter.setData(item.getDataLabelList());
            }

        }
    }
}
