/*
 * Supplies a header map on request and is given a ResultCallback.
 */
package app.applog;

import java.util.HashMap;

public interface HeaderProvider {

  HashMap<String, String> getHeaders(ResultCallback callback);
}
