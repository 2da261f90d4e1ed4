package de.melteza.mobilesecurity.launcher.logintypeselection.view;

/**
 * Screen operations of the login type selection: each opens the screen for one way in.
 */
public interface LoginTypeSelectionContract$View {

    void showLogin();

    /**
     * registrationMode is passed on unchanged as the navigation argument.
     */
    void showRegistration(int registrationMode);
}
