package de.melteza.mobilesecurity.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import androidx.test.core.app.ApplicationProvider;

import de.melteza.mobilesecurity.intents.AccountManagementPre;
import de.melteza.mobilesecurity.intents.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The older settings' update page, opened from its header in Preferences' two-pane form. */
@RunWith(RobolectricTestRunner.class)
public class UpdatePreferencesFragmentTest {

    /**
     * The "xlarge-land" qualifier makes PreferenceActivity use its two-pane form, so a header
     * click shows the page inside this activity instead of starting a new one.
     */
    @Test
    @Config(qualifiers = "xlarge-land")
    public void theAccountEntryOpensTheAccountScreenAndUpdatesWaitForTheirPermission() {
        Application app = ApplicationProvider.getApplicationContext();
        Preferences settings = Robolectric.buildActivity(Preferences.class, new Intent(app, Preferences.class)).setup().get();
        // The header at position 2 must be the update page's header. Otherwise no
        // UpdatePreferencesFragment is shown and findFirst().get() throws NoSuchElementException.
        settings.onHeaderClick((PreferenceActivity.Header) settings.getListView().getAdapter().getItem(2), 2);
        // This applies the fragment switch that the header click queued, before the fragments are
        // listed.
        settings.getFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        UpdatePreferencesFragment update = (UpdatePreferencesFragment) settings.getFragmentManager().getFragments().stream()
                .filter(f -> f instanceof UpdatePreferencesFragment).findFirst().get();

        // No scan permissions are stored, so bit 8 (periodic update) is missing.
        assertFalse(update.findPreference("ENABLE_PERIODIC_UPDATE").isEnabled());

        // The entry is found by the fragment's own key constant, so a renamed key does not break
        // the lookup.
        Preference account = update.findPreference(UpdatePreferencesFragment.PREF_SCAN_ACCOUNT_KEY);
        account.getOnPreferenceClickListener().onPreferenceClick(account);
        assertEquals(AccountManagementPre.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
