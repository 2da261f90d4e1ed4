/*
 * Connects the login view to LoginInteractor. Text changes enable the login button only for valid
 * input, and a valid click starts a login with this presenter as the callback. The interactor's
 * start, success and error events then update the view. The view reference is cleared by
 * detachView, and every view call checks for null, so events arriving after detach leave the view
 * untouched.
 */
package de.melteza.mobilesecurity.launcher.login.view;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.melteza.mobilesecurity.featuretoggle.FeatureToggleInteractor;
import de.melteza.mobilesecurity.launcher.login.ILoginCallback;
import de.melteza.mobilesecurity.launcher.login.LoginInteractor;
import de.melteza.mobilesecurity.launcher.tracking.TrackingInteractor;
import de.melteza.mobilesecurity.util.InputValidator;
import de.melteza.mobilesecurity2.R;

public class LoginPresenter implements ILoginCallback, LoginContract.Presenter {

    /**
     * This becomes null after detachView, even though the constructor requires a non-null view.
     */
    @Nullable
    private LoginContract.View view;
    private final LoginInteractor interactor;
    private final FeatureToggleInteractor featureToggleInteractor;
    private final TrackingInteractor trackingInteractor;

    public LoginPresenter(@NonNull LoginContract.View view,
                          LoginInteractor interactor,
                          FeatureToggleInteractor featureToggleInteractor,
                          TrackingInteractor trackingInteractor) {
        this.view = view;
        this.interactor = interactor;
        this.featureToggleInteractor = featureToggleInteractor;
        this.trackingInteractor = trackingInteractor;
    }

    @Override
    public void onClickLogin(final String username, final String password) {
        // Invalid input is ignored silently here, though the button is normally disabled for it by
        // onTextChange.
        if (isInputValid(username, password)) {
            interactor.loginUser(username, password, this);
        }
    }

    @Override
    public void onClickCancel() {
        if (view != null) {
            view.dismiss();
        }
    }

    private boolean isInputValid(final String username, final String password) {
        return InputValidator.isValidUsername(username) && InputValidator.isValidPassword(password);
    }

    @Override
    public void onTextChange(final String username, final String password) {
        if (view != null) {
            view.enableLoginButton(isInputValid(username, password));
        }
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void onLoginStart() {
        if (view != null) {
            view.onLoginStarted();
        }
    }

    @Override
    public void onLoginSuccess() {
        // Feature-toggle setup and tracking run even when the view is already detached.
        featureToggleInteractor.init(FeatureToggleInteractor.Feature.INITIAL_SETUP);
        trackingInteractor.trackBasicInformation();
        if (view != null) {
            view.onLoginFinished();
        }
    }

    @Override
    public void onLoginError(int errorCode, String manageDeviceUrl) {
        if (view != null) {
            // -203 and 5703 are the codes LoginInteractor produces for an unknown host and other
            // failures. For 5725, an empty URL leads to contact support, and a non-empty one opens
            // a dialog with that URL.
            switch (errorCode) {
                case 5725:
                    if (manageDeviceUrl.isEmpty()) {
                        view.showContactSupport();
                    } else {
                        view.showMyGDataDialog(manageDeviceUrl);
                    }
                    break;
                case 5703:
                    view.showErrorMessage(R.string.launcher_login_error_invalid_login);
                    break;
                case 5724:
                    view.showLicenseTransferDialog();
                    break;
                case -203:
                    view.showErrorMessage(R.string.launcher_login_error_no_connection);
                    break;
                default:
                    view.showErrorMessage(R.string.launcher_error_unknown);
                    break;
            }
        }
    }
}
