/*
 * Glide target that shows a loaded bitmap in an ImageView, then resizes the view's width to keep
 * the bitmap's aspect ratio at the view's current height.
 */
package app.util2;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

public class AspectRatioBitmapTarget extends com.bumptech.glide.request.target.ImageViewTarget<Bitmap> {
    private final ImageView imageView;

    public AspectRatioBitmapTarget(ImageView imageView) {
        super(imageView);
        this.imageView = imageView;
    }

    @Override
    public void setResource(Bitmap bitmap) {
        view.setImageBitmap(bitmap);
        if (bitmap == null) {
            return;
        }
        //按图片比例调整ImageView宽度
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The 0.1 factors cancel, so ratio is view height over bitmap height: a 200-pixel-tall
        // view and a 400x100 bitmap give ratio 2 and width 800; an unlaid-out view of height 0
        // gets width 0.
        float ratio = (float) (0.1 * imageView.getHeight()) / (float) (0.1 * height);
        int newWidth = (int) (width * ratio);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = newWidth;
        imageView.setLayoutParams(layoutParams);
    }
}
