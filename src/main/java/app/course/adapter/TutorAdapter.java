/*
 * Binds tutor entries into cards with a cover, an online state, a game label, a name, a brief, a
 * student count and a horizontal row of user labels. Each bind reads one tutor at the given
 * position and sets each view from it. The brief, the student count and the label row are hidden
 * when their data is empty. The label row is a nested RecyclerView that gets its own layout
 * manager and a new UserLabelAdapter on each bind that has labels.
 */
package app.course.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.hjq.shape.view.ShapeTextView;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.community.UserLabelEntity;
import com.garlazo.kgc.http.response.course.TutorEntity;

import app.ui.base.BaseListAdapter;
import app.course.adapter2.UserLabelAdapter;
import com.garlazo.kgc.http.glide.GlideApp;
import app.util2.ListUtils;
import app.util2.TextSpanUtils;
import com.hjq.base.BaseAdapter;

/**
 * @describe 导师列表
 */
public final class TutorAdapter extends BaseListAdapter<TutorEntity> {
    public TutorAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public TutorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TutorViewHolder();
    }

    public final class TutorViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final ImageView cover = findViewById(R.id.iv_tutor_cover);
        private final TextView onlineState = findViewById(R.id.tv_tutor_online_state);
        private final TextView gameLabelText = findViewById(R.id.tv_tutor_game_label);
        private final ImageView gameLabelIcon = findViewById(R.id.iv_tutor_game_label);
        private final TextView name = findViewById(R.id.tv_tutor_name);
        /**
         * This nested list is filled only when the tutor has labels; its adapter is replaced on
         * each such bind rather than kept in the holder.
         */
        private final RecyclerView labelList = findViewById(R.id.rv_tutor_label);
        private final ShapeTextView brief = findViewById(R.id.tv_tutor_brief);
        private final TextView teachNum = findViewById(R.id.tv_tutor_teach_num);


        private TutorViewHolder() {
            super(R.layout.college_totur_item_layout);
        }

        @Override
        public void onBindView(int position) {

            TutorEntity tutorEntity = getItem(position);
            //昵称
            name.setText(tutorEntity.getDataUserNickname());
            //封面
            GlideApp.with(getContext())
                    .load(tutorEntity.getCover())
                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,10,getResources().getDisplayMetrics()))))
                    .into( cover);
            //简介
            brief.setVisibility(!TextUtils.isEmpty(tutorEntity.getBrief()) ? View.VISIBLE : View.GONE);
            // Visibility and text follow the same emptiness test, so a hidden brief also holds an
            // empty string.
            brief.setText(!TextUtils.isEmpty(tutorEntity.getBrief()) ? tutorEntity.getBrief() : "");
            //游戏标签
            gameLabelText.setText(tutorEntity.getGameName());
            GlideApp.with(getContext())
                    .load(tutorEntity.getGamePicture())
                    .circleCrop()
                    .into(gameLabelIcon);
            //在线设置
            if (tutorEntity.getOnlineStatus() == 1) {
                // Statuses 1, 2 and 3 each set both the text and a matching color, so a row
                // showing one of them never pairs one status's text with another's color.
                onlineState.setText("· " + "在线");
                onlineState.setTextColor(getColor(R.color.color_0DE757));
            } else if (tutorEntity.getOnlineStatus() == 2) {
                onlineState.setText("· " + "忙碌");
                onlineState.setTextColor(getColor(R.color.color_FF4949));
            } else if (tutorEntity.getOnlineStatus() == 3) {
                onlineState.setText("· " + "离线");
                onlineState.setTextColor(getColor(R.color.color_929292));
            }
            //指导
            if (tutorEntity.getStudentNum() == null || tutorEntity.getStudentNum() == 0) {
                // A null count is tested first, because the comparison with 0 unboxes it;
                // short-circuit evaluation keeps a null from reaching that comparison.
                teachNum.setVisibility(View.GONE);
            }else{
                teachNum.setVisibility(View.VISIBLE);
                // For a count of 12, the first part is "已指导12" and TextSpanUtils.concat appends
                // "名学员".
                teachNum.setText(TextSpanUtils.concat(new StringBuilder().append("已指导").append(tutorEntity.getStudentNum()).toString(),"名学员"));

            }
            //标签
            if (!ListUtils.isEmpty(tutorEntity.getDataLabelList())) {
                labelList.setVisibility(View.VISIBLE);
                // A new horizontal LinearLayoutManager and a new UserLabelAdapter are made on
                // every bind that has labels, so the nested list never keeps another tutor's
                // adapter.
                labelList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                BaseListAdapter<UserLabelEntity> mAdapter = new UserLabelAdapter(getContext());
                labelList.setAdapter(mAdapter);
                // The label data is set only after the adapter is attached to the list.
                mAdapter.setData(tutorEntity.getDataLabelList());
            } else {
                labelList.setVisibility(View.GONE);
            }
        }
    }
}
