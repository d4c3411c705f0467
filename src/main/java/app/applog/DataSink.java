/*
 * Receives collected output either as a JSON object or as a text message.
 */
package app.applog;

import org.json.JSONObject;

public interface DataSink {

  void onData(JSONObject data);

  void onMessage(String msg);
}
