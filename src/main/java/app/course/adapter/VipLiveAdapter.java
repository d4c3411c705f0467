/*
 * Lists course entities as rows of live sessions. Each row has a time line, a start line view and
 * an end line view, a rounded cover, a game label, a live-state badge and a title. The holder
 * binds from the item at the position and compares its adapter position with the data size to hide
 * the start line on the first row and the end line on the last. Status 4 alone counts as live, and
 * every other value, including null, shows the off state.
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

import com.hjq.shape.layout.ShapeFrameLayout;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.widget.view.DrawableTextView;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.course.CourseCommonEntity;

import app.ui.base.BaseListAdapter;
import com.garlazo.kgc.http.glide.GlideApp;
import app.util2.ListUtils;
import app.util2.TextSpanUtils;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.hjq.base.BaseAdapter;

/**
 *    desc   : vip直播
 */
public final class VipLiveAdapter extends BaseListAdapter<CourseCommonEntity> {

    public VipLiveAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public VipLiveHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new VipLiveHolder();
    }

    /**
     * Holder for one VIP live row; every field is looked up once in the instance initializer,
     * which runs before the constructor body, so the views exist by the time onBindView binds data.
     */
    public final class VipLiveHolder extends BaseAdapter<?>.ViewHolder {

        private final DrawableTextView liveTimeView;
        private final View startLineView;
        private final View endLineView;
        private final ImageView coverView;
        private final ShapeTextView gameLabelView;
        private final ShapeFrameLayout liveLayout;
        private final ImageView liveStateIcon;
        private final TextView liveStateText;
        private final TextView liveTitleView;

        {
            liveTimeView = findViewById(R.id.tv_vip_live_time);
            startLineView = findViewById(R.id.view_start);
            endLineView = findViewById(R.id.view_end);
            coverView = findViewById(R.id.iv_vip_live_cover);
            gameLabelView = findViewById(R.id.tv_vip_live_game);
            liveLayout = findViewById(R.id.layout_vip_live);
            liveStateIcon = findViewById(R.id.iv_vip_live_state);
            liveStateText = findViewById(R.id.tv_vip_live_state);
            liveTitleView = findViewById(R.id.tv_vip_live_title);
        }

        private VipLiveHolder() {
            super(R.layout.college_vip_live_item_with_line);
        }

        @Override
        public void onBindView(int position) {
            liveTimeView.setText(
                    TextSpanUtils.concat(
                            getItem(position).getBeginTime(),
                            new StringBuilder().append("\t").append(getItem(position).getStartTime())
                            .toString()
                    )
            );
            // The first row hides its start line with INVISIBLE rather than GONE, so the view
            // still takes up its space in the layout.
            if (getViewHolderPosition() == 0) {
                startLineView.setVisibility(View.INVISIBLE);
            }else {
                startLineView.setVisibility(View.VISIBLE);
            }
            // The isEmpty test comes first in the ||, so size() is only read once the list is
            // known to be non-empty. With three items, positions 0 and 1 show the end line and
            // position 2 hides it.
            if (ListUtils.isEmpty(getData()) || getViewHolderPosition() != getData().size() - 1) {
                endLineView.setVisibility(View.VISIBLE);
            } else {
                endLineView.setVisibility(View.INVISIBLE);
            }

            // With an empty cover URL no load is issued and the cover view is cleared instead.
            if (!TextUtils.isEmpty(getItem(position).getCourseCover())) {
                GlideApp.with(getContext())
                        .load(getItem(position).getCourseCover())
                        .transform(new MultiTransformation<>(
                                new CenterCrop(),
                                new RoundedCorners((int) TypedValue.applyDimension(
                                        TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics())))
                        )
                        .into(coverView);
            } else {
                // clear cancels any pending Glide request on this view, so a slower load for an
                // earlier item cannot land in the cover later. The drawable is then set to null as
                // well.
                GlideApp.with(getContext()).clear(coverView);
                coverView.setImageDrawable(null);
            }

            // Integer.valueOf(4).equals avoids unboxing, so a null status falls to the not-live
            // branch instead of throwing.
            if (Integer.valueOf(4).equals(getItem(position).getStatus())) {
                liveLayout.getShapeDrawableBuilder().setSolidColor(getColor(R.color.color_0DE757)).intoBackground();
                liveStateText.setText("直播中");
                // Both branches load a drawable resource into the state icon through Glide, and
                // that load replaces any request still pending on the same view.
                GlideApp.with(getContext())
                        .load(R.drawable.icon_vip_live_open)
                        .into(liveStateIcon);
            } else {
                // Each branch sets colour, text and icon together. For example, status 3 shows 未开播
                // on color_929292 with the off icon.
                liveLayout.getShapeDrawableBuilder().setSolidColor(getColor(R.color.color_929292)).intoBackground();
                liveStateText.setText("未开播");
                GlideApp.with(getContext())
                        .load(R.drawable.icon_vip_live_off)
                        .into(liveStateIcon);
            }

            // Label and title are set when non-empty and cleared otherwise.
            if (!TextUtils.isEmpty(getItem(position).getLabelName())) {
                gameLabelView.setText(getItem(position).getLabelName());
            } else {
                gameLabelView.setText("");
            }

            if (!TextUtils.isEmpty(getItem(position).getCourseName())) {
                liveTitleView.setText(getItem(position).getCourseName());
            } else {
                liveTitleView.setText("");
            }

        }
    }
}
