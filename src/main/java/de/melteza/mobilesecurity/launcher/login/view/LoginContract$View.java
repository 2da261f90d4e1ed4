package de.melteza.mobilesecurity.launcher.login.view;

import androidx.annotation.StringRes;

/**
 * Screen operations the presenter drives; it stops calling them once detached.
 */
public interface LoginContract$View {

    void dismiss();

    void enableLoginButton(boolean isEnabled);

    /**
     * Takes a URL supplied by the server for managing devices.
     */
    void showMyGDataDialog(String manageDeviceUrl);

    void showLicenseTransferDialog();

    void showErrorMessage(@StringRes int errorMsg);

    void showContactSupport();

    void onLoginStarted();

    void onLoginFinished();
}
