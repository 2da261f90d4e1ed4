package de.melteza.mobilesecurity.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The rules the registration and login forms check their input against. */
public class InputValidatorTest {

    @Test
    public void registrationNumberIsFiveGroupsOfFiveJoinedByHyphens() {
        // Leading and trailing spaces do not count against the format.
        assertTrue(InputValidator.isValidRegistrationNumber(" ABCDE-12345-ABCDE-12345-ABCDE "));
        assertFalse(InputValidator.isValidRegistrationNumber("ABCDE-12345-ABCDE-12345"));
        // Blank and null input are rejected rather than causing an exception.
        assertFalse(InputValidator.isValidRegistrationNumber("   "));
        assertFalse(InputValidator.isValidRegistrationNumber(null));
    }

    @Test
    public void dealerNumberIsSixOrSevenDigits() {
        assertTrue(InputValidator.isValidDealerNumber("1234567"));
        // Five digits is too short. A letter fails the check even when the length is six.
        assertFalse(InputValidator.isValidDealerNumber("12345"));
        assertFalse(InputValidator.isValidDealerNumber("12345a"));
    }

    @Test
    public void emailNeedsLocalPartDomainAndTopLevelDomain() {
        assertTrue(InputValidator.isValidEmail("first.last@example.org"));
        // A domain without a top-level part is rejected.
        assertFalse(InputValidator.isValidEmail("first.last@example"));
        assertFalse(InputValidator.isValidEmail("@example.org"));
    }
}
