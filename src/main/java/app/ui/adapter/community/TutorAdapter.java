/*
 * Shows tutor cards with a rounded cover, the tutor's nickname, a game label and, when there is
 * one, the number of students taught. Holders find their views once. onBindView reads one
 * TutorEntity per position and sets every view, including the visibility of the count line.
 */
package app.ui.adapter.community;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.shape.view.ShapeTextView;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.course.TutorEntity;

import androidx.annotation.NonNull;

import app.ui.base.BaseListAdapter;
import com.garlazo.kgc.http.glide.GlideApp;
import app.util2.TextSpanUtils;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public final class TutorAdapter extends BaseListAdapter<TutorEntity> {

    public TutorAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public TutorHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TutorHolder();
    }

    public final class TutorHolder extends ViewHolder {
        private final ImageView coverImage;
        private final ShapeTextView gameLabel;
        private final TextView nameText, teachNumText;

        private TutorHolder() {
            super(R.layout.user_totur_item_layout);

            coverImage = findViewById(R.id.iv_tutor_cover);
            gameLabel = findViewById(R.id.tv_tutor_game_label);
            nameText = findViewById(R.id.tv_tutor_name);
            teachNumText = findViewById(R.id.tv_tutor_teach_num);
        }

        @Override
        public void onBindView(int position) {
            TutorEntity item = getItem(position);
            nameText.setText(item.getDataUserNickname());
            // The cover is center-cropped and then given 5dp corners. The radius is converted with
            // the adapter's display metrics and truncated to whole pixels, so 5dp at a density of
            // 3.0 is 15px.
            GlideApp.with(getContext())
                    .load(item.getCover())
                    .transform(new MultiTransformation<>(new CenterCrop(),
                            new RoundedCorners((int) TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_DIP, 5, TutorAdapter.this.getResources().getDisplayMetrics()))))
                    .into(coverImage);
            gameLabel.setText(item.getGameName());
            // The null test must come first. The || short-circuits, so a null count never reaches
            // the == 0 comparison, whose unboxing would throw. Both null and zero hide the line.
            if (item.getStudentNum() == null || item.getStudentNum() == 0) {
                teachNumText.setVisibility(View.GONE);
            }else {
                // VISIBLE is set again here because the holder may have been hidden while it was
                // bound to a tutor with no students.
                teachNumText.setVisibility(View.VISIBLE);
                // A count of 7 first becomes the fixed prefix followed by "7", which is then
                // joined with the fixed suffix.
                teachNumText.setText(TextSpanUtils.concat(new StringBuilder("已指导").append(item.getStudentNum()).toString(),
                        "名学员"));
            }
        }
    }
}
