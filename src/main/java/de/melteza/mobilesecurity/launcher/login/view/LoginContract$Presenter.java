package de.melteza.mobilesecurity.launcher.login.view;

import de.melteza.mobilesecurity.base.view.BasePresenter;

/**
 * Receives input events from the login screen.
 */
public interface LoginContract$Presenter extends BasePresenter {

    void onClickLogin(String username, String password);

    void onClickCancel();

    /**
     * Called on each edit so the login button follows input validity.
     */
    void onTextChange(String username, String password);
}
