package app.media.invoke;

import com.garlazo.kgc.ui.activity.media.VideoSelectActivity;

public final class VideoSelectCallbacks {
  // Default cancel behaviour of the callback: does nothing
  public static void cancelVideoSelect(VideoSelectActivity.SelectCallback callback) {}
}
