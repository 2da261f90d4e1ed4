package de.melteza.mobilesecurity.activities.callfilter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import de.melteza.mobilesecurity.activities.filter.FilterGroup;
import de.melteza.mobilesecurity.activities.filter.FilterGroupContact;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The call and SMS filter's matching: a black list blocks its numbers (written in any form of the
 * same international number) and lets others pass, a white list blocks all others; a call without
 * a number is blocked unless the group allows it; a group acts only on the kinds and directions it
 * is switched on for, and only while it is switched on.
 */
@RunWith(RobolectricTestRunner.class)
public class BlockConfigurationTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    /**
     * The group covers 0 to 86400000 ms (24 h) on every day of the week, so the time of the test
     * never affects the result.
     */
    private FilterGroup group(boolean blacklist, boolean active, String... numbers) {
        // Groups are stored under the preferences' current call filter configuration; each test
        // starts with a fresh application and database.
        FilterGroup group = new FilterGroup("Group", new MobileSecurityPreferences(app).getCallfilterConfig(),
                0L, 86400000L, FilterGroup.A_FULL_WEEK, active, blacklist);
        ArrayList<FilterGroupContact> contacts = new ArrayList<>();
        for (String number : numbers) {
            contacts.add(new FilterGroupContact("", number, number, 0, 0, 0));
        }
        group.setContacts(contacts);
        return group;
    }

    private boolean blocked(String number, int type, int direction) {
        return BlockConfiguration.shallBlock(app, number, type, direction);
    }

    @Test
    public void aBlackListBlocksItsNumbersInAnyFormAndOnlyForItsKindsAndDirections() {
        FilterGroup black = group(true, true, "+49 170 1234567");
        // Only incoming is switched on, so outgoing calls and SMS pass even for a listed number.
        black.setIsIncoming(true);
        black.insertIntoDB(app);

        // "0049" and "+49" write the same international number, with separators ignored.
        assertTrue(blocked("0049-170-1234567", BlockConfiguration.MESSAGE_TYPE_CALL, BlockConfiguration.DIRECTION_IN));
        // A number that is not on a black list passes.
        assertFalse(blocked("+49 170 7654321", BlockConfiguration.MESSAGE_TYPE_CALL, BlockConfiguration.DIRECTION_IN));
        assertFalse(blocked("+491701234567", BlockConfiguration.MESSAGE_TYPE_CALL, BlockConfiguration.DIRECTION_OUT));
        assertFalse(blocked("+491701234567", BlockConfiguration.MESSAGE_TYPE_SMS, BlockConfiguration.DIRECTION_IN));
        // a caller without a number is blocked unless the group allows anonymous calls
        assertTrue(blocked("", BlockConfiguration.MESSAGE_TYPE_CALL, BlockConfiguration.DIRECTION_IN));
    }

    @Test
    public void aWhiteListBlocksAllOtherNumbersAndAllowedAnonymousCallsPass() {
        FilterGroup white = group(false, true, "+491701234567");
        white.setIsSms(true);
        white.setAllowAnonymousCalls(true);
        white.insertIntoDB(app);

        assertFalse(blocked("+491701234567", BlockConfiguration.MESSAGE_TYPE_SMS, BlockConfiguration.DIRECTION_IN));
        // A white list blocks every number it does not hold.
        assertTrue(blocked("+491707654321", BlockConfiguration.MESSAGE_TYPE_SMS, BlockConfiguration.DIRECTION_IN));
        // A null number counts as anonymous, and this group allows anonymous callers.
        assertFalse(blocked(null, BlockConfiguration.MESSAGE_TYPE_SMS, BlockConfiguration.DIRECTION_IN));
    }

    @Test
    public void aSwitchedOffGroupBlocksNothing() {
        // Switched off and empty: as an active white list it would block every number, so the pass
        // shows the switch is honoured.
        FilterGroup off = group(false, false);
        off.setIsIncoming(true);
        off.insertIntoDB(app);

        assertFalse(blocked("+491707654321", BlockConfiguration.MESSAGE_TYPE_CALL, BlockConfiguration.DIRECTION_IN));
    }
}
