/*
 * Binds video course entities to list rows: a rounded cover, a game label, a duration or
 * collection tag, a price with free, member-free and limited-offer badges, a shop-type label and
 * an optional shop name. The watch type decides which price views appear. For the paid types, the
 * discount price shows only while the current time is before the offer's end time. The constructor
 * flag decides for the whole adapter whether the shop name strip is shown.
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
import com.garlazo.kgc.http.response.course.VideoCourseEntity;

import app.ui.base.BaseListAdapter;
import com.garlazo.kgc.http.glide.GlideApp;
import com.garlazo.kgc.common.DateUtil;
import app.util2.TextSpanUtils;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.hjq.base.BaseAdapter;

/**
 * 课程列表
 */
public final class VideoCourseListAdapter extends BaseListAdapter<VideoCourseEntity> {
    /**
     * Set once at construction. True shows the shop name container on every row; false hides it on
     * every row.
     */
    private final boolean shopVisible;

    public VideoCourseListAdapter(Context context, boolean shopVisible) {
        super(context);
        this.shopVisible = shopVisible;
    }

    @NonNull
    @Override
    public VideoCourseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VideoCourseViewHolder();
    }

    public final class VideoCourseViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        private final ImageView ivCover;
        private final ShapeTextView tvGameLabel;
        private final ShapeTextView tvTime;
        private final TextView tvName;
        private final TextView tvPrice;
        private final ImageView ivFree;
        private final ImageView ivVipFree;
        private final ImageView ivLimitFree;
        private final DrawableTextView tvShopName;
        private final ShapeFrameLayout layoutShopName;
        private final TextView tvShopLabel;

        private VideoCourseViewHolder() {
            super(R.layout.video_course_all_item_layout);
            ivCover = findViewById(R.id.iv_video_cover);
            tvGameLabel = findViewById(R.id.tv_video_game_label);
            tvTime = findViewById(R.id.tv_video_time);
            tvName = findViewById(R.id.tv_video_name);
            tvPrice = findViewById(R.id.tv_video_price);
            ivFree = findViewById(R.id.iv_video_free);
            ivVipFree = findViewById(R.id.iv_video_vip_free);
            ivLimitFree = findViewById(R.id.iv_video_limit_free);
            tvShopName = findViewById(R.id.tv_shop_name);
            layoutShopName = findViewById(R.id.layout_shop_name);
            tvShopLabel = findViewById(R.id.tv_shop_label);
        }

        @Override
        public void onBindView(int position) {
            VideoCourseEntity entity = getItem(position);
            tvName.setText(entity.getPackageName());
            // Center-crop runs before rounded corners, so the corners are cut on the cropped
            // image. The 5 dp radius is converted to pixels, for example 15 px on a density-3
            // screen.
            GlideApp.with(getContext())
                    .load(entity.getCover())
                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int)
                            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()))))
                    .into(ivCover);
            tvGameLabel.setText(entity.getGameName());
            // Type 2 marks a collection and shows "合集" in place of a duration; a null type, or an
            // empty duration, leaves the text empty.
            tvTime.setText("");
            if (entity.getType() != null) {
                if (entity.getType() == 2) {
                    tvTime.setText("合集");
                } else {
                    if (!TextUtils.isEmpty(entity.getVideoTime())) {
                        tvTime.setText(entity.getVideoTime());
                    }
                }
            }
            // Watch type 1 swaps the price text for the free icon. Every other type shows the
            // price view.
            if (entity.getWatchType() == 1) {
                tvPrice.setVisibility(View.GONE);
                ivFree.setVisibility(View.VISIBLE);
            } else {
                tvPrice.setVisibility(View.VISIBLE);
                ivFree.setVisibility(View.GONE);
            }
            // Seconds rather than milliseconds, to match DateUtil.parseDateTimeToSeconds below.
            long currentTimeMillis = System.currentTimeMillis() / 1000;
            // Only types 2 and 3 write a price. Type 3 also shows the member-free icon.
            if (entity.getWatchType() == 3 || entity.getWatchType() == 2) {
                if (entity.getWatchType() == 3) {
                    ivVipFree.setVisibility(View.VISIBLE);
                } else {
                    ivVipFree.setVisibility(View.GONE);
                }
                // Without both a discount price and an end time, the original price is shown and
                // the limited-offer badge is hidden.
                if (TextUtils.isEmpty(entity.getPreferentialPrice()) || TextUtils.isEmpty(entity.getPreferentialEndTime())) {
                    tvPrice.setText(TextSpanUtils.concat("￥", entity.getOriginalPrice()));
                    ivLimitFree.setVisibility(View.GONE);
                } else {
                    // The "T" separator in the end time is replaced by a space before parsing.
                    // span is now minus end: with now 1000 and end 1600 it is -600, so the offer
                    // is still running and the discount price with its badge shows. With an end of
                    // 1000 or earlier, span is 0 or more and the original price is shown.
                    long span = currentTimeMillis - DateUtil.parseDateTimeToSeconds(entity.getPreferentialEndTime().replace("T", " "));
                    if (span < 0) {
                        tvPrice.setText(TextSpanUtils.concat("￥", entity.getPreferentialPrice()));
                        ivLimitFree.setVisibility(View.VISIBLE);
                    } else {
                        ivLimitFree.setVisibility(View.GONE);
                        tvPrice.setText(TextSpanUtils.concat("￥", entity.getOriginalPrice()));
                    }
                }
            } else {
                // Types other than 2 and 3 hide both offer badges.
                ivVipFree.setVisibility(View.GONE);
                ivLimitFree.setVisibility(View.GONE);
            }
            // Only shop type 2 shows the shop label. A null or any other type hides it.
            if (entity.getShopType() != null) {
                if (entity.getShopType() == 2) {
                    tvShopLabel.setVisibility(View.VISIBLE);
                } else {
                    tvShopLabel.setVisibility(View.GONE);
                }
            } else {
                tvShopLabel.setVisibility(View.GONE);
            }
            if (shopVisible) {
                layoutShopName.setVisibility(View.VISIBLE);
                tvShopName.setText(entity.getShopName());
            } else {
                layoutShopName.setVisibility(View.GONE);
            }
        }
    }
}
