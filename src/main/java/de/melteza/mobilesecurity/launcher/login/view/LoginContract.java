/*
 * Defines the contract between the login dialog and its presenter: the dialog passes user name and
 * password on every edit and on the login click, and the presenter drives the button state,
 * progress, errors and follow-up dialogs through View.
 */
package de.melteza.mobilesecurity.launcher.login.view;

import androidx.annotation.StringRes;

import de.melteza.mobilesecurity.base.view.BasePresenter;

public interface LoginContract {
    /**
     * Screen operations the presenter drives; it stops calling them once detached.
     */
    interface View {

        void dismiss();

        void enableLoginButton(boolean isEnabled);

        /**
         * Takes a URL supplied by the server for managing devices.
         */
        void showMyGDataDialog(String manageDeviceUrl);

        void showLicenseTransferDialog();

        void showErrorMessage(@StringRes int errorMsg);

        void showContactSupport();

        /**
         * onLoginStarted and onLoginFinished bracket one login attempt; the dialog shows its
         * progress animation between the two calls.
         */
        void onLoginStarted();

        void onLoginFinished();
    }

    /**
     * Receives input events from the login screen.
     */
    interface Presenter extends BasePresenter {

        void onClickLogin(String username, String password);

        void onClickCancel();

        /**
         * Called on each edit so the login button follows input validity.
         */
        void onTextChange(String username, String password);
    }
}
