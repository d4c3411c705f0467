/*
 * Shows a list of albums in a bottom sheet and reports which one the user picks. The caller fills
 * it through Builder with setItems and setOnSelectListener, and AlbumAdapter binds each row's
 * image, name, remark and check state. A tap moves the check mark to the tapped row and redraws
 * the list. After 300 ms the position and item go to the listener and the dialog closes. The
 * checked flag on each AlbumItem is the only selection state, shared by the builder and the
 * adapter.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.garlazo.kgc.R;

import app.ui.base.BaseListAdapter;
import com.garlazo.kgc.http.glide.GlideApp;
import com.hjq.base.BaseDialog;
import com.hjq.base.BottomSheetDialog;
import com.hjq.base.BaseAdapter;

import java.util.List;

public final class AlbumDialog {

    public static final class Builder
            extends BaseDialog.Builder<AlbumDialog.Builder>
            implements BaseAdapter.OnItemClickListener {

        private final RecyclerView recyclerView;
        private final AlbumAdapter adapter;

        /**
         * Stays null until setOnSelectListener is called; a tap still moves the check mark and
         * closes the dialog, just with no callback.
         */
        @Nullable
        private AlbumDialog.OnAlbumSelectListener listener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.album_dialog);

            recyclerView = findViewById(R.id.rv_album_list);

            adapter = new AlbumDialog.AlbumAdapter(context);
            adapter.setOnItemClickListener(this);
            recyclerView.setAdapter(adapter);
        }

        /**
         * Runs after the delay set in onItemClick: reads the item at the tapped position, passes
         * it with the dialog to the listener if one is set, and dismisses either way.
         */
        private void dispatchSelect(int position) {
            if (listener != null) {
                listener.onSelected(getDialog(), position, adapter.getItem(position));
            }

            dismiss();
        }

        // Bottom sheet that peeks at half the screen height
        @Override
        @NonNull
        public BaseDialog createDialog(Context context, int themeId) {
            BottomSheetDialog dialog = new BottomSheetDialog(context, themeId);
            // For example, a 2400-pixel-tall display gives a peek height of 1200 pixels.
            dialog.getBehavior().setPeekHeight(getResources().getDisplayMetrics().heightPixels / 2);
            return dialog;
        }

        /**
         * Scrolls to the first checked entry so a preset choice is in view; with no checked entry
         * the list stays at the top.
         */
        public AlbumDialog.Builder setItems(List<AlbumDialog.AlbumItem> data) {
            adapter.setData(data);
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).isChecked()) {
                    recyclerView.scrollToPosition(i);
                    break;
                }
            }
            return this;
        }

        public AlbumDialog.Builder setOnSelectListener(AlbumDialog.OnAlbumSelectListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            // Returns with no change when the adapter has no list. Only the first checked item is
            // cleared, which keeps a single check mark as long as at most one item starts checked.
            List<AlbumItem> mData = adapter.getData();
            if (mData == null) return;
            for (AlbumItem item : mData) {
                if (item.checked) {
                    item.setChecked(false);
                    break;
                }
            }

            adapter.getItem(position).setChecked(true);
            // Full refresh because two rows change, the old check and the new one; the 300 ms wait
            // below keeps the new mark on screen before the sheet closes.
            adapter.notifyDataSetChanged();

            // 延迟执行
            postDelayed(() ->
                    this.dispatchSelect(position), 300);
        }
    }

    public static final class AlbumAdapter extends BaseListAdapter<AlbumItem> {

        private AlbumAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public AlbumDialog.AlbumAdapter.AlbumViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new AlbumDialog.AlbumAdapter.AlbumViewHolder();
        }

        public final class AlbumViewHolder extends BaseAdapter<?>.ViewHolder {

            private final ImageView albumIcon;
            private final TextView albumName;
            private final TextView albumRemark;
            private final CheckBox checkBox;

            private AlbumViewHolder() {
                super(R.layout.album_item);

                albumIcon = findViewById(R.id.iv_album_icon);
                albumName = findViewById(R.id.tv_album_name);
                albumRemark = findViewById(R.id.tv_album_remark);
                checkBox = findViewById(R.id.rb_album_check);
            }


            /**
             * Glide loads the image URL as a bitmap into the icon. Unchecked rows hide the check
             * box with INVISIBLE rather than GONE, so every row keeps the same layout.
             */
            @Override
            public void onBindView(int position) {
                AlbumItem item = AlbumAdapter.this.getItem(position);
                GlideApp.with(getContext())
                        .asBitmap()
                        .load(item.getImageUrl())
                        .into(albumIcon);

                albumName.setText(item.getName());
                albumRemark.setText(item.getRemark());
                checkBox.setChecked(item.isChecked());
                checkBox.setVisibility(item.isChecked() ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    /**
     * Plain row model; only the name and the checked flag can change after construction.
     */
    public static class AlbumItem {
        private String imageUrl;
        private String name;
        private String remark;
        private boolean checked;

        public AlbumItem(String imageUrl, String name, String remark, boolean checked) {
            this.imageUrl = imageUrl;
            this.name = name;
            this.remark = remark;
            this.checked = checked;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getName() {
            return name;
        }

        public String getRemark() {
            return remark;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }

    public interface OnAlbumSelectListener {

        void onSelected(BaseDialog dialog, int position, AlbumDialog.AlbumItem item);
    }
}
