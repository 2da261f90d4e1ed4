/*
 * Robolectric tests of GDataScanService and Init.initScan. The scan test copies the signature
 * files from the test resources into the app's files folder and initialises the engine. It then
 * writes three minimal APK archives, starts an offline scan of their folder and polls until the
 * callback delivers results. The other tests check two things: that initialisation alone leaves
 * non-empty signature files with version 1, and that cancelling with no scan running leaves the
 * service idle.
 */
package de.melteza.androidscan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import de.melteza.scan.FullScanResult;
import de.melteza.scan.MalwareEntry;
import de.melteza.scan.ScanType;
import de.melteza.scan.enums.EngineType;
import de.melteza.um.signatures.SignatureDb;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The scan service of the older engine, bound as its screens bind it, scans a folder with the
 * shipped signatures: it reports the sample that matches file.sig and passes the one whl.sig
 * whitelists.
 */
@RunWith(RobolectricTestRunner.class)
public class GDataScanServiceTest {

    @org.junit.Rule
    public org.junit.rules.TemporaryFolder temp = new org.junit.rules.TemporaryFolder();

    /**
     * The standard EICAR antivirus test string; the doubled backslash is a Java escape, so the
     * sample holds a single one.
     */
    private static final String EICAR = "X5O!P%@AP[4\\PZX54(P^)7CC)7}$EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*";

    @Test
    public void scanOfAFolderReportsTheSignedSampleAndPassesTheWhitelistedOne() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        // The shipped signature files as an earlier start left them in the files folder.
        for (String sig : new String[]{"file.sig", "names.sig", "whl.sig", "version.sig"}) {
            copyResource(sig, new File(context.getFilesDir(), sig));
        }
        // As the app sets the engine up at its start: no licence key, so the LantaVia engine stays
        // out; no telemetry.
        Init.initScan(context, "cloud-key", null, false, false, false, false, "", "");
        // TemporaryFolder deletes this folder after each test, so the samples never outlive the
        // run.
        File folder = temp.newFolder("downloads");
        // Only this sample is expected as a finding; its classes.dex holds exactly the EICAR
        // string.
        File infected = apk(new File(folder, "infected.apk"), EICAR);
        // The same bytes with a suffix appended; it is expected to be let through by whl.sig, so
        // it must not appear among the found infections.
        apk(new File(folder, "whitelisted.apk"), EICAR + "WHITELISTED");
        // A dex-like header with no signature content, expected to scan clean.
        apk(new File(folder, "clean.apk"), "dex\n035\0clean");

        // A device without SIM answers empty names; Robolectric's telephony answers null.
        android.telephony.TelephonyManager telephony = context.getSystemService(android.telephony.TelephonyManager.class);
        org.robolectric.Shadows.shadowOf(telephony).setSimOperatorName("");
        org.robolectric.Shadows.shadowOf(telephony).setNetworkCountryIso("");
        GDataScanService service = Robolectric.setupService(GDataScanService.class);
        AtomicReference<List<FullScanResult>> finished = new AtomicReference<>();
        service.registerResultCallback(new ScanResultCallback() {
            @Override
            public String getIdentifier() {
                return "test";
            }

            @Override
            public void scanStarted() {
            }

            @Override
            public void scanFinished(List<? extends FullScanResult> results) {
                finished.set(new java.util.ArrayList<>(results));
            }

            @Override
            public void updateProgress(int progress, String engineName, String logMessage, EngineType engineType) {
            }
        });
        // Only the offline engine scans the downloads folder, and the results arrive
        // asynchronously through the callback registered above.
        service.scan(EngineType.OFFLINE, ScanType.EXTERNAL_SCAN, folder.getAbsolutePath(), false);

        // Polls for up to 60 seconds and idles the main looper each round, so anything the service
        // posts to the main thread gets to run and can reach scanFinished.
        long end = System.currentTimeMillis() + 60000;
        while (finished.get() == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertNotNull("scan did not finish", finished.get());
        // The single requested engine type is expected to yield exactly one result entry.
        assertEquals(1, finished.get().size());
        FullScanResult result = finished.get().get(0);
        // The message lists the scanned count, filtered infections, worst exception and cancel
        // state, so a failing count shows why.
        assertEquals("scanned " + result.getScannedFilesCount() + ", filtered " + result.getFilteredInfections().size()
                + ", worst " + result.getWorstException() + ", canceled " + result.isScanCanceled(),
                1, result.getFoundInfections().size());
        MalwareEntry found = result.getFoundInfections().get(0).getMainEntry();
        // Comparing absolute paths proves that infected.apk was reported and not whitelisted.apk.
        assertEquals(infected.getAbsolutePath(), found.getAbsoluteFilePath());
        assertEquals("Android.Trojan.EICAR-Test", found.getMalwareName().getDetectionName());
        assertTrue(!service.isScanRunning());
    }

    @Test
    public void aFirstStartCopiesTheShippedSignatureFilesIntoTheFilesFolder() {
        Context context = ApplicationProvider.getApplicationContext();

        Init.initScan(context, "cloud-key", null, false, false, false, false, "", "");

        for (String sig : new String[]{"file.sig", "names.sig", "whl.sig", "version.sig"}) {
            assertTrue(sig, new File(context.getFilesDir(), sig).length() > 0);
        }
        // After the copy, SignatureDb is expected to read the shipped signatures back as version
        // 1.
        assertEquals(1, new SignatureDb(context.getFilesDir()).getSignatureVersion());
    }

    @Test
    public void cancelBeforeAnyScanLeavesTheServiceIdle() {
        GDataScanService service = Robolectric.setupService(GDataScanService.class);

        service.cancelScan();

        // A cancel with nothing running must neither throw nor mark a scan as running.
        assertTrue(!service.isScanRunning());
    }

    private static File apk(File file, String dex) throws Exception {
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            // Every sample gets the same manifest entry and a classes.dex entry; only the dex
            // content differs between samples.
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(new byte[]{3, 0, 8, 0});
            zip.putNextEntry(new ZipEntry("classes.dex"));
            // ISO-8859-1 maps each char below 256 to one byte, so the characters, including the
            // NUL in the clean sample, are written byte for byte.
            zip.write(dex.getBytes(StandardCharsets.ISO_8859_1));
        }
        return file;
    }

    private static void copyResource(String name, File target) throws Exception {
        // getResourceAsStream returns null for a resource missing from the test classpath, and
        // Files.copy then throws.
        try (InputStream in = GDataScanServiceTest.class.getClassLoader().getResourceAsStream(name)) {
            Files.copy(in, target.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
