/*
 * Builds a centered dialog that shows one advertisement image loaded from a string source, a close
 * button and an optional "never show" text. The constructor inflates the layout, loads the image
 * with Glide and registers all three views with the builder's click handling. onClick then
 * dismisses the dialog and reports which view was tapped to the listener set through setListener.
 * The listener may stay unset, in which case a tap only dismisses.
 */
package app.ui.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.garlazo.kgc.R;

import com.garlazo.kgc.aop.SingleClick;
import com.garlazo.kgc.http.glide.GlideApp;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.hjq.base.BaseDialog;

public final class AdPictureDialog {

    /**
     * Receives one callback per tap, always after the dialog has been dismissed.
     */
    public interface AdPictureListener {
        void onClose();
        void onNeverShow();
        void onImageClick();
    }

    public static final class AdPictureBuilder
            extends BaseDialog.Builder<AdPictureBuilder> {

        private AdPictureListener listener;

        private final ImageView pictureView;
        private final ImageView closeView;
        private final TextView notShowView;

        public AdPictureBuilder(Context context, String mainImg, Integer closeable) {
            super(context);

            setContentView(R.layout.dialog_picture_layout);
            setGravity(Gravity.CENTER);

            pictureView = findViewById(R.id.iv_ad_picture);
            closeView = findViewById(R.id.btn_close_ad);
            notShowView = findViewById(R.id.tv_ad_not_show);

            // The "never show" text is made visible only for the value 2; any other value leaves
            // it as the layout defines it.
            if (closeable == 2) {
                notShowView.setVisibility(View.VISIBLE);
            }

            // Crops the image to fill the view, then rounds its corners by 18 dp converted to
            // pixels, e.g. 54 px at a display density of 3.
            GlideApp.with(context).load(mainImg).transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, getResources().getDisplayMetrics()))))
                    .into(pictureView);

            setOnClickListener(pictureView, closeView, notShowView);
        }

        public AdPictureBuilder setListener(AdPictureListener listener) {
            this.listener = listener;
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View v) {
            if (v == pictureView) {
                dismiss();
                if(listener != null) {
                    listener.onImageClick();
                }
            } else if (v == closeView) {
                dismiss();
                if(listener != null) {
                    listener.onClose();
                }
            } else if (v == notShowView) {
                dismiss();
                if(listener != null) {
                    listener.onNeverShow();
                }
            }
        }

    }
}
