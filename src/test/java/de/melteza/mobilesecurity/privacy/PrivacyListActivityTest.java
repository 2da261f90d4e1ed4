package de.melteza.mobilesecurity.privacy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import androidx.test.core.app.ApplicationProvider;

import de.melteza.mobilesecurity.privacy.provider.PrivacyContentProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The privacy list screen, started by its intent: its layout's PrivacyListFragment lists the hidden
 * numbers of the privacy store.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyListActivityTest {

    @Test
    public void theHiddenNumbersOfThePrivacyStoreAreListed() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        ContentValues hidden = new ContentValues();
        hidden.put(HiddenNumberTable.Columns.NUMBER, "+491701234567");
        hidden.put(HiddenNumberTable.Columns.SUPPRESS_COMMUNICATION, 1);
        app.getContentResolver().insert(PrivacyContentProvider.getPrivateNumbersUri(), hidden);

        PrivacyListActivity activity = Robolectric.buildActivity(PrivacyListActivity.class,
                new Intent(app, PrivacyListActivity.class).putExtra("title", "Privacy")).setup().get();
        ListView list = activity.findViewById(android.R.id.list);
        for (int i = 0; i < 200 && (list.getAdapter() == null || list.getAdapter().getCount() == 0); i++) {
            Thread.sleep(10); // the loaders query off the main thread
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("+491701234567", ((HiddenEntryDisplayData) list.getAdapter().getItem(0)).getDisplayName());
    }
}
