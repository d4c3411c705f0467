/*
 * Binds each ArticleListEntity into a compact discover row with a badge-prefixed title, a time and
 * label line, a pause badge for type 3, and a cover picture. onBindView picks one of four title
 * forms from getHot() and getTop(), and each form falls back to the content text when the title is
 * empty. The cover is the first comma-separated picture URL. A load-fail drawable serves both as
 * the error image and as the cover when no picture is set, and all cover loads use the same center
 * crop with 5dp rounded corners.
 */
package app.ui.community.list;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.community.ArticleListEntity;

import app.ui.base.BaseListAdapter;
import com.garlazo.kgc.http.glide.GlideApp;
import app.util2.ListUtils;
import app.util2.TextSpanUtils;
import app.client.core.widget.RoundedDrawableSpan;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class DiscoverListAdapter extends BaseListAdapter<ArticleListEntity> {

  public DiscoverListAdapter(Context context) {
    super(context);
  }

  @NonNull
  @Override
  public DiscoverViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // viewType is ignored; every row uses the same holder.
    return new DiscoverViewHolder();
  }

  public final class DiscoverViewHolder extends ViewHolder {
    private final ImageView coverView;
    private final ImageView pauseView;
    private final TextView titleView; // 标题
    private final TextView timeAuthorView;// 时间与作者

    DiscoverViewHolder() {
      super(R.layout.discover_list_item_layout);
      coverView = findViewById(R.id.iv_discover_cover);
      pauseView = findViewById(R.id.iv_discover_pause);
      titleView = findViewById(R.id.tv_discover_title);
      timeAuthorView = findViewById(R.id.tv_discover_time_author);
    }

    @Override
    public void onBindView(int position) {
      ArticleListEntity item = getItem(position);
      // Both flags are tested first; testing top or hot alone before this branch would catch posts
      // that have both and drop one badge.
      if (TextUtils.equals(item.getHot(), "2") && TextUtils.equals(item.getTop(), "2")) {
        // Six leading spaces make room for two badges. The hot image replaces index 0 and the pin
        // image index 3; indices 1-2 separate the badges and 4-5 separate the pin from the text.
        SpannableString spannableString = new SpannableString(TextSpanUtils
                .concat("      ", TextUtils.isEmpty(item.getTitle()) ? item.getContentText() : item.getTitle()));
        Drawable hotDrawable = getDrawable(R.drawable.icon_info_hot);
        Drawable topDrawable = getDrawable(R.drawable.icon_info_top);
        hotDrawable.setBounds(0, 0, hotDrawable.getMinimumWidth(), hotDrawable.getMinimumHeight());
        topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
        spannableString.setSpan(new RoundedDrawableSpan(hotDrawable), 0, 1, Spanned
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new RoundedDrawableSpan(topDrawable), 3, 4, Spanned
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        titleView.setText(spannableString);
      }else if (TextUtils.equals(item.getTop(), "2")) {
        // Three leading spaces: index 0 carries the pin image and indices 1-2 leave a gap before
        // the text.
        SpannableString spannableString = new SpannableString(TextSpanUtils
                .concat("   ", TextUtils.isEmpty(item.getTitle()) ? item.getContentText() : item.getTitle()));
        Drawable topDrawable = getDrawable(R.drawable.icon_info_top);
        topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
        spannableString
                .setSpan(new RoundedDrawableSpan(topDrawable), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleView.setText(spannableString);
      }else if (TextUtils.equals(item.getHot(), "2")) {
        SpannableString spannableString = new SpannableString(TextSpanUtils
                .concat("   ", TextUtils.isEmpty(item.getTitle()) ? item.getContentText() : item.getTitle()));
        Drawable hotDrawable = getDrawable(R.drawable.icon_info_hot);
        hotDrawable.setBounds(0, 0, hotDrawable.getMinimumWidth(), hotDrawable.getMinimumHeight());
        spannableString
                .setSpan(new RoundedDrawableSpan(hotDrawable), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleView.setText(spannableString);
      } else {
        // No badge: the row shows the plain title, or the content text when the title is empty.
        titleView.setText(TextUtils.isEmpty(item.getTitle()) ? item.getContentText() : item.getTitle());
      }
      // Unlike the article list, each "T" becomes a single tab; the create time must be non-null here or
      // replace throws.
      String time = item.getCreateTime().replace("T", "\t");
      // The label follows a middle dot; for example, the time followed by " · Chat".
      timeAuthorView.setText(TextSpanUtils.concat(time + " \u00b7 ", item.getLabelName()));
      // Type 3 shows the pause badge; INVISIBLE keeps its layout space otherwise.
      if (item.getType() == 3) {
        pauseView.setVisibility(View.VISIBLE);
      } else {
        pauseView.setVisibility(View.INVISIBLE);
      }
      if (!TextUtils.isEmpty(item.getPictureUrl())) {
        // Only the first URL is loaded. A value like "," splits into zero entries, which the
        // isEmpty check catches before get(0).
        List<String> imageList = new ArrayList<>(Arrays.asList(item.getPictureUrl().split(",")));
        if (!ListUtils.isEmpty(imageList)) {
          // error() runs the nested request when the picture fails to load, showing the fail
          // drawable with the same crop and corners.
          GlideApp.with(getContext())
                  .load(imageList.get(0))
                  .error(GlideApp.with(getContext())
                          .load(R.drawable.icon_info_laod_fail)
                          .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) TypedValue
                                  .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()))))
                  )
                  .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(
                          (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()))))
                  .into(coverView);
        }
      }else {
        // With no picture URL at all, the fail drawable is loaded straight into the cover.
        GlideApp.with(getContext())
                .load(R.drawable.icon_info_laod_fail)
                .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) TypedValue
                        .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()))))
                .into(coverView);
      }
    }
  }

}
