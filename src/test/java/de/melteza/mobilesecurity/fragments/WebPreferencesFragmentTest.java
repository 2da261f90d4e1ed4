package de.melteza.mobilesecurity.fragments;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.preference.Preference;

import androidx.test.core.app.ApplicationProvider;

import de.melteza.mobilesecurity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The older settings' web page. Preferences hosts it in its multi-pane form; its single-pane form
 * builds the same entries itself, so the fragment is hosted here as SupportPreferencesFragmentTest does.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPreferencesFragmentTest {

    @Test
    public void clearingTheNetworkExceptionsSaysSo() {
        Application app = ApplicationProvider.getApplicationContext();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WebPreferencesFragment web = new WebPreferencesFragment();
        host.getFragmentManager().beginTransaction().add(android.R.id.content, web).commitNow();
        ShadowLooper.idleMainLooper();

        Preference clear = web.findPreference("CLEAR_ARP_EXCEPTION");
        clear.getOnPreferenceClickListener().onPreferenceClick(clear);

        assertEquals(app.getString(R.string.arp_exception_cleared), ShadowToast.getTextOfLatestToast());
    }
}
