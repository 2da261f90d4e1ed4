package de.melteza.mobilesecurity.launcher.logintypeselection.view;

import de.melteza.mobilesecurity.base.view.BasePresenter;

/**
 * Receives the choice made on the login type selection screen.
 */
public interface LoginTypeSelectionContract$Presenter extends BasePresenter {

    /**
     * Each method is called by the click listener of one button on the screen.
     */
    void onClickExistingAccount();

    void onClickActivateLicenseKey();

    void onClickStartTrial();
}
