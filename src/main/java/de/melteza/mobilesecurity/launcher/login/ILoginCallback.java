/*
 * Callbacks for the start, success or coded failure of a login.
 */
package de.melteza.mobilesecurity.launcher.login;

public interface ILoginCallback {

  void onLoginStart();

  void onLoginSuccess();

  void onLoginError(int errorCode, String manageDeviceUrl);
}
