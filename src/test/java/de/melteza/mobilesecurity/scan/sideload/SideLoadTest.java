package de.melteza.mobilesecurity.scan.sideload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import de.melteza.ikaruswrapper.IkarusEngine;
import de.melteza.mobile.encryptedpreferences.AccountState;
import de.melteza.mobilesecurity.App;
import de.melteza.mobilesecurity.WatcherService;
import de.melteza.mobilesecurity.dashboard.DashboardTest;
import de.melteza.mobilesecurity.featuretoggle.FeatureToggleInteractor;
import de.melteza.mobilesecurity.navigation.RootActivity;
import de.melteza.mobilesecurity.scan.results.infection.Infection;
import de.melteza.mobilesecurity.scan.results.view.InfectionAdapter;
import de.melteza.mobilesecurity.scan.sideload.view.SideLoadActivity;
import de.melteza.mobilesecurity2.R;

/** An APK handed to the app (the manifest's VIEW filter for APKs) is scanned and its verdict acted on. */
@RunWith(RobolectricTestRunner.class)
public class SideLoadTest {
    private final Application app = ApplicationProvider.getApplicationContext();
    private ServiceController<WatcherService> watcherService;

    /**
     * A registered account: the screen is off for unregistered ones (SideLoadScan). Past the licence
     * check, the login stores the state and its success (LoginPresenter.onLoginSuccess) sets up the
     * features. The device's shared storage and all-files access, as the user grants it; the
     * WatcherService runs, as the app's setup starts it; App.onCreate puts the shipped signature file
     * in place on the IO dispatcher.
     */
    @Before
    public void startWatcherService() {
        // No activity takes an APK view yet; sideLoad later expects SideLoadActivity to take it,
        // so the steps below are what turn it on.
        assertNull(app.getPackageManager().resolveActivity(apkView(new File("a.apk")), 0));
        ((App) app).securePreferences.setAccountState(AccountState.REGISTERED);
        ((App) app).featureToggleInteractor.init(FeatureToggleInteractor.Feature.INITIAL_SETUP);
        // Gives Environment.getExternalStorageDirectory, which download writes to, a storage
        // directory.
        ShadowEnvironment.addExternalDir("emulated");
        // Maps the app's uid to its package, so the app-op mode set below is found for this uid
        // and package pair.
        shadowOf(app.getPackageManager()).setPackagesForUid(app.getApplicationInfo().uid, app.getPackageName());
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // Flags 0 and start id 1, as a first start delivers them.
        watcherService = Robolectric.buildService(WatcherService.class).create().startCommand(0, 1);
        // The scan needs the signature file, so setup waits until App.onCreate has copied it.
        DashboardTest.waitFor(IkarusEngine.INSTANCE::signatureFileExists);
    }

    @After
    public void stopWatcherService() {
        // Destroys the service, so it does not go on hearing scans in the next test.
        watcherService.destroy();
    }

    @Test
    public void anInfectedApkIsScannedAndTheResultListOpens() throws Exception {
        File apk = download("com.example.bad");

        // The intent SideLoadActivity starts once the scan has its verdict; RootActivity is then
        // built from it.
        Intent started = sideLoad(apk);

        // What the screen starts, as the system resolves it from the manifest.
        assertEquals(RootActivity.class.getName(), app.getPackageManager().resolveActivity(started, 0).activityInfo.name);
        // RootActivity reads the started intent and navigates straight to the scan result
        // destination.
        RootActivity root = Robolectric.buildActivity(RootActivity.class, started).setup().get();
        NavHostFragment host = (NavHostFragment) root.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        assertEquals(R.id.fragment_scan_result, host.getNavController().getCurrentDestination().getId());
        Fragment results = host.getChildFragmentManager().getPrimaryNavigationFragment();
        RecyclerView list = results.requireView().findViewById(R.id.rv_results);
        // The list fills only after the infections load, so the test polls for the first item.
        DashboardTest.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        Infection listed = ((InfectionAdapter) list.getAdapter()).infectionList.get(0);
        assertEquals(apk.getPath(), listed.path);
        assertEquals("Test.Sample.Infected", listed.detectionName);

        // The list's swipe to the right on the side-loaded APK installs it anyway.
        swipeRight(list, list.getLayoutManager().findViewByPosition(0));
        // The swipe makes RootActivity start the install request, which is read from its shadow.
        assertInstallsThroughTheProvider(shadowOf(root).getNextStartedActivity(), apk);
    }

    @Test
    public void aCleanApkGoesToTheInstallerThoughTheDeviceHoldsAnInfection() throws Exception {
        // An infection the device holds: an infected APK side-loaded before.
        sideLoad(download("com.example.bad"));
        File apk = download("com.example.good");

        assertInstallsThroughTheProvider(sideLoad(apk), apk);
        // The clean verdict posts the clean notice, although the earlier infection is still
        // stored.
        assertNotNull(DashboardTest.notice(app, R.string.notification_device_clean));
    }

    /** An install request the installer reads through the provider the manifest declares. */
    private void assertInstallsThroughTheProvider(Intent install, File apk) throws Exception {
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        // Robolectric starts no provider itself.
        ProviderInfo provider = app.getPackageManager().resolveContentProvider(install.getData().getAuthority(), 0);
        Robolectric.buildContentProvider(FileProvider.class).create(provider);
        // Reading through the content resolver checks that the URI maps to the downloaded file,
        // byte for byte.
        try (InputStream in = app.getContentResolver().openInputStream(install.getData())) {
            assertArrayEquals(Files.readAllBytes(apk.toPath()), in.readAllBytes());
        }
    }

    /** A finger drawn across the item from its left edge to the list's right edge. */
    private static void swipeRight(RecyclerView list, View item) {
        // The vertical middle of the item; every event uses this height, so the gesture stays
        // horizontal.
        float y = item.getTop() + item.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // DOWN at x = 1 and time down.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, y, 0));
        for (int step = 1; step <= 10; step++) {
            // Ten moves, 10 ms apart, each a tenth of the width further on. With a width of 1000
            // the x values are 100, 200, … 1000, at down + 10 … down + 100.
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE, list.getWidth() * step / 10f, y, 0));
        }
        // UP at the right edge, 10 ms after the last move.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, list.getWidth(), y, 0));
        // The item slides out before the list hands the swipe on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static Intent apkView(File apk) {
        // The APK MIME type, which the manifest's filter matches.
        return new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
    }

    /** A test APK (src/test/resources/apks) downloaded to shared storage. */
    private static File download(String packageName) throws Exception {
        File downloads = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS);
        // The result of mkdirs is ignored, since the folder may already exist.
        downloads.mkdirs();
        File apk = new File(downloads, packageName + ".apk");
        // A resource missing from the classpath gives a null stream, and Files.copy then throws a
        // NullPointerException.
        try (InputStream in = SideLoadTest.class.getResourceAsStream("/apks/" + packageName + ".apk")) {
            // Both tests download the same bad package, so an earlier copy is overwritten.
            Files.copy(in, apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return apk;
    }

    /**
     * Opens the APK with the activity of the manifest's filter for APK views, as the system starts
     * it, and returns what the screen starts before it closes.
     */
    private Intent sideLoad(File apk) {
        Intent view = apkView(apk);
        assertEquals(SideLoadActivity.class.getName(), app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        ActivityController<SideLoadActivity> controller = Robolectric.buildActivity(SideLoadActivity.class, view).setup();
        // The screen finishes itself once the scan is done, so the test waits for that.
        DashboardTest.waitFor(controller.get()::isFinishing);
        // The system destroys the finished screen, which stops it hearing later scans.
        controller.pause().stop().destroy();
        // Null when the screen started nothing.
        return shadowOf(controller.get()).getNextStartedActivity();
    }
}
