package de.melteza.mobilesecurity.scan.receiver;

import static de.melteza.mobilesecurity.dashboard.DashboardTest.installApp;
import static de.melteza.mobilesecurity.dashboard.DashboardTest.notice;
import static de.melteza.mobilesecurity.dashboard.DashboardTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.navigation.fragment.NavHostFragment;
import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import de.melteza.ikaruswrapper.IkarusEngine;
import de.melteza.mobilesecurity.WatcherService;
import de.melteza.mobilesecurity.navigation.RootActivity;
import de.melteza.mobilesecurity.persistence.database.AppRoomDatabase;
import de.melteza.mobilesecurity.persistence.repositories.InfectionsRepository;
import de.melteza.mobilesecurity.scan.ScanPreferences;
import de.melteza.mobilesecurity.scan.results.infection.AppInfection;
import de.melteza.mobilesecurity.scan.results.infection.Infection;
import de.melteza.mobilesecurity2.R;

/** The on-install scan: the manifest's PackageModifiedBroadcastReceiver gets the system's broadcast. */
@RunWith(RobolectricTestRunner.class)
public class OnInstallScanTest {
    private final Application app = ApplicationProvider.getApplicationContext();

    @Test
    public void anAddedPackageIsScannedItsInfectionStoredAndTheUserTold() throws Exception {
        // The all-files access the on-install scan needs, as the user grants it.
        onInstallScanEnabled();
        allFilesAccess(AppOpsManager.MODE_ALLOWED);
        // The scan needs the engine's signature file; scanning before it exists finds nothing.
        waitFor(IkarusEngine.INSTANCE::signatureFileExists);
        // The service that stores scan results, running as after boot (RestartServiceReceiver).
        ServiceController<WatcherService> watcher = Robolectric.buildService(WatcherService.class).create().startCommand(0, 1);
        try {
            installApp(app, "com.example.bad");

            broadcastPackageAdded("com.example.bad");

            InfectionsRepository repository = new InfectionsRepository(app, AppRoomDatabase.getDatabase(app).getInfectionDao());
            AtomicReference<List<? extends Infection>> stored = new AtomicReference<>();
            // getInfections answers through a callback, so the test polls until something is
            // stored.
            waitFor(() -> {
                repository.getInfections(stored::set);
                return stored.get() != null && !stored.get().isEmpty();
            });
            assertEquals("com.example.bad", ((AppInfection) stored.get().get(0)).getPackageName(app));
            // The engine's detection name for its test signature.
            assertEquals("Test.Sample.Infected", stored.get().get(0).detectionName);
            // The user is told by the scan's notification, whose tap opens the result list.
            waitFor(() -> notice(app, R.string.notification_device_infected) != null);
            Intent tap = shadowOf(notice(app, R.string.notification_device_infected).contentIntent).getSavedIntent();
            assertEquals(RootActivity.class.getName(), tap.getComponent().getClassName());
            RootActivity root = Robolectric.buildActivity(RootActivity.class, tap).setup().get();
            NavHostFragment host = (NavHostFragment) root.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
            assertEquals(R.id.fragment_scan_result, host.getNavController().getCurrentDestination().getId());
        } finally {
            // Else it goes on hearing the engine in later tests, with this test's stored infection.
            watcher.destroy();
        }
    }

    /** The user's setting, on a device with shared storage. */
    private void onInstallScanEnabled() {
        new ScanPreferences(app).setOnInstallScanEnabled(true);
        // Adds the shared-storage directory the on-install scan looks for.
        ShadowEnvironment.addExternalDir("emulated");
        // Lookups of this app's uid must return its package name.
        shadowOf(app.getPackageManager()).setPackagesForUid(app.getApplicationInfo().uid, app.getPackageName());
    }

    private void allFilesAccess(int mode) {
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), mode);
    }

    /**
     * Delivers the system's broadcast to the receivers the manifest declares for it (Robolectric
     * registers manifest receivers by action alone, so a broadcast with data would reach none).
     */
    private void broadcastPackageAdded(String packageName) throws Exception {
        Intent intent = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName));
        // The first matching receiver must be PackageModifiedBroadcastReceiver; all of them are
        // then called directly.
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(intent, 0);
        assertEquals(PackageModifiedBroadcastReceiver.class.getName(), receivers.get(0).activityInfo.name);
        for (ResolveInfo receiver : receivers) {
            ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).getDeclaredConstructor().newInstance())
                    .onReceive(app, intent);
        }
    }

    @Test
    public void withoutFileAccessTheUserIsToldInstead() throws Exception {
        onInstallScanEnabled();
        // MODE_ERRORED denies all-files access.
        allFilesAccess(AppOpsManager.MODE_ERRORED);

        broadcastPackageAdded("com.example.bad");
        // Idling runs the work the receiver posted, including its notification.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // Only checks that some notification was posted, not which one.
        assertTrue(shadowOf(notifications).getAllNotifications().size() > 0);
    }
}
