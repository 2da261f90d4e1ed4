/*
 * Splits the licence transfer dialog into a View that the presenter drives and a Presenter fed by
 * the dialog's buttons. Accepting hands over a LicenseTransferTask together with the credentials,
 * while the View offers closing the dialog or its activity, retrying the login, showing an error
 * or support info, and opening the account settings.
 */
package de.melteza.mobilesecurity.license.licensetransfer.view;

import de.melteza.mobilesecurity.license.licensetransfer.LicenseTransferTask;

public interface LicenseTransferContract {
    /**
     * Operations the presenter can ask of the dialog it drives.
     */
    interface View {
        void close();

        void closeActivity();

        void retryLogin();

        void showError();

        void showSupportInfo();

        void redirectToAccountSettings();
    }

    /**
     * Presenter side of the license transfer flow; the dialog forwards its button clicks here.
     */
    interface Presenter {
        void onTransferDenied();
        /**
         * The dialog passes its transfer username as licenseKey.
         */
        void onTransferAccepted(LicenseTransferTask transferTask, String licenseKey, String userPassword);
        void onOkClicked();
        void onOkClickedActivityClosed();
        void onToAccountClicked();
    }
}
