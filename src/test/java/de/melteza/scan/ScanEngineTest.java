/*
 * Runs the offline scan engine under Robolectric against small APK archives built in a temporary
 * folder. It checks detection and whitelisting, a missing signature set, cancellation, an empty
 * app scan, a scan requested from the cloud engine, and a replaced whitelist. setUp copies the
 * signature resources into a fresh folder for each test. newEngine wires an engine to that folder
 * and to empty storage directories, and scan turns the engine's asynchronous callback into a
 * blocking result through a CompletableFuture. Each archive holds a manifest entry and a
 * classes.dex entry whose bytes are the given string, so only the dex content differs between
 * samples.
 */
package de.melteza.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.melteza.configuration.ScanConfiguration;
import de.melteza.scan.enums.EngineType;
import de.melteza.scan.offline.OfflineSignatures;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The older scan engine with its shipped signatures (src/main/resources): file.sig
 * holds the EICAR test string as classes.dex and a variant of it, whl.sig whitelists the variant.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanEngineTest {

    /**
     * apk writes this as ISO-8859-1 bytes, so each character becomes one byte of the dex entry.
     * The Java escape leaves a single backslash in those bytes.
     */
    private static final String EICAR = "X5O!P%@AP[4\\PZX54(P^)7CC)7}$EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*";

    /**
     * TemporaryFolder gives every test its own directory tree and deletes it afterwards, so
     * signature copies and archives never carry over from one test to the next.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Holds only file.sig and names.sig; the whitelist reaches the engine separately, through its
     * constructor.
     */
    private File sigDir;
    /**
     * The path handed to the external scans, kept apart from the engine's data and storage
     * directories, which newEngine points at an empty folder.
     */
    private File scanDir;

    @Before
    public void setUp() throws Exception {
        // As Init.initScan does before the scan service runs.
        ScanConfiguration.getInstance().initializeScanConfiguration(false);
        // Files.copy without a replace option fails if the target already exists, so each resource
        // is copied exactly once into the freshly created folder.
        sigDir = temp.newFolder("files");
        copyResource("file.sig", new File(sigDir, "file.sig"));
        copyResource("names.sig", new File(sigDir, "names.sig"));
        scanDir = temp.newFolder("sdcard");
    }

    @Test
    public void offlineScanFindsTheSignedSampleAndPassesTheWhitelistedOne() throws Exception {
        // Only this archive's dex matches file.sig without being whitelisted, so it is the one
        // entry expected among the found infections.
        File infected = apk(new File(scanDir, "infected.apk"), EICAR);
        // The suffixed variant matches the signatures too, but the shipped whitelist lets it pass.
        apk(new File(scanDir, "whitelisted.apk"), EICAR + "WHITELISTED");
        // Matches no signature, yet it still counts toward the three scanned files.
        apk(new File(scanDir, "clean.apk"), "dex\n035\0clean");

        FullScanResult result = scan(newEngine(), scanDir.getAbsolutePath());

        // The two counts differ by one, the whitelisted archive, which the found list must not
        // contain.
        assertEquals(2, result.getFilteredInfections().size());
        assertEquals(1, result.getFoundInfections().size());
        MalwareEntry found = result.getFoundInfections().get(0).getMainEntry();
        assertEquals(infected.getAbsolutePath(), found.getAbsoluteFilePath());
        assertEquals("Android.Trojan.EICAR-Test", found.getMalwareName().getDetectionName());
        assertEquals(EngineType.OFFLINE, found.getFoundByEngine());
        assertTrue(found.isFileInfection());
        // All three archives are counted, the clean one included, so this counts the files visited
        // and not the hits.
        assertEquals(3, result.getScannedFilesCount());
        assertTrue(!result.hasExceptionOccurredInEngine(EngineType.OFFLINE));
    }

    @Test
    public void offlineScanWithoutSignatureFilesReportsAnIoProblemAndFindsNothing() throws Exception {
        apk(new File(scanDir, "infected.apk"), EICAR);
        ScanEngine engine = newEngine();
        // Replaces the signatures with an empty folder. The missing files are expected to come
        // back as an IO_PROBLEM recorded against the offline engine, not as a thrown exception.
        engine.setOfflineScan(new OfflineSignatures(temp.newFolder("empty").getAbsolutePath()));

        FullScanResult result = scan(engine, scanDir.getAbsolutePath());

        assertEquals(0, result.getFoundInfections().size());
        assertTrue(result.hasExceptionOccurredInEngine(EngineType.OFFLINE));
        assertEquals(ScanResult.ExceptionTypeEnum.IO_PROBLEM, result.getWorstException());
    }

    @Test
    public void canceledScanReportsCanceledWithoutDetections() throws Exception {
        apk(new File(scanDir, "infected.apk"), EICAR);
        ScanEngine engine = newEngine();
        CompletableFuture<FullScanResult> done = new CompletableFuture<>();

        // cancelScan is called as soon as startScanAsync returns, while the scan may still be
        // running. The callback is still expected, with the canceled flag set, so a cancellation
        // must complete the future and not leave it waiting.
        engine.startScanAsync(done::complete, EngineType.OFFLINE, ScanType.EXTERNAL_SCAN, scanDir.getAbsolutePath(), false);
        engine.cancelScan();

        // The 60 second bound turns a scan that never calls back into a test failure instead of a
        // hang.
        FullScanResult result = done.get(60, TimeUnit.SECONDS);
        assertTrue(result.isScanCanceled());
        assertEquals(0, result.getFoundInfections().size());
    }

    @Test
    public void appScanOnADeviceWithoutInstalledAppsFinishes() throws Exception {
        CompletableFuture<FullScanResult> done = new CompletableFuture<>();

        // With an empty path and the empty installed-APK map from newEngine, there is nothing to
        // scan; the test only needs the callback to arrive.
        newEngine().startScanAsync(done::complete, EngineType.OFFLINE, ScanType.INSTALLED_APP_SCAN, "", false);

        assertEquals(0, done.get(60, TimeUnit.SECONDS).getFoundInfections().size());
    }

    @Test
    public void cloudScanBeforeTheRegistrationStillReportsItsResult() throws Exception {
        // Other tests find this archive with the offline engine. Here nothing is expected to be
        // found, but the callback must still arrive.
        apk(new File(scanDir, "infected.apk"), EICAR);
        CompletableFuture<FullScanResult> done = new CompletableFuture<>();

        // The engine has no registration data (null), so the cloud engine cannot run.
        newEngine().startScanAsync(done::complete, EngineType.GD, ScanType.EXTERNAL_SCAN, scanDir.getAbsolutePath(), false);

        assertEquals(0, done.get(60, TimeUnit.SECONDS).getFoundInfections().size());
    }

    @Test
    public void anUpdatedWhitelistNoLongerPassesTheSampleItDropped() throws Exception {
        apk(new File(scanDir, "infected.apk"), EICAR);
        apk(new File(scanDir, "whitelisted.apk"), EICAR + "WHITELISTED");
        // Baseline with the shipped whitelist: one archive is found and the variant passes.
        assertEquals(1, scan(newEngine(), scanDir.getAbsolutePath()).getFoundInfections().size());
        // The update's whitelist (format 1, version 2) lists no hash any more.
        File update = temp.newFile("whl.sig");
        Files.write(update.toPath(), new byte[]{0, 1, 0, 2});

        // Passed as the whitelist cache, the new file is read in place of the shipped whitelist,
        // so the variant is no longer passed and the found count rises from 1 to 2.
        assertEquals(2, scan(newEngine(update), scanDir.getAbsolutePath()).getFoundInfections().size());
    }

    private ScanEngine newEngine() throws Exception {
        return newEngine(null);
    }

    private ScanEngine newEngine(File whitelistCache) throws Exception {
        // As GDataScanService.initScanEngine sets it up; without a whitelist cache the shipped
        // whitelist is read.
        ScanEngine engine = new ScanEngine(null, whitelistCache);
        // One empty folder serves as data directory, external storage and the only SD directory,
        // so nothing outside the scanned path adds files.
        File empty = temp.newFolder();
        engine.setDataDirectory(empty);
        engine.setExternalStorageDirectory(empty);
        engine.setSdStorageDirectorys(new File[]{empty});
        engine.setNumberOfCPUCores(2);
        engine.setOfflineScan(new OfflineSignatures(sigDir.getAbsolutePath()));
        // An empty map of installed APKs leaves the installed-app scan nothing to check.
        engine.setInstalledApks(new HashMap<>());
        return engine;
    }

    private static FullScanResult scan(ScanEngine engine, String path) throws Exception {
        CompletableFuture<FullScanResult> done = new CompletableFuture<>();
        engine.startScanAsync(done::complete, EngineType.OFFLINE, ScanType.EXTERNAL_SCAN, path, false);
        return done.get(60, TimeUnit.SECONDS);
    }

    private static File apk(File file, String dex) throws Exception {
        // Closing the ZipOutputStream writes the archive's central directory, so the file is a
        // complete zip only once the try block ends.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(new byte[]{3, 0, 8, 0});
            zip.putNextEntry(new ZipEntry("classes.dex"));
            // ISO-8859-1 maps every character below 256 to one byte, so the dex bytes equal the
            // string's characters one to one, including the NUL in the clean sample.
            zip.write(dex.getBytes(StandardCharsets.ISO_8859_1));
        }
        return file;
    }

    private static void copyResource(String name, File target) throws Exception {
        // getResourceAsStream returns null for a missing resource, and Files.copy then throws a
        // NullPointerException, which fails setUp.
        try (InputStream in = ScanEngineTest.class.getClassLoader().getResourceAsStream(name)) {
            Files.copy(in, target.toPath());
        }
    }
}
