/*
 * Returns the AppLogApi that InstanceRegistry holds under a name, or null when the name is empty.
 */
package app.applog;

import androidx.annotation.Nullable;

import app.core.InstanceRegistry;
import app.core.StringUtils;

public final class InstanceFactory {

  @Nullable
  public static AppLogApi createInstance(String name) {
    if (StringUtils.isEmpty(name)) {
      return null;
    }
    return InstanceRegistry.getInstance(name);
  }
}
