/*
 * Drives LoginTypeSelectionPresenter through a recording view. Each click handler must call the
 * matching view method once, and after detachView the presenter must call nothing.
 * showRegistration turns its int into a RegistrationMode name by ordinal, so the recorded list
 * shows which mode each choice asked for.
 */
package de.melteza.mobilesecurity.launcher.logintypeselection.view;

import static org.junit.Assert.assertEquals;

import de.melteza.mobilesecurity.launcher.registration.RegistrationMode;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Each way in opens its screen: the login, or the registration in the mode the choice asks for. */
public class LoginTypeSelectionPresenterTest {

    private final List<String> shown = new ArrayList<>();

    private final LoginTypeSelectionContract.View view = new LoginTypeSelectionContract.View() {
        @Override
        public void showLogin() {
            shown.add("login");
        }

        @Override
        public void showRegistration(int registrationMode) {
            // The int is used as an ordinal of RegistrationMode; a value outside 0 to
            // values().length - 1 throws here and fails the test.
            shown.add(RegistrationMode.values()[registrationMode].name());
        }
    };

    @Test
    public void choicesOpenLoginFullAccountOrTrialRegistration_andNothingOnceDetached() {
        LoginTypeSelectionPresenter presenter = new LoginTypeSelectionPresenter(view);

        presenter.onClickExistingAccount();
        presenter.onClickActivateLicenseKey();
        presenter.onClickStartTrial();
        presenter.detachView();
        // This click comes after detachView, so the expected list has three entries, not four.
        presenter.onClickStartTrial();

        assertEquals(List.of("login", "FULL_ACCOUNT", "TRIAL_ACCOUNT"), shown);
    }
}
