/*
 * Supplies banner carousel pages for system notices. Each page is a full-size ImageView, always
 * centre-cropped, and Glide loads the notice's getPicture() value into it. It works like
 * BannerImageAdapter but takes SystemNotifyEntity items and offers no way to change the scale
 * type.
 */
package app.home.adapter2;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garlazo.kgc.http.response.user.SystemNotifyEntity;
import com.youth.banner.adapter.BannerAdapter;

import com.garlazo.kgc.http.glide.GlideApp;

import java.util.List;

public class NotifyBannerAdapter extends BannerAdapter<SystemNotifyEntity, NotifyBannerAdapter.NotifyImageHolder> {

    private final Context context;

    public NotifyBannerAdapter(List<SystemNotifyEntity> datas, Context context) {
        super(datas);
        this.context = context;
    }

    @Override
    public NotifyImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The scale type is fixed here and cannot be changed from outside.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new NotifyImageHolder(imageView);
    }

    @Override
    public void onBindView(NotifyImageHolder holder, SystemNotifyEntity data, int position, int size) {

        // The request is tied to the constructor's context, so that context's lifecycle governs
        // when Glide clears it.
        GlideApp.with(context)
                .load(data.getPicture())
                .into(holder.imageView);
    }

    public static class NotifyImageHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public NotifyImageHolder(@NonNull ImageView view) {
            super(view);
            this.imageView = view;
        }
    }
}
