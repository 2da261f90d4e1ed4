package de.melteza.mobilesecurity.customlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import de.melteza.mobilesecurity.launcher.login.intent.IntentResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The launcher's login link hands its credentials to the legal agreement screen's login. */
@RunWith(RobolectricTestRunner.class)
public class CustomIntentUriInterpreterTest {

    private final CustomIntentUriInterpreter interpreter = new CustomIntentUriInterpreter();

    @Test
    public void linkWithUserAndPasswordCarriesValidLoginData() {
        // %26 is the percent-encoding of '&'. The password must come back decoded, and must not be
        // split into another query parameter.
        IntentResult result = interpreter.getUserData(Uri.parse("security://login?username=anna&password=s%26cret"));

        assertTrue(result.isValid());
        assertEquals("anna", result.getLoginData().getUsername());
        assertEquals("s&cret", result.getLoginData().getPassword());
    }

    @Test
    public void linkWithoutPasswordOrWithEmptyUserGivesNoLogin() {
        // A missing password and an empty user name both give an invalid result.
        assertFalse(interpreter.getUserData(Uri.parse("security://login?username=anna")).isValid());
        assertFalse(interpreter.getUserData(Uri.parse("security://login?username=&password=x")).isValid());
    }
}
