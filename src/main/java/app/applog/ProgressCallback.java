/*
 * Receives progress intervals, a JSON result and a completion signal.
 */
package app.applog;

import org.json.JSONObject;

public interface ProgressCallback {

  void onProgress(long interval);

  void onFinish(JSONObject result);

  void onComplete();
}
