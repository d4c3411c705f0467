package app.media.invoke;

import com.garlazo.kgc.ui.activity.media.CameraActivity;

public final class CameraCallbacks {
  // Default cancel behaviour of the callback: does nothing
  public static void cancelCamera(CameraActivity.OnCameraListener listener) {}
}
