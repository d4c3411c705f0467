/*
 * Stats listener: onStats gets an event, a key, a session key, two versions and a uid, and
 * onRecord gets a name with optional JSON.
 */
package app.applog;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

public interface StatsListener {

  void onStats(@NonNull String event, @NonNull String key,
      String sessionKey,
      long version, long sessionVersion, String uid);

  void onRecord(@NonNull String name, @Nullable JSONObject extra);
}
