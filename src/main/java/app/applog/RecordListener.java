/*
 * Notified when a record, keyed by a long id and a version code, is added, removed or updated.
 */
package app.applog;

import org.json.JSONObject;

public interface RecordListener {

  void onAdd(long id, String versionCode, JSONObject info);

  void onRemove(long id, String versionCode);

  void onUpdate(long id, String versionCode, JSONObject extras);
}
