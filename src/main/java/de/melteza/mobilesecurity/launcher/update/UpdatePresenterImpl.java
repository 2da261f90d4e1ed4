/*
 * Drives the start flow after an update. It logs the user in through the login interactor,
 * registers itself as that login's callback, and routes the outcome to the view: onboarding on
 * success, login-type selection on any error. The view is held as nullable so that, after
 * detachView, later login callbacks are dropped instead of reaching a screen that is gone.
 */
package de.melteza.mobilesecurity.launcher.update;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.melteza.mobilesecurity.base.view.BasePresenter;
import de.melteza.mobilesecurity.featuretoggle.FeatureToggleInteractor;
import de.melteza.mobilesecurity.launcher.login.ILoginCallback;
import de.melteza.mobilesecurity.launcher.login.LoginInteractor;

/**
 * Implementation of presenter to start application.
 */
public class UpdatePresenterImpl implements BasePresenter, ILoginCallback {

    private final LoginInteractor loginInteractor;
    @Nullable
    private UpdateContract.View view;
    private final FeatureToggleInteractor featureToggleInteractor;

    public UpdatePresenterImpl(LoginInteractor loginInteractor, @NonNull UpdateContract.View view,
                        FeatureToggleInteractor featureToggleInteractor) {
        this.loginInteractor = loginInteractor;
        this.view = view;
        this.featureToggleInteractor = featureToggleInteractor;
    }

    @Override
    public void detachView() {
        view = null;
    }

    /**
     * Logs the user in with the given credentials and initializes the initial setup feature toggle.
     */
    public void login(String username, String password) {
        loginInteractor.loginUser(username, password, this);
        // Called after loginUser returns, without waiting for either login callback.
        featureToggleInteractor.init(FeatureToggleInteractor.Feature.INITIAL_SETUP);
    }


    @Override
    public void onLoginSuccess() {
        if (view != null) {
            view.showOnBoarding();
        }
    }

    @Override
    public void onLoginError(int responseCode, String url) {
        // The response code and URL are not used; every error leads to the same screen.
        if (view != null) {
            view.showLoginTypeSelection();
        }
    }

    @Override
    public void onLoginStart() {

    }
}
