/*
 * Callback given an error message together with its Throwable.
 */
package app.applog;

public interface ErrorCallback {

  void onError(String message, Throwable t);
}
