/*
 * Maps each button of the login type screen to one View call, guarding every call so nothing
 * happens after detachView.
 */
package de.melteza.mobilesecurity.launcher.logintypeselection.view;

import androidx.annotation.Nullable;

import de.melteza.mobilesecurity.launcher.registration.RegistrationMode;

/**
 * Turns the choice into the screen to open: the login for an existing account, the registration
 * in full-account mode for a licence key, or in trial mode for a new trial.
 */
public class LoginTypeSelectionPresenter implements LoginTypeSelectionContract.Presenter {

    /**
     * Null after detachView; each handler checks it, so clicks that arrive late are ignored.
     */
    @Nullable
    private LoginTypeSelectionContract.View view;

    public LoginTypeSelectionPresenter(LoginTypeSelectionContract.View view) {
        this.view = view;
    }

    @Override
    public void onClickExistingAccount() {
        if (view != null) {
            view.showLogin();
        }
    }

    @Override
    public void onClickActivateLicenseKey() {
        if (view != null) {
            // Sent as an ordinal, so the receiver has to index RegistrationMode.values() with it
            // and the order of the enum's constants must stay fixed.
            view.showRegistration(RegistrationMode.FULL_ACCOUNT.ordinal());
        }
    }

    @Override
    public void onClickStartTrial() {
        if (view != null) {
            view.showRegistration(RegistrationMode.TRIAL_ACCOUNT.ordinal());
        }
    }

    @Override
    public void detachView() {
        view = null;
    }
}
