/*
 * Describes a page by its path and title, and can render it as JSON.
 */
package app.applog;

import org.json.JSONObject;

public interface PageInfo {

  String path();

  String title();

  JSONObject toJson();
}
