package de.melteza.mobilesecurity.license.licensetransfer.view;

/**
 * Operations the presenter can ask of the dialog it drives.
 */
public interface LicenseTransferContract$View {
        void close();

        void closeActivity();

        void retryLogin();

        void showError();

        void showSupportInfo();

        void redirectToAccountSettings();
    }
