/*
 * Opens the older terms of use and help preference activity and exercises three of its entries.
 * The licences entry starts the dependency licence list, whose rows open a dialog with the licence
 * text. Repeated clicks on the version entry persist an unlock flag in MobileSecurityPreferences
 * and add a support category. On an extra-large landscape configuration the privacy policies
 * header opens a fragment with a summary. Each test builds its own activity through open().
 */
package de.melteza.mobilesecurity.intents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.fragments.TermsOfUsePrivacyPoliciesPreferencesFragment;
import de.melteza.mobilesecurity.licensing.dependencies.view.DependencyLicenseActivity;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The older terms of use and help screen, started by its intent, and the open-source licences it opens. */
@RunWith(RobolectricTestRunner.class)
public class TermsOfUsePreferencesTest {
    /**
     * Fetched when each test instance is created; JUnit makes a new instance per test.
     */
    private final Application app = ApplicationProvider.getApplicationContext();

    private TermsOfUsePreferences open() {
        return Robolectric.buildActivity(TermsOfUsePreferences.class, new Intent(app, TermsOfUsePreferences.class)).setup().get();
    }

    @Test
    public void theLicencesEntryListsTheDependenciesWithTheirLicenceTexts() {
        TermsOfUsePreferences terms = open();
        Preference licences = terms.findPreference(terms.getString(R.string.help_license_key));
        // The click listener is invoked directly with its preference, so no list view has to be
        // laid out to click it.
        licences.getOnPreferenceClickListener().onPreferenceClick(licences);

        // The shadow only records the start; the target activity is then built from that intent by
        // hand.
        Intent next = shadowOf(terms).getNextStartedActivity();
        assertEquals(DependencyLicenseActivity.class.getName(), next.getComponent().getClassName());
        DependencyLicenseActivity list = Robolectric.buildActivity(DependencyLicenseActivity.class, next).setup().get();
        // Idling the main looper runs pending fragment transactions and posted tasks, so the
        // fragment's view exists before it is looked up by tag.
        ShadowLooper.idleMainLooper();
        RecyclerView dependencies = (RecyclerView) list.getSupportFragmentManager().findFragmentByTag("DependencyLicenseFragment").getView();
        // A RecyclerView creates no view holders until it has been measured and laid out; the 1000
        // by 5000 bounds give it room for at least the first row.
        dependencies.measure(0, 0);
        dependencies.layout(0, 0, 1000, 5000);
        RecyclerView.ViewHolder first = dependencies.findViewHolderForAdapterPosition(0);
        assertEquals("AppCompat", ((TextView) first.itemView.findViewById(R.id.dependency_license_project)).getText().toString());

        first.itemView.findViewById(R.id.dependency_license_license_link).performClick();
        AlertDialog licence = (AlertDialog) ShadowDialog.getLatestDialog();
        // Idling after the click lets the dialog finish building its content before the message
        // view is read.
        ShadowLooper.idleMainLooper();
        TextView text = licence.findViewById(android.R.id.message);
        assertTrue(text.getText().toString().contains("Apache License"));
    }

    @Test
    public void tenQuickTapsOnTheVersionUnlockTheSupportOptions() {
        TermsOfUsePreferences terms = open();
        // Before the unlock, the support category is absent from the preference hierarchy.
        assertNull(terms.findPreference("PrefCatSupport"));

        Preference version = terms.findPreference("Version");
        // The ten calls run back to back on the test thread, as fast as the loop allows.
        for (int i = 0; i < 10; i++) {
            version.getOnPreferenceClickListener().onPreferenceClick(version);
        }

        assertTrue(new MobileSecurityPreferences(app).isSupportPreferencesUnlocked());
        assertNotNull(terms.findPreference("PrefCatSupport"));
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void thePrivacyPolicyEntrySummarisesThePrivacyText() {
        TermsOfUsePreferences terms = open(); // on a large screen the entries are headers that open their fragments
        // Shows the fragment by class name with no arguments; executePendingTransactions attaches
        // it at once, so the first fragment in the manager is taken to be it.
        terms.switchToHeader(TermsOfUsePrivacyPoliciesPreferencesFragment.class.getName(), null);
        terms.getFragmentManager().executePendingTransactions();
        PreferenceFragment privacy = (PreferenceFragment) terms.getFragmentManager().getFragments().get(0);

        CharSequence summary = privacy.findPreference(terms.getString(R.string.terms_of_use_privacy_policies_agreement_key)).getSummary();
        assertTrue(summary.toString().startsWith("App name processes data as described in the privacy policies."));
    }
}
