/*
 * Inserts a hidden number through PrivacyContentProvider, starts PrivacyListActivity and waits for
 * its loaders to fill the list, then checks the row and that its chat button opens ChatActivity.
 * The second test does the same under a corporate profile, without the contacts permission and
 * without the suppress flag, and expects the number to be listed too. Both tests poll the list
 * because the loaders query on another thread and deliver their results on the main looper.
 */
package de.melteza.mobilesecurity.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import androidx.test.core.app.ApplicationProvider;

import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.mms.json.base.mdmsettings.Profile;
import de.melteza.mobilesecurity.privacy.provider.PrivacyContentProvider;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The privacy list screen, started by its intent: its layout's PrivacyListFragment lists the hidden
 * numbers of the privacy store, and a number's chat button opens its chat.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyListActivityTest {

    @Test
    public void theHiddenNumbersOfThePrivacyStoreAreListed() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // Granted before the activity starts, since the row's chat button is bound only when
        // contacts may be read.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        ContentValues hidden = new ContentValues();
        hidden.put(HiddenNumberTable.Columns.NUMBER, "+491701234567");
        hidden.put(HiddenNumberTable.Columns.SUPPRESS_COMMUNICATION, 1);
        // Inserted through the provider rather than the database, so the list's loaders read it
        // the way the app does.
        app.getContentResolver().insert(PrivacyContentProvider.getPrivateNumbersUri(), hidden);

        PrivacyListActivity activity = Robolectric.buildActivity(PrivacyListActivity.class,
                new Intent(app, PrivacyListActivity.class).putExtra("title", "Privacy")).setup().get();
        ListView list = activity.findViewById(android.R.id.list);
        // Polls for at most 200 rounds of 10 ms, about two seconds; the null check covers the time
        // before the adapter is set. On timeout, the assertion below fails.
        for (int i = 0; i < 200 && (list.getAdapter() == null || list.getAdapter().getCount() == 0); i++) {
            Thread.sleep(10); // the loaders query off the main thread
            // Idling the main looper delivers the loader results posted there.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, list.getAdapter().getCount());
        // The display name is the stored number exactly as inserted.
        assertEquals("+491701234567", ((HiddenEntryDisplayData) list.getAdapter().getItem(0)).getDisplayName());
        assertFalse(activity.isFinishing()); // the list stays on screen after it resumed

        // The row's chat button (bound once the contacts may be read) opens the number's chat (ChatFragment reads the profile from the uri).
        list.getAdapter().getView(0, null, list).findViewById(R.id.privacy_ll_chat).performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // A shown send button means the chat screen set up from the intent it was given.
        assertTrue(Robolectric.buildActivity(ChatActivity.class, chat).setup().get().findViewById(R.id.chat_sms_send).isShown());
    }

    @Test
    public void aCorporateProfileListsTheHiddenNumbersToo() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // Corporate type with profile id 3; the list must not depend on the private profile.
        new MobileSecurityPreferences(app).setProfileType(Profile.Types.CORPORATE);
        new MobileSecurityPreferences(app).setProfile("3");
        ContentValues hidden = new ContentValues();
        hidden.put(HiddenNumberTable.Columns.NUMBER, "+491701234567");
        app.getContentResolver().insert(PrivacyContentProvider.getPrivateNumbersUri(), hidden);

        PrivacyListActivity activity = Robolectric.buildActivity(PrivacyListActivity.class,
                new Intent(app, PrivacyListActivity.class).putExtra("title", "Privacy")).setup().get();
        ListView list = activity.findViewById(android.R.id.list);
        // Unlike the first test, this loop calls getAdapter() without a null check, so it requires
        // the adapter to be set by the end of setup().
        for (int i = 0; i < 200 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(10); // the loaders query off the main thread
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, list.getAdapter().getCount());
    }
}
