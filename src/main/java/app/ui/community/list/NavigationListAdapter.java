/*
 * Shows system notification entries as tappable tiles with a title and a rounded icon, built on a
 * plain RecyclerView.Adapter. The list passed in is kept by reference, so changes to it appear
 * once the adapter is notified. Each tile is sized to a quarter of a fixed dimension on every
 * bind, and taps go to the listener if one is set.
 */
package app.ui.community.list;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.user.SystemNotifyEntity;

import com.garlazo.kgc.http.glide.GlideApp;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.util.List;

public class NavigationListAdapter extends RecyclerView.Adapter<NavigationListAdapter.NavigationViewHolder> {
    private final Context context;
    /**
     * Held by reference; getItemCount reads its current size.
     */
    private final List<SystemNotifyEntity> entities;
    private NavigationClickListener listener;

    public NavigationListAdapter(Context context, List<SystemNotifyEntity> entities) {
        this.entities = entities;
        this.context = context;
    }

    @NonNull
    @Override
    public NavigationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NavigationViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.discuss_navigation_item_layout, parent, false));
    }


    public static class NavigationViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle;
        public ImageView ivIcon;

        public NavigationViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_navigation_title);
            ivIcon = itemView.findViewById(R.id.iv_navigation_icon);
        }
    }


    @Override
    public void onBindViewHolder(@NonNull NavigationListAdapter.NavigationViewHolder holder, int position) {
        SystemNotifyEntity systemNotifyEntity = entities.get(position);
        // A null entry returns before anything is set, so no text, image, click listener or width
        // is applied to that holder.
        if (systemNotifyEntity == null) {
            return;
        }

        holder.tvTitle.setText(systemNotifyEntity.getTitle());
        GlideApp.with(context).load(systemNotifyEntity.getIcon())
                .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics()))))
                .into(holder.ivIcon);

        // The listener is read when the tile is tapped, so a listener set after binding still
        // receives clicks.
        holder.itemView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onItemSelected(systemNotifyEntity);
            }
        });

        // The cast needs a GridLayoutManager on the RecyclerView. The params made by any other
        // layout manager throw ClassCastException here.
        GridLayoutManager.LayoutParams cardViewLayoutParams = (GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
        // 每项宽度为 dp285 的四分之一
        cardViewLayoutParams.width = (int) context.getResources().getDimension(R.dimen.dp285) / 4;
        // The cast to int happens before the division, so both steps truncate. Where dp285
        // resolves to 570 px, the tile is 142 px wide.
        holder.itemView.setLayoutParams(cardViewLayoutParams);
    }

    public void setListener(NavigationClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the default value, so all items share one view type and one layout.
        return super.getItemViewType(position);
    }
    public interface NavigationClickListener {
        void onItemSelected(SystemNotifyEntity entity);
    }
}
