package de.melteza.mobilesecurity.fragments;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import androidx.test.core.app.ApplicationProvider;

import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.intents.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The older settings' web page, opened from its header in Preferences' two-pane form. */
@RunWith(RobolectricTestRunner.class)
public class WebPreferencesFragmentTest {

    /**
     * The "xlarge-land" qualifier gives the two-pane form, so the header click shows the web page
     * in this activity.
     */
    @Test
    @Config(qualifiers = "xlarge-land")
    public void clearingTheNetworkExceptionsSaysSo() {
        Application app = ApplicationProvider.getApplicationContext();
        Preferences settings = Robolectric.buildActivity(Preferences.class, new Intent(app, Preferences.class)).setup().get();
        // The header at position 3 must be the web page's header. Otherwise the filter finds
        // nothing and findFirst().get() throws.
        settings.onHeaderClick((PreferenceActivity.Header) settings.getListView().getAdapter().getItem(3), 3);
        settings.getFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        WebPreferencesFragment web = (WebPreferencesFragment) settings.getFragmentManager().getFragments().stream()
                .filter(f -> f instanceof WebPreferencesFragment).findFirst().get();

        Preference clear = web.findPreference("CLEAR_ARP_EXCEPTION");
        clear.getOnPreferenceClickListener().onPreferenceClick(clear);

        // ShadowToast holds only the latest toast's text, so this checks the last message shown.
        assertEquals(app.getString(R.string.arp_exception_cleared), ShadowToast.getTextOfLatestToast());
    }
}
