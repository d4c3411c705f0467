package app.applog;

import e.b.n0;
import e.b.p0;

/**
 * Handles actions. The ActionData passed in is non-null, though its value may be null.
 */
public interface ActionCallback {

  @e.b.d_2
  void onAction(@n0 ActionData data);

  final class ActionData {

    /**
     * May be null, so check it before use.
     */
    @p0
    public final String value;

    public ActionData(@p0 String value) {
      this.value = value;
    }
  }
}
