/*
 * Connects the license dialog to LicenseTransferTask and records each outcome in
 * SecurePreferences. User choices and task results are turned into view calls. Denial, errors and
 * support referrals set the account state to DEACTIVATED. Success sets it to REGISTERED and stores
 * the credentials.
 */
package de.melteza.mobilesecurity.license.licensetransfer.view;

import javax.inject.Inject;

import de.melteza.mobile.encryptedpreferences.AccountState;
import de.melteza.mobile.encryptedpreferences.SecurePreferences;
import de.melteza.mobilesecurity.license.licensetransfer.LicenseTransferTask;

public class LicenseTransferPresenter implements LicenseTransferContract.Presenter, LicenseTransferTask.Callback {

    private final LicenseTransferContract.View view;
    private final SecurePreferences securePreferences;

    @Inject
    public LicenseTransferPresenter(LicenseTransferContract.View view, SecurePreferences securePreferences) {
        this.view = view;
        this.securePreferences = securePreferences;
    }

    @Override
    public void onTransferAccepted(LicenseTransferTask transferTask, String licenseKey, String userPassword) {
        transferTask.setCallback(this);
        transferTask.execute(licenseKey, userPassword);
    }

    @Override
    public void onTransferDenied() {
        setAccountStateDeactivated();
        view.close();
    }

    @Override
    public void onOkClicked() {
        view.close();
    }

    @Override
    public void onToAccountClicked() {
        view.redirectToAccountSettings();
    }

    @Override
    public void onOkClickedActivityClosed() {
        view.closeActivity();
    }

    /**
     * The view's retryLogin runs before the state and credentials are written to preferences.
     */
    @Override
    public void onSuccess(String transferUsername, String transferPassword) {
        view.retryLogin();
        setAccountStateRegistered();
        securePreferences.setAccountName(transferUsername);
        securePreferences.setAccountPassword(transferPassword);
    }

    /**
     * Shows the error first, then marks the account deactivated.
     */
    @Override
    public void onError() {
        view.showError();
        setAccountStateDeactivated();
    }

    @Override
    public void onContactSupport() {
        view.showSupportInfo();
        setAccountStateDeactivated();
    }

    private void setAccountStateDeactivated() {
        securePreferences.setAccountState(AccountState.DEACTIVATED);
    }

    private void setAccountStateRegistered() {
        securePreferences.setAccountState(AccountState.REGISTERED);
    }
}
