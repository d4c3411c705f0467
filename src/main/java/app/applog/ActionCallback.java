/*
 * Single-method callback given an ActionData, whose only field is a nullable string; AnyThread
 * permits calls from any thread.
 */
package app.applog;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface ActionCallback {

  @androidx.annotation.AnyThread
  void onAction(@NonNull ActionData data);

  final class ActionData {

    @Nullable
    public final String value;

    public ActionData(@Nullable String value) {
      this.value = value;
    }
  }
}
