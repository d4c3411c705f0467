/*
 * Shows an image-and-text post as a compound view: a swipeable image banner sized from the
 * pictures' height-to-width ratios, a name and time line, and a row of topic tags. The
 * constructors inflate the layout and look up the child views once; bindData then fills them from
 * an ImgTextData and can be called again to rebind. The picture URLs gathered while binding stay
 * in imageUrls, so a banner tap opens ImagePreviewActivity on the whole list at the tapped
 * position, while a tag tap opens the talk list for that tag.
 */
package app.skip;

import com.garlazo.kgc.common.view.CommonSkip;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garlazo.kgc.R;
import com.garlazo.kgc.bean.BannerData;
import com.garlazo.kgc.bean.ImgTextData;
import com.garlazo.kgc.bean.TalkData;
import com.garlazo.kgc.common.view.flowlayout.TagFlowLayout;
import com.garlazo.kgc.ui.activity.media.ImagePreviewActivity;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.home.adapter2.BannerImageAdapter;
import app.home.widget.flow.TagAdapter;
import app.home.widget.flow.TagHolder;
import app.home.widget.flow.TagItem;
import app.home.widget.flow.TagViewFactory;
import app.util.CommonUtil;
import app.util.DisplayUtils;
import app.util.NumberFormatter;
import app.util2.ListUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class BannerLayout extends ConstraintLayout {
    private Banner banner;
    private TagFlowLayout tagLayout;
    private TextView nameText;
    private TextView timeText;
    private ArrayList<String> imageUrls;
    private final Context context;

    public BannerLayout(@NonNull Context context) {
        this(context, null);
    }

    public BannerLayout(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * context is stored before initViews because inflation and the later listeners use it; the
     * shorter constructors pass null attributes and style 0.
     */
    public BannerLayout(@NonNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.context = context;
        initViews();
    }

    @SuppressLint("MissingInflatedId")
    private void initViews() {
        // Inflating with this as parent attaches the layout's views directly under this
        // ConstraintLayout, so the lookups below find them.
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_common_my_banner, this);
        imageUrls = new ArrayList<>();
        banner = rootView.findViewById(R.id.banner_layout);
        nameText = rootView.findViewById(R.id.tv_name);
        timeText = rootView.findViewById(R.id.tv_time);
        tagLayout = rootView.findViewById(R.id.tfl_tag);
        banner.setBannerGalleryEffect(0, 0, 0.80f);
        banner.isAutoLoop(false);
    }

    private void openPreview(BannerData bannerData, int i) {
        // 打开预览
        ImagePreviewActivity.start(context, imageUrls, i);
    }
    public void bindData(ImgTextData imgTextData) {
        // A null item leaves every child view as it was.
        if (imgTextData == null) return;
        List<BannerData> dataList = imgTextData.getBannerList();
        if (!ListUtils.isEmpty(dataList)) {
            // URLs from a previous bind are dropped so indexes line up with the new dataList; an
            // empty banner list keeps the old images and URLs.
            imageUrls.clear(); //清空数据

            float maxRatio = 0;
            for (BannerData item : dataList) {
                // Items with a zero or negative height or weight still add their picture URL but
                // are left out of the ratio, so only the tallest picture with known sizes sets the
                // banner's shape.
                if (item.getHeight() > 0 && item.getWeight() > 0) {
                    BigDecimal rate = NumberFormatter.instance.divide(String.valueOf(item.getHeight()), String.valueOf(item.getWeight()), 2);
                    if (rate.floatValue() > maxRatio) {
                        maxRatio = rate.floatValue();
                    }
                }
                imageUrls.add(item.getPicture());
            }
            // Very tall pictures are capped: with a 1080-pixel screen width and maxRatio 1.5, the
            // height becomes 1404 and the width 1404 / 1.5 = 936, keeping the ratio while
            // narrowing the banner.
            if (maxRatio > 1.3) {

                ViewGroup.LayoutParams params = banner.getLayoutParams();
                params.height = (int)(DisplayUtils.instance.getWidth() * 1.3);
                params.width = (int) ((DisplayUtils.instance.getWidth() * 1.3) / maxRatio);
                banner.setLayoutParams(params);


                CommonUtil.instance.logDebug("photo_size_tag", "11 高：宽 = " + maxRatio + " 高度" + DisplayUtils.instance.getWidth() * 1.3 + "  宽度：" + (DisplayUtils.instance.getWidth() * 1.3) / maxRatio);

            }  else if (maxRatio > 0) {
                // Otherwise the banner spans the screen width, so maxRatio 0.75 on a 1080-pixel
                // screen gives height 810; if no item has usable sizes, maxRatio stays 0 and the
                // existing layout params are kept.
                ViewGroup.LayoutParams params = banner.getLayoutParams();
                params.width = DisplayUtils.instance.getWidth();
                params.height = (int) (DisplayUtils.instance.getWidth() * maxRatio);
                banner.setLayoutParams(params);
                CommonUtil.instance.logDebug("photo_size_tag", "22 高：宽 = " + maxRatio + " 高度" + DisplayUtils.instance.getWidth() * maxRatio + "  宽度：" + DisplayUtils.instance.getWidth());
            }

            BannerImageAdapter adapter = new BannerImageAdapter(dataList, context);
            banner.setAdapter(adapter).setIndicator(new CircleIndicator(context));
            // The listener reads imageUrls at tap time, and since the URLs were added in dataList
            // order, position picks the same picture in the preview.
            adapter.setOnBannerListener((data, position) -> {
                ImagePreviewActivity.start(context, imageUrls, position);
            });

        }
        nameText.setText(imgTextData.getName());
        timeText.setText(imgTextData.getTime());
        // Visibility is decided from the talk list and then read back, so tags are built only when
        // there is at least one talk.
        tagLayout.setVisibility(ListUtils.isEmpty(imgTextData.getTalkList()) ? View.GONE : View.VISIBLE);
        if (tagLayout.getVisibility() == VISIBLE) {
            List<TagItem> items = new ArrayList<>();
            for (TalkData talkData : imgTextData.getTalkList()) {
                items.add(new TagItem(talkData.getId(), talkData.getTitle()));
            }

            tagLayout.setAdapter(new TagAdapter<TagItem>(items) {
                @Override
                public View createTagView(TagHolder tagHolder, int position, TagItem item) {
                    return TagViewFactory.INSTANCE.createView(context, item,false);
                }

                @Override
                public void onSelected(int position, View view) {
                    // The selected and unselected callbacks do the same thing, setting the tag
                    // text to one colour and opening the talk list, so whichever of the two fires,
                    // the user is taken to that talk.
                    super.onSelected(position, view);
                    TextView tv_tag = (TextView) view;
                    tv_tag.setTextColor(Color.parseColor("#FF8813"));
                    CommonSkip.INSTANCE.skipToTalkList(context,items.get(position).id,items.get(position).name);
                }

                @Override
                public void onUnselected(int position, View view) {
                    super.onUnselected(position, view);
                    TextView tv_tag = (TextView) view;
                    tv_tag.setTextColor(Color.parseColor("#FF8813"));
                    CommonSkip.INSTANCE.skipToTalkList(context,items.get(position).id,items.get(position).name);
                }
            });
            tagLayout.getAdapter().notifyDataChanged();
        }
    }


}
