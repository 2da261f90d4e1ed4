package de.melteza.mobilesecurity.license.licensetransfer.view;

import de.melteza.mobilesecurity.license.licensetransfer.LicenseTransferTask;

/**
 * Presenter side of the license transfer flow; the dialog forwards its button clicks here.
 */
public interface LicenseTransferContract$Presenter {
    void onTransferDenied();
    /**
     * The dialog passes its transfer username as licenseKey.
     */
    void onTransferAccepted(LicenseTransferTask transferTask, String licenseKey, String userPassword);
    void onOkClicked();
    void onOkClickedActivityClosed();
    void onToAccountClicked();
}
