package com.lantavia.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.bd.android.connect.standin.ConnectCloudStandIn;
import com.bd.android.shared.LicenseActivator;
import com.lantavia.scanner.server.BDFalxService;
import com.lantavia.scanner.server.BDScanService;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * A scan through the scanner SDK's Scanner: the licence check refuses while the licence service
 * (the connect cloud stand-in) refuses the key; past the check, the Falx scan service scans the
 * file with the engine stand-in and reports its verdict.
 */
@RunWith(RobolectricTestRunner.class)
public class ScannerTest {

    private ConnectCloudStandIn cloud;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = ApplicationProvider.getApplicationContext();
        cloud = new ConnectCloudStandIn();
        System.setProperty("connect.cloud.address", cloud.getAddress());
        // The engine's control queries go to the Nimbus cloud; the server-name setting points them
        // at loopback.
        Scanner.setServerName(cloud.getAddress());
        // The SDK's singletons outlive a test in Robolectric's shared sandbox; each test starts them anew.
        reset(Scanner.class, "sInstance");
        reset(LicenseActivator.class, "sInstance");
        reset(SettingsManager.class, "mInstance");
        reset(com.lantavia.scanner.katastif.DBKatastifAdapter.class, "mInstance");
        // Android binds a service by starting it; Robolectric hands out the binder a test gives it.
        bindable(BDFalxService.class);
        // Both services must be bindable before Scanner.initialize and the scan bind them.
        bindable(BDScanService.class);

        LicenseActivator.initLicense(app, "TEST-KEY");
        waitUntil(() -> app.getSharedPreferences("bd_license", Context.MODE_PRIVATE).contains("status"));
        Scanner.initialize(app);
    }

    @After
    public void tearDown() {
        System.clearProperty("connect.cloud.address");
        cloud.close();
    }

    @Test
    public void licensedScanOfAFileReportsTheEngineVerdict() throws Exception {
        // As the licence service's answer for a valid key with the scan modules would be kept.
        app.getSharedPreferences("bd_license", Context.MODE_PRIVATE).edit()
                .putInt("status", 200).putInt("modules", 4 | 8 | 16)
                .putLong("expiry", System.currentTimeMillis() + 86400000L).commit();
        // The stored expiry lies one day (86,400,000 ms) ahead, so the licence is valid throughout
        // the scan.
        File apk = apk(new File(app.getCacheDir(), "sample.apk"));

        ArrayList<ResultInfo> results = scanFile(apk.getAbsolutePath());

        assertEquals(1, results.size());
        // For a scan of a file in storage, sPackage holds the file's path rather than a package
        // name.
        assertEquals(apk.getAbsolutePath(), results.get(0).sPackage);
        assertEquals(0, results.get(0).result);
        assertEquals("clean", results.get(0).sThreatName);
        Scanner.getInstance().SetOnInstallScanStatus(true);
        assertTrue(Scanner.getInstance().GetOnInstallScanStatus());
    }

    @Test
    public void refusedLicenceStopsTheScanAndTheScanModules() throws Exception {
        assertEquals(ConnectCloudStandIn.LICENSE_REFUSED, LicenseActivator.getInstance().CanStartSDK());
        Scanner.getInstance().SetOnInstallScanStatus(true);

        ArrayList<ResultInfo> results = scanFile(apk(new File(app.getCacheDir(), "sample.apk")).getAbsolutePath());

        assertEquals(1, results.size());
        // The scan still finishes with one result. Its result field holds the licence refusal code
        // instead of an engine verdict.
        assertEquals(ConnectCloudStandIn.LICENSE_REFUSED, results.get(0).result);
        // The on-install scan could not be switched on under the refused licence, even though it
        // was set to true above.
        assertEquals(false, Scanner.getInstance().GetOnInstallScanStatus());
    }

    private ArrayList<ResultInfo> scanFile(String path) throws Exception {
        AtomicReference<ArrayList<ResultInfo>> finished = new AtomicReference<>();
        // The scan reports only through this callback. Progress is ignored; the finished list is
        // handed to the waiting test thread.
        Scanner.getInstance().ScanExternalStoragePackage(path, new IResponseScan() {
            @Override
            public void ResponseScanInProgress(int progressType, String applicationName, int progress) {
            }

            @Override
            public void ResponseScanFinished(ArrayList<ResultInfo> list) {
                finished.set(list);
            }
        });
        waitUntil(() -> finished.get() != null);
        assertNotNull(finished.get());
        return finished.get();
    }

    private void bindable(Class<? extends Service> serviceClass) {
        // setupService runs onCreate, so the binder handed out comes from a created service.
        Service service = Robolectric.setupService(serviceClass);
        Intent intent = new Intent(app, serviceClass);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, serviceClass), service.onBind(intent));
    }

    private static File apk(File file) throws Exception {
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write("dex\n035\0sample".getBytes("UTF-8"));
            zip.closeEntry();
        }
        return file;
    }

    private static void reset(Class<?> type, String field) throws Exception {
        java.lang.reflect.Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    private interface Condition {
        boolean met();
    }

    private static void waitUntil(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        // Callbacks posted to the main looper run only when it is idled. This loop idles it
        // between checks and fails after 20 seconds.
        while (!condition.met() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.met());
    }
}
