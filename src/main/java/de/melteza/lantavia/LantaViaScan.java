/*
 * Runs one scan through the LantaVia Scanner singleton and turns its findings into a ScanResult
 * for engine type BD. startScanAsync resets the error flag and start time, scanWithType picks the
 * Scanner call for the scan type and polls the ResponseScan until it finishes, and
 * handleLantaViaResults converts the collected infections into MalwareEntry objects. The
 * bdScanner, response and hasThrownException fields are shared with stopScan, which cancels the
 * scan held in response and marks the result as canceled.
 */
package de.melteza.lantavia;

import android.os.Looper;
import android.text.TextUtils;

import com.lantavia.scanner.ResultInfo;
import com.lantavia.scanner.Scanner;

import de.melteza.crypto.Hashes;
import de.melteza.mobile.modularlog.api.Flow;
import de.melteza.mobile.modularlog.api.facade.Log;
import de.melteza.scan.MalwareEntry;
import de.melteza.scan.ScanEngine;
import de.melteza.scan.ScanModule;
import de.melteza.scan.ScanModuleCallback;
import de.melteza.scan.ScanResult;
import de.melteza.scan.ScanType;
import de.melteza.scan.enums.EngineType;
import de.melteza.scan.enums.InfectionTypes;
import de.melteza.scan.progress.ProgressReporter;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class LantaViaScan implements ScanModule {

    private Long startTime = 0L;
    /**
     * Error flag for the current run; merged with the ResponseScan flag by taking the larger
     * numeric value.
     */
    private int hasThrownException = ScanResult.ExceptionTypeEnum.NO_EXCEPTIONS.getExceptionValue();
    private Scanner bdScanner;
    /**
     * Set by scanWithType so stopScan can reach the running scan; null before the first scan and
     * after a failed start.
     */
    private ResponseScan response;

    private ProgressReporter reporter;

    @Override
    public void startScanAsync(ScanModuleCallback callback, ScanType scanType, String packagename, ArrayList<MalwareEntry> malwareBuffer, ProgressReporter progressReporter) {
        reporter = progressReporter;
        hasThrownException = ScanResult.ExceptionTypeEnum.NO_EXCEPTIONS.getExceptionValue();
        startTime = System.currentTimeMillis();
        // Blocks; the callback fires only after scanWithType returns, with an empty ScanResult
        // carrying the exception flag if the scan could not start.
        ResponseScan response = scanWithType(scanType, packagename);

        callback.finished(EngineType.BD, handleLantaViaResults(response, scanType));
    }

    @Override
    public void stopScan() {
        // The canceled flag is set even when no scan is running; the next startScanAsync clears
        // it.
        hasThrownException = ScanResult.ExceptionTypeEnum.SCAN_CANCELED.getExceptionValue();
        if (bdScanner != null && response != null) {
            bdScanner.StopScan(response);
        }
    }

    /**
     * Polls every 500 ms, 60 * 20 = 1200 times, so at most 600 seconds; a null response ends the
     * wait at once. Returns whether the loop stopped before the poll budget ran out.
     */
    private boolean waitForLantaVia(ResponseScan response) {
        // wait max 10 Minutes or until the scan is finished!
        int counter = 60 * 20;

        while (counter-- > 0 && response != null && !response.isFinished()) {
            try {
                Thread.sleep(500, 0);
            } catch (InterruptedException e) {

            }
        }
        return counter > 0;
    }

    /**
     * Starts the scan for scanType on the calling thread, then blocks until it finishes or the
     * wait times out. A one-file scan treats packagename as a file path when such a file exists,
     * otherwise as an installed package name.
     */
    private ResponseScan scanWithType(ScanType scanType, String packagename) {
        response = new ResponseScan(reporter);
        try {
            // Looper.prepare throws if this thread already has a Looper, and that exception is
            // handled by the catch below like any other start failure.
            Looper.prepare();
            if (bdScanner == null) {
                bdScanner = Scanner.getInstance();
            }
            if (scanType.isOneFileScan() && new File(packagename).exists()) {
                bdScanner.ScanExternalStoragePackage(packagename, response);
            } else if (scanType.isOneFileScan()) {
                bdScanner.ScanInstalledPackage(packagename, response);
            } else if (ScanType.INSTALLED_APP_SCAN == scanType) {
                bdScanner.ScanAllPackages(response);
            } else if (ScanType.EXTERNAL_SCAN == scanType) {
                bdScanner.ScanStorage(response);
            } else if (ScanType.SCAN_ALL == scanType) {
                bdScanner.ScanAll(response);
            }
        } catch (NoClassDefFoundError | Exception e) {
            hasThrownException = ScanResult.ExceptionTypeEnum.EXCEPTION.getExceptionValue();
            Log.error(Flow.SCAN, getClass(), "Failed to execute scan type: " + scanType.toString(), e);
            bdScanner = null;
            response = null;
            return null;
        }

        waitForLantaVia(response);

        return response;
    }

    /**
     * A null response yields an empty result carrying only the module flag. Otherwise each map
     * entry with a package name becomes a MalwareEntry, counted as a file infection when its map
     * key is not among the installed APK values.
     */
    private ScanResult handleLantaViaResults(ResponseScan response, ScanType scanType) {
        ScanResult result = new ScanResult();
        if (response != null) {
            Map<String, ResultInfo> bdMap = response.getInfectionMap();
            int hadException = ((response.getHadException() > hasThrownException) ? response.getHadException() : hasThrownException);
            if (bdMap != null) {
                ArrayList<MalwareEntry> malwareEntries = new ArrayList<>();
                Iterator it = bdMap.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry pair = (Map.Entry) it.next();
                    String packagename = (String) pair.getKey();
                    ResultInfo ri = (ResultInfo) pair.getValue();
                    if (!TextUtils.isEmpty(ri.sPackage)) {
                        MalwareEntry malware = new MalwareEntry(ri.sThreatName);
                        malware.setFoundByEngine(EngineType.BD);
                        malware.setPackageOrFileName(ri.sPackage);
                        malware.setScanType(scanType);
                        malware.setIsFileInfection(!ScanEngine.getInstalledApks().containsValue(packagename));
                        malware.setMalwareFileType(InfectionTypes.FileType.FILETYPE_APK);
                        // Only entries without a hash get one, from Hashes.calculateMD5 on the
                        // trimmed absolute file path.
                        if (TextUtils.isEmpty(malware.getHash())) {
                            // hash type 1 is MD5
                            malware.setHashByType(Hashes.calculateMD5(malware.getAbsoluteFilePath().trim()), InfectionTypes.HashType.MD5);
                        }
                        malwareEntries.add(malware);
                    }
                }

                // The count passed first is the map size; ResponseScan stores only positive
                // results there, and entries skipped above for an empty package still count.
                result = new ScanResult(bdMap.size(), System.currentTimeMillis() - startTime, EngineType.BD, hadException, malwareEntries);
            }
            // Clearing state here keeps a canceled or failed flag from carrying into the next
            // scan.
            hasThrownException = ScanResult.ExceptionTypeEnum.NO_EXCEPTIONS.getExceptionValue();
            startTime = 0L;

        } else {
            result = new ScanResult(0, System.currentTimeMillis() - startTime, EngineType.BD, hasThrownException, new ArrayList<MalwareEntry>());
        }
        return result;
    }
}
