package de.melteza.mobilesecurity.intents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.test.core.app.ApplicationProvider;

import de.melteza.mobilesecurity.database.core.DatabaseHelper;
import de.melteza.mobilesecurity.util.BasePreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The older settings' "Scan settings" page, opened from the settings: it lists its options and keeps a change. */
@RunWith(RobolectricTestRunner.class)
public class ScanPreferencesTest {

    /**
     * This clicks the row showing the given item through the list, so the activity's own click
     * handling runs. It fails if the item is not listed.
     */
    private static void tap(PreferenceActivity screen, Object item) {
        ListView list = screen.getListView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Items are compared by identity, so the item must be the same object findPreference
            // returned.
            if (adapter.getItem(i) == item) {
                list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
                return;
            }
        }
        throw new AssertionError("not listed: " + item);
    }

    @Test
    public void theScanPageListsItsOptionsAndKeepsAChange() {
        Application app = ApplicationProvider.getApplicationContext();
        // The older database seeds the scan permission bits when any older part first opens it.
        DatabaseHelper.getDatabase(app, "test");
        // The database is closed right after opening because only the seeding on first open is
        // needed.
        DatabaseHelper.close("test");
        Preferences settings = Robolectric.buildActivity(Preferences.class, new Intent(app, Preferences.class)).setup().get();
        tap(settings, settings.findPreference(Preferences.PREF_SCAN_PREFS_KEY));
        Intent toScan = shadowOf(settings).getNextStartedActivity();
        assertEquals(ScanPreferences.class.getName(), toScan.getComponent().getClassName());

        // The page is built from the captured intent, so whatever the settings put in it reaches
        // the scan page.
        ScanPreferences scan = Robolectric.buildActivity(ScanPreferences.class, toScan).setup().get();
        // The page must list exactly six rows, so adding or removing an option changes this count.
        assertEquals(6, scan.getListView().getAdapter().getCount());
        CheckBoxPreference onInstall = (CheckBoxPreference) scan.findPreference("SCAN_ON_INSTALL");
        // Being enabled relies on the permission bits seeded above.
        assertTrue(onInstall.isEnabled());
        assertTrue(onInstall.isChecked());
        tap(scan, onInstall);
        // The tap is stored at once, and a fresh BasePreferences reads it back.
        assertFalse(new BasePreferences(app).isScanAppOnInstall());

        // A second page built from the same intent shows the stored value, so the change outlasts
        // the first page.
        ScanPreferences again = Robolectric.buildActivity(ScanPreferences.class, toScan).setup().get();
        assertFalse(((CheckBoxPreference) again.findPreference("SCAN_ON_INSTALL")).isChecked());
    }
}
