/*
 * Full-screen preview pages for image strings, each shown in a PhotoView that Glide loads. Every
 * page has a download button that asks for permission to write external storage and then saves the
 * bound item through ImageUtils, reporting the result in a toast. Tapping the image finishes the
 * hosting activity. Saving and closing both cast the constructor's context to Activity, so that
 * context must be an Activity.
 */
package app.home.adapter2;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.github.chrisbanes.photoview.PhotoView;
import com.garlazo.kgc.R;

import com.garlazo.kgc.http.glide.GlideApp;
import app.ui.base.BaseListAdapter;
import app.util.ClickUtil;
import app.util.CommonUtil;
import app.util.ImageUtils;

import com.hjq.base.BaseAdapter;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;

import java.util.List;

public final class ImagePreviewAdapter extends BaseListAdapter<String> {

    /**
     * Kept alongside the base class's context and read through contextOf. The click handlers cast
     * it to Activity.
     */
    private Context context;

    public ImagePreviewAdapter(Context context) {
        super(context);
        this.context = context;
    }

    public static Context contextOf(ImagePreviewAdapter adapter) {
        return adapter.context;
    }

    @Override
    @NonNull
    public ImagePreviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImagePreviewHolder();
    }

    public final class ImagePreviewHolder extends BaseAdapter<?>.ViewHolder {

        private final PhotoView photoView;
        private final ImageView downloadButton;

        private ImagePreviewHolder() {
            super(R.layout.image_preview_item);

            photoView = findViewById(R.id.photo_view);
            downloadButton = findViewById(R.id.img_down);
        }

        @Override
        public void onBindView(int position) {

            GlideApp.with(ImagePreviewAdapter.this.getContext())
                    .load(ImagePreviewAdapter.this.getItem(position))
                    .into(photoView);
            //下载
            downloadButton.setOnClickListener(v -> saveImage(position, v));
            //关闭
            photoView.setOnClickListener(this::closeOnClick);
        }

        /**
         * @param position Item position
         */
        private void saveImage(int position, View view) {
            // Taps that ClickUtil judges too fast are turned away with a toast before any
            // permission request starts.
            if (ClickUtil.INSTANCE.isTooFastClick()) {
                ToastUtils.show("点击太快了!");
                return;
            }
            XXPermissions.with(contextOf(ImagePreviewAdapter.this))
                    .permission("android.permission.WRITE_EXTERNAL_STORAGE")
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(@NonNull List<String> permissions, boolean all) {
                            // Saving starts only when all requested permissions were granted;
                            // otherwise a toast asks the user to turn them on.
                            if (all) {
                                ImageUtils.INSTANCE.saveBitmap((Activity) contextOf(ImagePreviewAdapter.this), ImagePreviewAdapter.this.getItem(position), resultRes -> {
                                    // The callback reports a plain string. Only "success" and
                                    // "error" produce a log line and a toast, and any other value
                                    // is ignored.
                                    switch (resultRes) {
                                        case "success":
                                            CommonUtil.INSTANCE.logDebug("IM_TAG", "图片保存成功！");
                                            ToastUtils.show("保存成功");
                                            break;
                                        case "error":
                                            CommonUtil.INSTANCE.logDebug("IM_TAG", "图片保存失败！");
                                            ToastUtils.show("保存失败");
                                            break;
                                    }

                                });
                            } else {
                                ToastUtils.show("请开启相关权限");
                            }
                        }

                        @Override
                        public void onDenied(@NonNull List<String> permissions, boolean never) {
                            ToastUtils.show("权限被拒绝");
                        }
                    });
        }

        //关闭
        private void closeOnClick(View view) {
            // Finishing is skipped when the activity is already finishing or destroyed, so extra
            // taps during the close do not call finish again.
            if (!((Activity) contextOf(ImagePreviewAdapter.this)).isFinishing() && !((Activity) contextOf(ImagePreviewAdapter.this)).isDestroyed()) {
                ((Activity) contextOf(ImagePreviewAdapter.this)).finish();
            }
        }
    }
}
