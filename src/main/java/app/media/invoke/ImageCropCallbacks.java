package app.media.invoke;

import com.garlazo.kgc.ui.activity.media.ImageCropActivity;

public final class ImageCropCallbacks {
  // Default cancel behaviour of the callback: does nothing
  public static void cancelImageCrop(ImageCropActivity.OnCropListener listener) {}
}
