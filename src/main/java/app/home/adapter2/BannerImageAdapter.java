/*
 * Supplies the pages of a youth banner carousel from a list of BannerData. Each page is a
 * full-size ImageView, and Glide loads the item's getPicture() value into it. onCreateHolder
 * builds the bare view and onBindView fills it, so the holder keeps no state beyond its image
 * view.
 */
package app.home.adapter2;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garlazo.kgc.bean.BannerData;
import com.youth.banner.adapter.BannerAdapter;

import com.garlazo.kgc.http.glide.GlideApp;

import java.util.List;

public class BannerImageAdapter extends BannerAdapter<BannerData, BannerImageAdapter.BannerImageHolder> {

    private final Context context;
    /**
     * Applied only when a page view is created, so a later setScaleType call changes only the
     * pages built after it, not the ones already made.
     */
    private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;

    public BannerImageAdapter(List<BannerData> datas, Context context) {
        super(datas);
        this.context = context;
    }

    @Override
    public BannerImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(scaleType);
        return new BannerImageHolder(imageView);
    }

    @Override
    public void onBindView(BannerImageHolder holder, BannerData data, int position, int size) {

        // The request is bound to the context passed in the constructor rather than the parent
        // view's context, so that context's lifecycle governs it.
        GlideApp.with(context)
                .load(data.getPicture())
                .into(holder.imageView);
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public static class BannerImageHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public BannerImageHolder(@NonNull ImageView view) {
            super(view);
            this.imageView = view;
        }
    }
}
