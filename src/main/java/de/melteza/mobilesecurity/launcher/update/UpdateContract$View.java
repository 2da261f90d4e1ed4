package de.melteza.mobilesecurity.launcher.update;

/**
 * Screens the update presenter can send the user to after a login attempt.
 */
public interface UpdateContract$View {


    void showOnBoarding();

    void showLoginTypeSelection();
}
