/*
 * Callback for session and event outcomes: onSessionInfo gets device and session identifiers and
 * may throw JSONException, while the other methods report sends, results, failures and updates.
 */
package app.applog;

import org.json.JSONException;
import org.json.JSONObject;

public interface EventCallback {

  void onSessionInfo(boolean success, String deviceId, String sessionKey, String tag,
      String sessionId, String extra, String abKey) throws JSONException;

  void onSend(String e, String params, String session);

  void onResult(boolean success, JSONObject eventInfo);

  void onFailure(String event, String str);

  void onUpdate(boolean success, JSONObject extra);
}
