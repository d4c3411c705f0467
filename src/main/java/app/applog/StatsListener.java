package app.applog;

import e.b.n0;
import e.b.p0;

import org.json.JSONObject;

/**
 * Receives stats and record notifications. The event and key names are non-null.
 */
public interface StatsListener {

  void onStats(@n0 String event, @n0 String key,
      String sessionKey,
      long version, long sessionVersion, String uid);

  void onRecord(@n0 String name, @p0 JSONObject extra);
}
