/*
 * Lets the user reorder a photo list by dragging in any direction, keeping the backing list and
 * the adapter's item positions in step; swipe flags are 0, so no swipe is enabled.
 */
package app.skip;

import androidx.recyclerview.widget.RecyclerView;

import com.garlazo.kgc.bean.PhotoItem;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;

import app.util.CommonUtil;
import app.util.JudgeUtil;
import app.home.adapter.PictureSelectAdapter;

import java.util.Collections;
import java.util.List;

/**
 * 照片、视频拖拽功能
 */
public class PhotoDragCallback extends ItemTouchHelper.Callback {
    private List<PhotoItem> photos;
    private PictureSelectAdapter adapter;
    public PhotoDragCallback(List<PhotoItem> photos, PictureSelectAdapter adapter) {
        this.photos = photos;
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // 15：上、下、左、右均可拖拽
        return ItemTouchHelper.Callback.makeMovementFlags(15, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder viewHolder1) {
        // Keeps the parent view from taking over the touch stream while an item is being dragged.
        recyclerView.getParent().requestDisallowInterceptTouchEvent(true);
        //得到当拖拽的viewHolder的position
        int fromPosition = viewHolder.getAdapterPosition();
        //拿到当前拖拽到的item的position
        int toPosition = viewHolder1.getAdapterPosition();
        // Moves only between two entries that both have a non-empty path; otherwise it returns
        // false and the list is left as it is.
        if(JudgeUtil.INSTANCE.isNotEmpty(photos.get(fromPosition).path) && JudgeUtil.INSTANCE.isNotEmpty(photos.get(toPosition).path)){
            // Adjacent swaps shift the item rather than exchanging two items. Moving 1 to 4 swaps
            // (1,2), (2,3) and (3,4), so the dragged item lands at 4 and the items at 2 to 4 each
            // move up one place.
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(photos, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(photos, i, i - 1);
                }
            }
            adapter.notifyItemMoved(fromPosition, toPosition);
            CommonUtil.INSTANCE.logDebug("PHOTO_VIDEO_MOVE_TAG"," fromPosition = " + fromPosition + " toPosition" + toPosition);
            return true;
        }else{
            return false;
        }
    }

    //滑动
    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

    }

}
