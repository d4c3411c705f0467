/*
 * Supplies a device id and an install id as strings.
 */
package app.applog;

public interface IdProvider {

  String getDeviceId();

  String getInstallId();
}
