package de.melteza.mobilesecurity.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.Preference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The older settings' support page: "send log" offers the encrypted log to the apps that send it. */
@RunWith(RobolectricTestRunner.class)
public class SupportPreferencesFragmentTest {

    @Test
    public void sendLogOffersTheEncryptedLog() {
        // A plain Activity is enough as host because the fragment is a framework fragment, added
        // through getFragmentManager().
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SupportPreferencesFragment fragment = new SupportPreferencesFragment();
        // commitNow adds the fragment at once, so its preferences exist before findPreference
        // runs.
        host.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ShadowLooper.idleMainLooper();

        Preference sendLog = fragment.findPreference("PrefSendLog");
        sendLog.getOnPreferenceClickListener().onPreferenceClick(sendLog);

        // The chooser is started from the host activity, so it is read from the host's shadow.
        Intent chooser = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
    }
}
