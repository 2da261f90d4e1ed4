package de.melteza.mobilesecurity.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.navigation.fragment.NavHostFragment;
import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import de.melteza.mobilesecurity.App;
import de.melteza.mobilesecurity.launcher.main.view.LauncherActivity;
import de.melteza.mobilesecurity2.R;

/** The program's start: the manifest's App runs its onCreate, and the launcher opens the first run. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void firstStartShowsTheLegalAgreement() {
        // Robolectric creates the application named in the manifest, so this checks that App, not
        // a plain Application, is what starts.
        assertTrue(ApplicationProvider.getApplicationContext() instanceof App);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        NavHostFragment host = (NavHostFragment) launcher.getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment);
        // Each test starts with fresh preferences, so the launcher's graph opens at the legal
        // agreement.
        assertEquals(R.id.fragment_legal_agreement, host.getNavController().getCurrentDestination().getId());
    }
}
