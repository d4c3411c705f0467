/*
 * Supplies a map of string parameters; AppLog sets and reads it.
 */
package app.applog;

import java.util.Map;

public interface ParamsProvider {

  Map<String, String> getParams();
}
