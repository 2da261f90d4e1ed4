package de.melteza.mobilesecurity.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.preference.PreferenceManager;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;


import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import android.content.DialogInterface;
import androidx.appcompat.app.AlertDialog;
import org.robolectric.shadows.ShadowDialog;
import de.melteza.mobilesecurity.dashboard.view.DashboardFragment;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import de.melteza.ikaruswrapper.IkarusEngine;
import de.melteza.ikaruswrapper.IkarusWrapperPreferences;
import de.melteza.ikaruswrapper.standin.SignatureUpdateServer;
import de.melteza.mobile.encryptedpreferences.SecurePreferences;
import de.melteza.mobilesecurity.WatcherService;
import de.melteza.mobilesecurity.activitylog.infections.InfectionStateCard;
import de.melteza.mobilesecurity.base.CorePreferences;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;
import de.melteza.mobilesecurity.navigation.RootActivity;
import de.melteza.mobilesecurity.scan.results.infection.AppInfection;
import de.melteza.mobilesecurity.scan.results.infection.Infection;
import de.melteza.mobilesecurity.scan.results.view.InfectionAdapter;
import de.melteza.mobilesecurity2.R;
import de.melteza.updatemanager.standin.LicenceServerStandIn;

/** The Dashboard, RootActivity's start destination: its scan button, progress and result. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    private final Application app = ApplicationProvider.getApplicationContext();

    @Test
    public void theScanButtonScansTheAppsShowsProgressAndListsTheInfectedOne() throws Exception {
        // Both test APKs are installed, but only the bad one holds the signature's pattern.
        // Exactly one listed infection is expected.
        installApp(app, "com.example.bad");
        installApp(app, "com.example.good");
        NavController navController = startDashboard();
        Fragment dashboard = currentFragment();
        // The listeners are attached before the click, so every intermediate text during the scan
        // is recorded.
        List<String> percentages = recordTexts(dashboard.requireView().findViewById(R.id.tv_percentage));
        List<String> scanTexts = recordTexts(dashboard.requireView().findViewById(R.id.tv_scan_text));

        // The clickable layout is the scan button.
        dashboard.requireView().findViewById(R.id.clickableConstraintLayout).performClick();

        waitFor(() -> navController.getCurrentDestination().getId() == R.id.fragment_scan_result);
        assertTrue(percentages.contains("100%"));
        assertTrue(scanTexts.contains("com.example.bad"));
        RecyclerView results = currentFragment().requireView().findViewById(R.id.rv_results);
        waitFor(() -> results.getAdapter() != null && results.getAdapter().getItemCount() > 0);
        // The adapter's list is read directly, because the rows may not be laid out.
        List<Infection> listed = ((InfectionAdapter) results.getAdapter()).infectionList;
        assertEquals(1, listed.size());
        assertEquals("com.example.bad", ((AppInfection) listed.get(0)).getPackageName(app));
        // The detection name is the one the shipped signature gives.
        assertEquals("Test.Sample.Infected", listed.get(0).detectionName);
    }

    @Test
    public void theMenuItemUpdatesTheSignaturesFromTheServer() throws Exception {
        // The engine's bundled signature file is copied to a file that the update server serves.
        File vdb = new File(app.getCacheDir(), "new.vdb");
        try (InputStream in = IkarusEngine.class.getResourceAsStream("IKA.vdb")) {
            Files.copy(in, vdb.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // The 7 given to the server is the internal version that is asserted after the update.
        // Both servers are closed even when an assertion fails.
        try (SignatureUpdateServer server = new SignatureUpdateServer(vdb, 7, null);
                LicenceServerStandIn licenceServer = new LicenceServerStandIn()) {
            // The setting the engine reads for its update server, pointed at the stand-in.
            PreferenceManager.getDefaultSharedPreferences(app).edit()
                    .putString("SIGNATURE_UPDATE_URL", server.getUrl()).commit();
            // The menu item also runs the licence check: its staging setting points it at the
            // licence server's stand-in, which refuses.
            System.setProperty("updatemanager.staging.url", licenceServer.getUrl());
            // Staging on, so the licence check uses the URL from the system property above.
            new CorePreferences(app).setUpdateManagerStaging(true);
            // A validated Wi-Fi network, which the update work waits for.
            ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
            NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
            shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            // These capabilities apply to the active network: Wi-Fi, internet and validated, which
            // the update work waits for.
            shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
            startDashboard();

            shadowOf(activity).clickMenuItem(R.id.menu_dashboard_signature_update);

            String succeeded = app.getString(R.string.signatures_update_message_succeed);
            // The success text is searched across the whole window, wherever the Dashboard shows
            // it.
            waitFor(() -> shows(activity.getWindow().getDecorView(), succeeded));
            assertEquals(7L, new IkarusWrapperPreferences(app).getInternalVersion());
        } finally {
            // Cleared even on failure, because system properties are JVM-wide.
            System.clearProperty("updatemanager.staging.url");
        }
    }

    @Test
    public void theScanButtonCancelsARunningScanAfterConfirmationAndTheLastResultsStay() throws Exception {
        // A first scan finds the test's infected app and records itself.
        installApp(app, "com.example.bad");
        NavController navController = startDashboard();
        currentFragment().requireView().findViewById(R.id.clickableConstraintLayout).performClick();
        waitFor(() -> navController.getCurrentDestination().getId() == R.id.fragment_scan_result);
        // The first scan's package text is kept, to compare with what its results show after the
        // cancel.
        CharSequence appsScanned = ((TextView) currentFragment().requireView().findViewById(R.id.tv_scan_result_package)).getText();
        // Back to the Dashboard, so the second press of the button starts a new scan.
        activity.getOnBackPressedDispatcher().onBackPressed();
        waitFor(() -> navController.getCurrentDestination().getId() == R.id.fragment_dashboard);
        // A test app whose APK holds many filler entries before the one that matches the shipped
        // signature: the engine takes a while to reach it, and a scan left running would find it.
        File apk = new File(app.getCacheDir(), "com.example.slow.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.setLevel(Deflater.BEST_SPEED);
            // Each entry is 1 << 20 = 1,048,576 zero bytes. 3000 entries make about 3 GiB for the
            // engine to read, while fast deflate keeps each entry near a kilobyte on disk.
            byte[] filler = new byte[1 << 20];
            for (int i = 0; i < 3000; i++) {
                zip.putNextEntry(new ZipEntry("assets/filler" + i));
                zip.write(filler);
            }
            // The matching entry comes last, so the scan is still running when the cancel arrives.
            zip.putNextEntry(new ZipEntry("assets/sample"));
            zip.write("SECURITY-APP-TEST-SIGNATURE-INFECTED".getBytes(StandardCharsets.US_ASCII));
        }
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.slow";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.sourceDir = apk.getPath();
        info.applicationInfo.publicSourceDir = apk.getPath();
        // Installed like installApp, but from the APK just built instead of a resource.
        shadowOf(app.getPackageManager()).installPackage(info);
        DashboardFragment dashboard = (DashboardFragment) currentFragment();
        View button = dashboard.requireView().findViewById(R.id.clickableConstraintLayout);
        button.performClick();
        // Waits until the scan runs. A press before that would start a scan instead of asking to
        // cancel.
        waitFor(() -> dashboard.dashboardPresenter.isScanRunning());
        // The scan's notice shows its progress.
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // A progress notice with a maximum of 100 shows that the scan has really started.
        waitFor(() -> shadowOf(notifications).getAllNotifications().stream().anyMatch(n -> n.extras.getInt(Notification.EXTRA_PROGRESS_MAX) == 100));

        // The same button, pressed while the scan runs, asks first; OK cancels.
        button.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The Dashboard tells of the cancel; its infection card still opens the first scan's results.
        String cancelled = app.getString(R.string.scan_status_canceled);
        // Besides the cancel text, the notice changes and the engine reports no running scan.
        waitFor(() -> shows(activity.getWindow().getDecorView(), cancelled));
        assertNotNull(notice(app, R.string.notification_scan_canceled));
        assertFalse(IkarusEngine.INSTANCE.getScanRunning().getValue());
        assertEquals(R.id.fragment_dashboard, navController.getCurrentDestination().getId());
        // The card is found by its type, because it is searched for and not looked up by id.
        infectionCard(dashboard.requireView()).performClick();
        waitFor(() -> navController.getCurrentDestination().getId() == R.id.fragment_scan_result);
        // Both sides go through toString, because TextView text may be a Spanned, and CharSequence
        // equals does not compare content.
        assertEquals(appsScanned.toString(), ((TextView) currentFragment().requireView().findViewById(R.id.tv_scan_result_package)).getText().toString());
        RecyclerView results = currentFragment().requireView().findViewById(R.id.rv_results);
        waitFor(() -> results.getAdapter() != null && results.getAdapter().getItemCount() > 0);
        List<Infection> listed = ((InfectionAdapter) results.getAdapter()).infectionList;
        assertEquals("com.example.bad", ((AppInfection) listed.get(0)).getPackageName(app));
    }

    @Test
    public void afterAnUpdateTheChangelogShowsOnceAndTheOlderAccountEmailStays() {
        // The preferences an older install leaves: a lower version and the e-mail the older code registered.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putInt(app.getString(R.string.preference_key_app_version), 1000374).commit();
        new MobileSecurityPreferences(app).setRegisteredEmail("older@example.com");
        // App.onCreate's copy of the shipped signature file ends before the test does.
        waitFor(IkarusEngine.INSTANCE::signatureFileExists);
        NavController navController = host(Robolectric.buildActivity(RootActivity.class).setup().get()).getNavController();

        waitFor(() -> navController.getCurrentDestination().getId() == R.id.dialog_changelog);
        Dialog changelog = ShadowDialog.getLatestDialog();
        waitFor(() -> shows(changelog.getWindow().getDecorView(), "After an update, the Dashboard shows once what the new version changes."));
        // The e-mail written through MobileSecurityPreferences must be readable from
        // SecurePreferences.
        assertEquals("older@example.com", SecurePreferences.getInstance(app).getAccountEmail());
        changelog.findViewById(R.id.changelog_close).performClick();
        waitFor(() -> navController.getCurrentDestination().getId() == R.id.fragment_dashboard);

        // The next open of the app shows it no more.
        NavController next = host(Robolectric.buildActivity(RootActivity.class).setup().get()).getNavController();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.fragment_dashboard, next.getCurrentDestination().getId());
    }

    /**
     * Depth-first search for the first InfectionStateCard. Returns null when there is none.
     */
    private static View infectionCard(View view) {
        if (view instanceof InfectionStateCard) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View card = infectionCard(((ViewGroup) view).getChildAt(i));
                if (card != null) {
                    return card;
                }
            }
        }
        return null;
    }

    private static boolean shows(View view, String text) {
        // contentEquals compares by content with any CharSequence, so text styling does not stop a
        // match.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The app's notice with the given text, null while there is none. */
    public static Notification notice(Application app, int textId) {
        String text = app.getString(textId);
        // String.valueOf turns a notice without text into "null" instead of throwing. It matches
        // only when the wanted text is itself "null".
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().stream()
                .filter(n -> text.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))).findAny().orElse(null);
    }

    /**
     * Installs one of the test APKs (src/test/resources/apks, built by aapt: a manifest and an
     * asset; the bad one's asset holds the pattern of the shipped signature "Test.Sample.Infected").
     */
    public static void installApp(Application app, String packageName) throws Exception {
        // The APK is copied to a file path, because the installed package points to a source
        // directory. A missing resource makes Files.copy throw a NullPointerException.
        File apk = new File(app.getCacheDir(), packageName + ".apk");
        try (InputStream in = DashboardTest.class.getResourceAsStream("/apks/" + packageName + ".apk")) {
            // Replacing lets a later test install the same package again.
            Files.copy(in, apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.sourceDir = apk.getPath();
        info.applicationInfo.publicSourceDir = apk.getPath();
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** Opens RootActivity as the launcher does and runs the WatcherService the Dashboard starts. */
    private NavController startDashboard() {
        // The device's shared storage and the all-files access the Dashboard asks for before a
        // scan, as the user grants it.
        ShadowEnvironment.addExternalDir("emulated");
        // Ties the app's uid to its package, so the app-op check for this uid and package finds
        // it.
        shadowOf(app.getPackageManager()).setPackagesForUid(app.getApplicationInfo().uid, app.getPackageName());
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // App.onCreate puts the shipped signature file in place on the IO dispatcher.
        waitFor(IkarusEngine.INSTANCE::signatureFileExists);
        // Kept in a field for menu clicks and window searches in the tests.
        activity = Robolectric.buildActivity(RootActivity.class).setup().get();
        Intent watcher = null;
        // Drains every started service and keeps the last WatcherService intent. If there is none,
        // the service is built with a null intent.
        for (Intent started = shadowOf(app).getNextStartedService(); started != null;
                started = shadowOf(app).getNextStartedService()) {
            if (WatcherService.class.getName().equals(started.getComponent().getClassName())) {
                watcher = started;
            }
        }
        // Started by hand, because a started service is only recorded here and not created.
        watcherService = Robolectric.buildService(WatcherService.class, watcher).create().startCommand(0, 1);
        NavController navController = host(activity).getNavController();
        assertEquals(R.id.fragment_dashboard, navController.getCurrentDestination().getId());
        return navController;
    }

    private RootActivity activity;
    private ServiceController<WatcherService> watcherService;

    /** Stops the WatcherService, which would otherwise go on hearing the engine in later tests. */
    @After
    public void stopWatcherService() {
        // Null when the test never called startDashboard.
        if (watcherService != null) {
            watcherService.destroy();
        }
    }
    private NavHostFragment host;

    private NavHostFragment host(RootActivity activity) {
        // Kept in a field, so currentFragment always reads from the most recently looked-up
        // activity.
        host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return host;
    }

    private Fragment currentFragment() {
        // The primary navigation fragment is the fragment of the current destination.
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /**
     * Records each text after it changes. The list is filled on the main thread only.
     */
    private static List<String> recordTexts(TextView view) {
        List<String> texts = new ArrayList<>();
        view.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override public void afterTextChanged(Editable s) {
                texts.add(s.toString());
            }
        });
        return texts;
    }

    /** Runs the main looper until the condition holds; the scan runs on other threads. */
    public static void waitFor(BooleanSupplier condition) {
        // Gives up after 30 s with a failed assertion. An interrupt also ends the wait as a
        // failure.
        long deadline = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            assertFalse("timed out", System.currentTimeMillis() > deadline);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more idle after the condition holds, so work posted by that last step has run.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
