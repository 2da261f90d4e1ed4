/*
 * Defines the contract between the login type selection screen and its presenter: three click
 * callbacks go in, and either the login or a registration screen comes out.
 */
package de.melteza.mobilesecurity.launcher.logintypeselection.view;

import de.melteza.mobilesecurity.base.view.BasePresenter;

public interface LoginTypeSelectionContract {
    /**
     * Screen operations of the login type selection: each opens the screen for one way in.
     */
    interface View {

        void showLogin();

        void showRegistration(int registrationMode);
    }

    /**
     * Receives the choice made on the login type selection screen.
     */
    interface Presenter extends BasePresenter {

        void onClickExistingAccount();

        void onClickActivateLicenseKey();

        void onClickStartTrial();
    }
}
