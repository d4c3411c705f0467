/*
 * Binds ShortVideoEntity items into tiles of a title and a cover picture. Each bind sets the title
 * and loads the cover through Glide with a center crop and 5dp rounded corners. The entity's video
 * cover is used when present; otherwise an image URL is built from its video URL.
 */
package app.ui.community.list;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.hjq.shape.view.ShapeTextView;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.shortvideo.ShortVideoEntity;

import app.ui.base.BaseListAdapter;
import com.garlazo.kgc.http.glide.GlideApp;
import app.util2.TextSpanUtils;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

public final class ShortVideoAdapter extends BaseListAdapter<ShortVideoEntity> {

  public ShortVideoAdapter(Context context) {
    super(context);
  }

  @NonNull
  @Override
  public ShortVideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // viewType is ignored; every tile uses the same holder.
    return new ShortVideoViewHolder();
  }

  public final class ShortVideoViewHolder extends ViewHolder {
    private final ImageView coverView;
    private final ShapeTextView titleView; // 视频标题

    ShortVideoViewHolder() {
      super(R.layout.discover_short_video_item_layout);
      coverView = findViewById(R.id.iv_discover_short_video_cover);
      titleView = findViewById(R.id.tv_discover_short_video_title);
    }

    @Override
    public void onBindView(int position) {
      // The title text comes straight from the entity; a null title leaves the view empty.
      titleView.setText(getItem(position).getTitle());
      // Without a cover, the cover comes from the video URL with "?vframe/png/offset/0"
      // appended, asking for the frame at offset 0 as a PNG.
      GlideApp.with(getContext())
              .load(TextUtils.isEmpty(getItem(position).getVideoCover()) ? TextSpanUtils
                      .concat(getItem(position).getVideoUrl(), "?vframe/png/offset/0") : getItem(position).getVideoCover())
              .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) TypedValue
                      .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()))))
              .into(coverView);
    }
  }

}
