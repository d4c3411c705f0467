/*
 * A plain RecyclerView adapter over a caller-supplied list of ShortTest items. Each row inflates
 * the short-video layout and loads only the item's picture into the thumbnail. The holder records
 * the position it was bound at, so later callbacks such as detachment can find the same item
 * again. A click listener can be registered through a setter.
 */
package app.shorts.list;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.widget.view.DrawableTextView;
import com.garlazo.kgc.R;
import com.garlazo.kgc.bean.ShortTest;
import com.garlazo.kgc.common.view.ShortVideoView;

import com.garlazo.kgc.common.skip.image.ImageLoader;

import java.util.List;

/**
 * <p>ClassName:      ShortTestAdapter</p>
 */
public class ShortTestAdapter extends RecyclerView.Adapter<ShortTestAdapter.ShortTestHolder> {

    private Context context;
    /**
     * The list is kept by reference, so item count and binding always read the caller's current
     * list.
     */
    private List<ShortTest> shortTests;
    /**
     * Set through setItemClickListener; it stays null until a caller registers one.
     */
    private ItemClickListener itemClickListener;
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
    public ShortTestAdapter(Context context, List<ShortTest> shortTests) {
        this.context = context;
        this.shortTests = shortTests;
    }

    @Override
    public void onBindViewHolder(ShortTestHolder holder, @SuppressLint("RecyclerView") int position) {
        ShortTest shortTest = shortTests.get(position);
        // The context given to the constructor must be an Activity for this cast, and only the
        // picture field is loaded into the thumbnail.
        ImageLoader.INSTANCE.load((Activity) context, shortTest.picture, ShortTestHolder.getThumbImage(holder), 0);
        // The stored value is the position at the last bind, not a live adapter position; it stays
        // the same until the holder is bound again.
        holder.position = position;
    }


    @Override
    public ShortTestHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent's context and attachToRoot false, as RecyclerView adds the row
        // to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_short, parent, false);
        return new ShortTestHolder(view);
    }

    /**
     * 当View从窗体移除的时候
     */
    @Override
    public void onViewDetachedFromWindow(@NonNull final ShortTestHolder holder) {
        super.onViewDetachedFromWindow(holder);
        ShortTest shortTest = shortTests.get(holder.position);
    }


    @Override
    public int getItemCount() {
        // The count is read from the shared list each time, so it reflects any change the caller
        // made to that list.
        return shortTests.size();
    }


    public static class ShortTestHolder extends RecyclerView.ViewHolder {

        public final FrameLayout container;
        public final ShortVideoView videoView;
        private final ImageView headerImage;
        private final ImageView thumbImage;
        private final TextView nameText;
        private final TextView describeText;
        private final TextView timeText;
        private final TextView commentText;
        private final DrawableTextView likeText;
        private final DrawableTextView shareText;
        private final DrawableTextView collectText;
        /**
         * Written on every bind and read when the view detaches, to find the item this holder last
         * showed.
         */
        public int position;

        /**
         * Static accessor through which the adapter reaches the private thumbnail view of a given
         * holder.
         */
        public static ImageView getThumbImage(ShortTestHolder shortTestHolder) {
            return shortTestHolder.thumbImage;
        }

        /**
         * Children other than the container are looked up inside the ShortVideoView, and the
         * holder is stored as the root view's tag.
         */
        public ShortTestHolder(View view) {
            super(view);
            videoView = view.findViewById(R.id.short_view);
            container = view.findViewById(R.id.container);
            headerImage = videoView.findViewById(R.id.img_header);
            thumbImage = videoView.findViewById(R.id.img_thumb);
            nameText = videoView.findViewById(R.id.tv_name);
            describeText = videoView.findViewById(R.id.tv_describe);
            timeText = videoView.findViewById(R.id.tv_time);
            commentText = videoView.findViewById(R.id.tv_comment);
            likeText = videoView.findViewById(R.id.tv_like);
            shareText = videoView.findViewById(R.id.tv_share);
            collectText = videoView.findViewById(R.id.tv_collect);
            view.setTag(this);
        }


    }
}
