/*
 * Gives the View side of the update flow: its two methods open either the onboarding or the login
 * type selection.
 */
package de.melteza.mobilesecurity.launcher.update;

public interface UpdateContract {
    /**
     * Screens the update presenter can send the user to after a login attempt.
     */
    interface View {


        void showOnBoarding();

        void showLoginTypeSelection();
    }
}
