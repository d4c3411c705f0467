/*
 * Single-method callback that receives one JSONObject.
 */
package app.applog;

import org.json.JSONObject;

public interface JsonCallback {

  void onJson(JSONObject json);
}
