/*
 * Binds video course entries into cards with a cover, a game label, a name, a time or collection
 * tag, a price and a badge. The tag depends on the course type, and the price and badge depend on
 * the watch type. Free courses hide the price. Paid and member courses show the discounted price
 * while the discount has not ended, and the original price otherwise. Discount end times are
 * parsed to seconds and compared with the current time in seconds, read once per bind.
 */
package app.course.adapter;

import static app.util2.TextSpanUtils.concat;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.hjq.shape.view.ShapeTextView;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.course.VideoCourseEntity;

import app.ui.base.BaseListAdapter;
import com.garlazo.kgc.http.glide.GlideApp;
import com.garlazo.kgc.common.DateUtil;
import com.hjq.base.BaseAdapter;

/**
 * @describe 视频课程列表
 */
public final class VideoCourseAdapter extends BaseListAdapter<VideoCourseEntity> {

    public VideoCourseAdapter(Context context) {
        super(context);
    }


    @NonNull
    @Override
    public VideoCourseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VideoCourseViewHolder();
    }

    public final class VideoCourseViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final ImageView cover = findViewById(R.id.iv_video_cover);
        private final TextView gameLabelText = findViewById(R.id.tv_video_game_label);
        private final ImageView gameLabelIcon = findViewById(R.id.iv_video_game_label);
        private final ShapeTextView timeTag = findViewById(R.id.tv_video_time);
        private final TextView name = findViewById(R.id.tv_video_name);
        private final TextView price = findViewById(R.id.tv_video_price);
        private final ImageView freeIcon = findViewById(R.id.iv_video_free);
        private final ImageView freeLogoIcon = findViewById(R.id.iv_video_free_logo);

        private VideoCourseViewHolder() {
            super(R.layout.college_video_course_item_layout);
        }

        @Override
        public void onBindView(int position) {
            VideoCourseEntity videoCourseEntity = getItem(position);
            name.setText(videoCourseEntity.getPackageName());
            // Cover corners are 5 dp converted to pixels, cut after a center crop; the game
            // picture below is cropped to a circle instead.
            GlideApp.with(getContext())
                    .load(videoCourseEntity.getCover())
                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,5,getResources().getDisplayMetrics()))))
                    .into( cover);
            gameLabelText.setText(videoCourseEntity.getGameName());

            GlideApp.with(getContext())
                    .load(videoCourseEntity.getGamePicture())
                    .circleCrop()
                    .into( gameLabelIcon);

            // Type 2 is a collection and always shows "合集". Other types show the video length only
            // when it is present; a null type hides the tag.
            if(videoCourseEntity.getType() != null){
                if(videoCourseEntity.getType() == 2){
                    //合集
                    timeTag.setVisibility(View.VISIBLE);
                    timeTag.setText("合集");
                }else{
                    if(!TextUtils.isEmpty(videoCourseEntity.getVideoTime())){
                        timeTag.setVisibility(View.VISIBLE);
                        timeTag.setText(videoCourseEntity.getVideoTime());
                    }else{
                        timeTag.setVisibility(View.GONE);
                    }
                }
            }else{
                timeTag.setVisibility(View.GONE);
            }
            //收费类型（1=免费；2=付费；3=会员）
            if(videoCourseEntity.getWatchType() == 1){
                // Watch type 1 swaps the price for the free icon; every other type shows the price
                // and hides that icon.
                price.setVisibility(View.GONE);
                freeIcon.setVisibility(View.VISIBLE);
            }else{
                price.setVisibility(View.VISIBLE);
                freeIcon.setVisibility(View.GONE);
            }
            // The clock is read once in milliseconds and divided by 1000, so it can be compared
            // with end times in seconds; the integer division drops the leftover milliseconds.
            long timestamp = System.currentTimeMillis();
            long seconds = timestamp / 1000;
            // A discount needs both a preferential price and an end time; if either is empty, the
            // original price is used. In this member branch, the VIP badge shows whenever both
            // fields are set, whether or not the discount has ended. Only the price text depends
            // on the end time.
            if(videoCourseEntity.getWatchType() == 3){
                //会员
                //视频是否有折扣
                if(TextUtils.isEmpty(videoCourseEntity.getPreferentialPrice()) || TextUtils.isEmpty(videoCourseEntity.getPreferentialEndTime())){
                    //原价
                    freeLogoIcon.setVisibility(View.GONE);
                    // concat joins the currency sign with the original price text as given,
                    // without formatting the number.
                    price.setText(concat("￥", videoCourseEntity.getOriginalPrice()));
                }else{
                    freeLogoIcon.setVisibility(View.VISIBLE);
                    freeLogoIcon.setImageDrawable(getDrawable(R.drawable.icon_video_vip_free));
                    //折扣
                    //结束时间
                    long endTimestamp = DateUtil.parseDateTimeToSeconds(videoCourseEntity.getPreferentialEndTime().replace("T"," "));

                    //时间查
                    long spaceTime = seconds - endTimestamp;
                    // The end time has its 'T' separator replaced by a space before it is parsed.
                    // spaceTime stays negative while the end lies ahead: with now at 900 seconds
                    // and the end at 1000, spaceTime is -100 and the discounted price shows. From
                    // 1000 on, the original price returns.
                    if(spaceTime < 0){
                        //优惠有效期
                        price.setText(concat("￥",videoCourseEntity.getPreferentialPrice()));
                    }else{
                        //超过优惠时间
                        price.setText(concat("￥", videoCourseEntity.getOriginalPrice()));
                    }
                }
            }else if(videoCourseEntity.getWatchType() == 2){
                //普通收费
                //视频是否有折扣
                if(TextUtils.isEmpty(videoCourseEntity.getPreferentialPrice()) || TextUtils.isEmpty(videoCourseEntity.getPreferentialEndTime())){
                    //原价
                    freeLogoIcon.setVisibility(View.GONE);
                    // With no discount, the badge is hidden but keeps its drawable.
                    price.setText(concat("￥", videoCourseEntity.getOriginalPrice()));
                }else{
                    //折扣
                    //结束时间
                    long endTimestamp = DateUtil.parseDateTimeToSeconds(videoCourseEntity.getPreferentialEndTime().replace("T"," "));

                    //时间查
                    long spaceTime = seconds - endTimestamp;
                    // In this paid branch, the limited-offer badge shows only while the discount
                    // runs; once the end time has passed, the badge is hidden and its drawable
                    // removed.
                    if(spaceTime < 0){
                        //优惠有效期
                        price.setText(concat("￥", videoCourseEntity.getPreferentialPrice()));
                        freeLogoIcon.setVisibility(View.VISIBLE);
                        freeLogoIcon.setImageDrawable(getDrawable(R.drawable.icon_video_free_limit));
                    }else{
                        //超过优惠时间
                        freeLogoIcon.setVisibility(View.GONE);
                        freeLogoIcon.setImageDrawable(null);
                        price.setText(concat("￥", videoCourseEntity.getOriginalPrice()));
                    }
                }
            }else{
                 //其他
                freeLogoIcon.setImageDrawable(null);
                // Free courses and any other watch type remove the badge drawable and hide the
                // badge.
                freeLogoIcon.setVisibility(View.GONE);
            }
        }

    }
}
