/*
 * Holds one string value that can be read and replaced.
 */
package app.applog;

public interface ValueHolder {

  String getValue();
  void setValue(String value);
}
