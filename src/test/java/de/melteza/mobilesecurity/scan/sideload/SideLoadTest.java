package de.melteza.mobilesecurity.scan.sideload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import androidx.test.core.app.ApplicationProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import de.melteza.ikaruswrapper.IkarusEngine;
import de.melteza.mobilesecurity.WatcherService;
import de.melteza.mobilesecurity.dashboard.DashboardTest;
import de.melteza.mobilesecurity.scan.sideload.view.SideLoadActivity;

/** An APK handed to the app (the manifest's VIEW filter for APKs) is scanned and its verdict shown. */
@RunWith(RobolectricTestRunner.class)
public class SideLoadTest {
    private final Application app = ApplicationProvider.getApplicationContext();
    private ServiceController<WatcherService> watcherService;

    @After
    public void stopWatcherService() {
        if (watcherService != null) {
            watcherService.destroy();
        }
    }

    @Test
    public void aSideLoadedInfectedApkIsScannedAndTheResultsAreOpened() throws Exception {
        File apk = new File(app.getCacheDir(), "downloaded.apk");
        try (InputStream in = SideLoadTest.class.getResourceAsStream("/apks/com.example.bad.apk")) {
            Files.copy(in, apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // The device's shared storage and all-files access, as the user grants it; the WatcherService runs, as the app's setup
        // starts it; App.onCreate puts the shipped signature file in place on the IO dispatcher.
        ShadowEnvironment.addExternalDir("emulated");
        shadowOf(app.getPackageManager()).setPackagesForUid(app.getApplicationInfo().uid, app.getPackageName());
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        watcherService = Robolectric.buildService(WatcherService.class).create().startCommand(0, 1);
        DashboardTest.waitFor(IkarusEngine.INSTANCE::signatureFileExists);
        Intent view = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");

        // The activity of the manifest's filter for APK views, as the system starts it.
        SideLoadActivity activity = Robolectric.buildActivity(SideLoadActivity.class, view).setup().get();

        DashboardTest.waitFor(activity::isFinishing);
        Intent results = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("msa-nav://scan_results"), results.getData());
        assertTrue(activity.isFinishing());
    }
}
