/*
 * Declares the hook told whether a login attempt finished successfully.
 */
package de.melteza.mobilesecurity.launcher.login;

public interface ICustomPostLoginInteractor {

    void onLoginComplete(boolean isCustomLoginPending);
}
