package de.melteza.mii;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import de.melteza.mii.storage.InternalMiiStorageAccessor;
import de.melteza.scan.FullScanResult;
import de.melteza.scan.MalwareEntry;
import de.melteza.scan.MalwareSet;
import de.melteza.scan.ScanType;
import de.melteza.scan.enums.EngineType;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Mii report the scan service persists for a scan result (see GDataScanService.setProtocol). */
@RunWith(RobolectricTestRunner.class)
public class ProtocolTest {

    /**
     * One offline detection from an external scan must give exactly one report file, recorded in
     * the preferences as the last protocol written.
     */
    @Test
    public void fullScanReportEncodesTheDetectionWithItsEngineNameSigappAndHashes() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        InternalMiiStorageAccessor storage = new InternalMiiStorageAccessor(context);
        Protocol protocol = newProtocol(storage);

        MalwareEntry entry = new MalwareEntry("Android.Trojan.EICAR-Test");
        entry.setFoundByEngine(EngineType.OFFLINE);
        entry.setPackageOrFileName("/sdcard/Download/infected.apk");
        entry.setIsFileInfection(true);
        entry.setScanType(ScanType.EXTERNAL_SCAN);
        entry.setHashByType("44d88612fea8a8f36de82e1278abb02f", 1);
        entry.setFileHash("0123456789abcdef0123456789abcdef");
        ArrayList<MalwareSet> found = new ArrayList<>();
        found.add(new MalwareSet(entry));
        // The same list is passed twice, so the one detection appears in both lists the result
        // takes.
        FullScanResult result = new FullScanResult(0, 1, ScanType.EXTERNAL_SCAN, found, found, 10,
                EngineType.OFFLINE, 0, false, System.currentTimeMillis());
        // An empty exceptions map is given so the report has no exception entries to write.
        result.setOccurredExceptionsMap(new HashMap<>());

        protocol.persistReportXMLAsFile(context, result, false, false);

        // The test's application data starts empty, so the file written above is the only protocol
        // file.
        List<File> files = storage.getMiiProtocolFiles();
        assertEquals(1, files.size());
        assertEquals(files.get(0).getName(), MiiPreferences.getInstance(context).getLastProtocolName());
        String xml = new String(Files.readAllBytes(files.get(0).toPath()), StandardCharsets.UTF_8);
        // The name element carries the detection name followed by its hash in parentheses.
        assertTrue(xml, xml.contains("<name>Android.Trojan.EICAR-Test (" + entry.getDetectionNameHash() + ")</name>"));
        assertTrue(xml, xml.contains("<enginea>Android.Trojan.EICAR-Test"));
        // full scan (3), scan type 4 (external), status 0 for a file infection, then the path
        assertTrue(xml, xml.contains("<sigapp>3:4:0[/sdcard/Download/infected.apk]</sigapp>"));
        // Hashes are written upper-case though set lower-case, e.g. 44d8...02f becomes 44D8...02F.
        assertTrue(xml, xml.contains("<sigmd5>44D88612FEA8A8F36DE82E1278ABB02F</sigmd5>"));
        assertTrue(xml, xml.contains("<md5>0123456789ABCDEF0123456789ABCDEF</md5>"));
    }

    /**
     * With no infections in either list no file is written, whatever the other counts hold.
     */
    @Test
    public void resultWithoutInfectionsWritesNoReport() {
        Context context = ApplicationProvider.getApplicationContext();
        InternalMiiStorageAccessor storage = new InternalMiiStorageAccessor(context);
        FullScanResult clean = new FullScanResult(3, 5, ScanType.SCAN_ALL, new ArrayList<>(), new ArrayList<>(), 10,
                EngineType.OFFLINE, 0, false, System.currentTimeMillis());

        newProtocol(storage).persistReportXMLAsFile(context, clean, false, false);

        assertTrue(storage.getMiiProtocolFiles().isEmpty());
    }

    /**
     * Fixed header values keep the report independent of the device and build the test runs on.
     */
    private static Protocol newProtocol(InternalMiiStorageAccessor storage) {
        Protocol protocol = new Protocol(storage);
        protocol.setProtocolVersion("2");
        protocol.setProductVersion("2_1.0");
        protocol.setSignaturesVersion("1");
        protocol.setDebugMode(0);
        protocol.setLocale("de_DE");
        protocol.setFlavor("test");
        protocol.setGlobalIdentifier("EEEEE_NullGUID_EEEEE");
        protocol.setOsName("1:1:REL");
        protocol.setOsVersion("15");
        protocol.setOsSdk(35);
        protocol.setSimOperator("");
        protocol.setSimOperatorCountryCode("");
        protocol.setDeviceProduct("robolectric");
        protocol.setDeviceModel("robolectric");
        protocol.setDeviceInfo("robolectric");
        protocol.setDeviceVendor("robolectric");
        return protocol;
    }
}
