package app.media.invoke;

import com.garlazo.kgc.ui.activity.media.ImageSelectActivity;

public final class ImageSelectCallbacks {
  // Default cancel behaviour of the callback: does nothing
  public static void cancelImageSelect(ImageSelectActivity.SelectCallback callback) {}
}
