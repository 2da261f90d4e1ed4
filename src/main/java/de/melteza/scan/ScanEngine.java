package de.melteza.scan;

import de.melteza.configuration.ScanConfiguration;
import de.melteza.internet.InternetConnection;
import de.melteza.mobile.identity.RuntimeDetector;
import de.melteza.mobile.modularlog.api.Flow;
import de.melteza.mobile.modularlog.api.facade.Log;
import de.melteza.scan.cloud.RegistrationParams;
import de.melteza.scan.enums.EngineType;
import de.melteza.scan.offline.OfflineSignatures;
import de.melteza.scan.progress.ProgressReporter;
import de.melteza.scan.progress.ScanPhase;
import de.melteza.scan.progress.UpdateListener;

import io.sentry.instrumentation.file.SentryFileInputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ScanEngine implements ScanModuleCallback, ProgressReporter {

    private static final int MAX_CONNECTION_TRIES = 1;

    private volatile ConcurrentHashMap<EngineType, ScanThread> runningScans;
    private static final String WHL_SIG_FILENAME = "signatures/whl.sig";
    private ArrayList<UpdateListener> updateListeners;

    private HashMap<String, Integer> engineExceptionsOccurred = new HashMap<String, Integer>();
    private int triedReconnectCount = 0;

    // Variables for progress reporting
    private static int currentScanProgress;
    private static int currentScanPhase;
    private static HashMap<String, Integer> currentlyUsedEngines;

    private static File externalStorageDirectory = new File("");
    private static File [] sdStorageDirectory = new File[] {new File("")};
    private static File dataDirectory = new File("");
    private static HashMap<String, String> installedApkPaths;


    private long startTime;
    private FileScanner fileScanner;

    /**
     * Callback to send result to. Set in startScanAsync().
     */
    private ScanCallback scanResultCallback;
    /**
     * Number of CPU cores
     *
     */
    private int numberOfCores = 1;
    private OfflineScan offlineScan;
    private CloudScan cloudScan;
    private ScanModule lantaViaScan;

    private int minimumRanThreads = 0;
    private ScanType scanType;
    private String fileOrDir;
    private EngineType scanEngine;
    private InternetConnection internetConnection = new InternetConnection();

    private ArrayList<MalwareEntry> foundInfections;
    private boolean scanCanceled;
    private final RegistrationParams registrationParams;
    private final ScanConfiguration scanConfiguration;
    private ArrayList<MalwareEntry> listOfFiles;
    private int foundBD, foundGD, foundOff, foundExp;
    private ScanPhase scanPhase;

    public ScanEngine(RegistrationParams registrationParams, File signatureCache) {
        this.registrationParams = registrationParams;
        scanConfiguration = ScanConfiguration.getInstance();

        try {
            // A cached whitelist is preferred; the bundled resource is read only when the cache is
            // absent or cannot be read.
            if (signatureCache != null) {
                boolean readFromCache = readWhitelist(signatureCache);
                if (!readFromCache) {
                    File whitelist = FileHandler.getResourceFileAsTemporary(WHL_SIG_FILENAME);
                    readWhitelist(whitelist);
                }
            } else {
                File whitelist = FileHandler.getResourceFileAsTemporary(WHL_SIG_FILENAME);
                readWhitelist(whitelist);
            }
        } catch (IOException e) {
            Log.error(Flow.SCAN, getClass(), "WhiteList not initialized", e);
        }

        updateListeners = new ArrayList<>();
    }

    /**
     * Starts scan asynchronously.
     *
     * @param callback Method to call on scan finish or on scan error.
     */
    public void startScanAsync(final ScanCallback callback, final EngineType engineType, final ScanType type, final String fileDir, boolean offLineOnlyAsFallBack) {
        //reset the volatiles
        Joiner.setKeepJoining(true);
        Whitelist.setKeepWhitelisting(true);
        scanResultCallback = callback;
        scanEngine = engineType;
        scanType = type;
        fileOrDir = fileDir;
        scanCanceled = false;
        // Per-scan state is rebuilt here so a result from an earlier scan cannot leak into this
        // one.
        engineExceptionsOccurred = new HashMap<>();
        triedReconnectCount = 0;
        foundInfections = new ArrayList<>();
        runningScans = new ConcurrentHashMap<>();
        fileScanner = new FileScanner(numberOfCores, this);
        foundBD = foundGD = foundOff = foundExp = 0;
        startTime = System.currentTimeMillis();

        minimumRanThreads = determineMinimumOfThreads(offLineOnlyAsFallBack);

        // For correct progress reporting
        currentlyUsedEngines = new HashMap<>();
        currentScanProgress = 0;
        currentScanPhase = 0;
        scanPhase = new ScanPhase(ScanPhase.PHASE_ONE, ScanPhase.MAX_PHASE_COUNT);
        currentScanPhase = scanPhase.getCurrentPhase();

        Log.debug(Flow.SCAN, this.getClass(), "GDATA SCAN STARTED engine async: " + engineType + " scanType: " + type + " fileOrDir: " + fileDir + " - " + engineType.isSet(EngineType.GD));

        new Thread(new Runnable() {
            @Override
            public void run() {

                Log.debug(Flow.SCAN, this.getClass(), "ScanDebugInfo (lantaViaScan != null) " + (lantaViaScan != null));
                Log.debug(Flow.SCAN, this.getClass(), "ScanDebugInfo (scanEngine.isSet(EngineType.BD)) " + scanEngine.isSet(EngineType.BD));
                Log.debug(Flow.SCAN, this.getClass(), "ScanDebugInfo (scanConfiguration.isLantaViaEnabled()) " + scanConfiguration.isLantaViaEnabled());
                Log.debug(Flow.SCAN, this.getClass(), "ScanDebugInfo (scanEngine.isSet(EngineType.OFFLINE)) " + scanEngine.isSet(EngineType.OFFLINE));
                Log.debug(Flow.SCAN, this.getClass(), "ScanDebugInfo (scanEngine.isSet(EngineType.GD)) " + scanEngine.isSet(EngineType.GD));
                Log.debug(Flow.SCAN, this.getClass(), "ScanDebugInfo (offlineOnlyAsFallback) " + offLineOnlyAsFallBack);
                if (offlineScan == null) {
                    Log.debug(Flow.SCAN, this.getClass(), "ScanDebugInfo (offlineScan != null) " + (offlineScan != null));
                } else {
                    Log.debug(Flow.SCAN, this.getClass(), "ScanDebugInfo (offlineScan.isRunning()) " + (offlineScan.isRunning()));
                }
                Log.debug(Flow.SCAN, this.getClass(), "ScanDebugInfo (scanConfiguration.isOfflineScanEnabled()) " + scanConfiguration.isOfflineScanEnabled());
                Log.debug(Flow.SCAN, this.getClass(), "ScanDebugInfo (RuntimeDetector.isRunningOnAndroid()) " + RuntimeDetector.isRunningOnAndroid());
                Log.debug(Flow.SCAN, this.getClass(), "ScanDebugInfo (scanConfiguration.isCloudScanEnabled()) " + scanConfiguration.isCloudScanEnabled());
                if (lantaViaScan != null && scanEngine.isSet(EngineType.BD) && scanConfiguration.isLantaViaEnabled()) {
                    currentlyUsedEngines.put(EngineType.BD.getValue(), 0);
                    ScanThread bdThread = new ScanThread(lantaViaScan, ScanEngine.this, type, fileDir,
                            ScanEngine.this.listOfFiles, ScanEngine.this);
                    runningScans.put(EngineType.BD, bdThread);
                    Log.debug(Flow.SCAN, this.getClass(), "Bd scan thread put into running scans hashmap. runningScans hashmap size: " + runningScans.size());

                    reportScanProgress(1, "", EngineType.BD);
                    bdThread.start();
                }
                boolean deliverWithoutThreads = false;
                if (scanEngine.isSet(EngineType.OFFLINE) || scanEngine.isSet(EngineType.GD)) {
                    // Just do listing of files once, doesn't need to be repeated for each engine
                    listOfFiles = fileScanner.startScanByType(type, fileDir);
                    // The phase switches even when neither listing engine is selected, so phase
                    // numbering stays the same for every engine mix.
                    scanPhase.switchPhase();
                    // if only to be executed as fall back no thread is added to the runningScanThreads
                    if (!offLineOnlyAsFallBack) {
                        if (offlineScan != null && !offlineScan.isRunning() && scanEngine.isSet(EngineType.OFFLINE) && scanConfiguration.isOfflineScanEnabled()) {
                            //reset current used engine
                            currentlyUsedEngines.put(EngineType.OFFLINE.getValue(), 0);
                            ScanThread offlineThread = new ScanThread(offlineScan, ScanEngine.this, type, fileDir, listOfFiles, ScanEngine.this);
                            runningScans.put(EngineType.OFFLINE, offlineThread);
                            Log.debug(Flow.SCAN, this.getClass(), "Offline scan thread put into running scans hashmap. runningScans hashmap size: " + runningScans.size());
                            reportScanProgress(1, "", EngineType.OFFLINE);
                        }
                    }


                    // Off Android the cloud engine runs whenever GD is selected; on Android it
                    // also needs cloud scanning enabled in the configuration.
                    if (scanEngine.isSet(EngineType.GD) && (!RuntimeDetector.isRunningOnAndroid() || scanConfiguration.isCloudScanEnabled())) {
                        //check if registration is null if yes don't run gd scan
                        if (registrationParams != null) {
                            //reset current used engine
                            currentlyUsedEngines.put(EngineType.GD.getValue(), 0);
                            cloudScan = new CloudScan(registrationParams);
                            ScanThread cloudThread = new ScanThread(cloudScan, ScanEngine.this, type, fileDir, listOfFiles, ScanEngine.this);
                            runningScans.put(EngineType.GD, cloudThread);
                            Log.debug(Flow.SCAN, this.getClass(), "Cloud scan thread put into running scans hashmap. runningScans hashmap size: " + runningScans.size());
                            reportScanProgress(1, "", EngineType.GD);
                        } else {
                            Log.debug(Flow.SCAN, this.getClass(), "Registration params needed for cloudScan arent initialized - gd cloud scan skipped");
                        }
                    }
                    // A counted cloud engine that will not run no longer holds back the result.
                    if (scanEngine.isSet(EngineType.GD) && !runningScans.containsKey(EngineType.GD)) {
                        synchronized (ScanEngine.this) {
                            minimumRanThreads--;
                            deliverWithoutThreads = runningScans.isEmpty();
                        }
                    }
                } else {
                    scanPhase.switchPhase();
                }
                if (!scanCanceled) {
                    for (ScanThread t : runningScans.values()) {
                        // BD was already started above, so only threads still in state NEW are
                        // started here, avoiding an IllegalThreadStateException.
                        if (!t.hasBeenStarted() && t.getState() == Thread.State.NEW) {
                            t.start();
                            Log.debug(Flow.SCAN, this.getClass(), t.getName() + " scan thread has been started");
                        }
                    }
                    Log.debug(Flow.SCAN, getClass(), "GDATA SCAN runningScanThreads started: - ongoing:" + runningScans.size());
                    if (deliverWithoutThreads) {
                        finished(null, null);
                    }
                } else {
                    runningScans.clear();
                    finished(null, null);
                }
            }
        }).start();
    }


    /**
     * Determine minimum of threads to wait for.
     *
     * @return minimum of threads
     * @see #finished(EngineType, ScanResult) for decreasing the minimum
     */
    private int determineMinimumOfThreads(boolean offLineOnlyAsFallBack) {
        // Counts the engines whose report must be awaited; for example BD and GD with offline only
        // as fallback gives 2.
        int result = 0;
        if (null != scanEngine) {
            /* if at least one other scan engine is used and this scan only runs as fall back for the others it does not count
            into the minimumRunningThreads otherwise is does */
            if (scanEngine.isSet(EngineType.OFFLINE) && !offLineOnlyAsFallBack) {
                result++;
            }
            if (scanEngine.isSet(EngineType.GD)) {
                result++;
            }
            if (scanEngine.isSet(EngineType.BD)) {
                result++;
            }
        }
        return result;
    }

    /**
     * Callback method from threaded scan engines
     * <p>
     * Once all scan engines have returned, joins the malwares found by different engines
     * (i.e. Offline and BD) and sends the result to the parent callback.
     *
     * @param result Raw result from scan engine.
     */
    @Override
    public synchronized void finished(EngineType engine, ScanResult result) {
        RegistrationParams cloudRegParam = null;
        if (null != engine && null != result) {

            // update the list of infected files
            if (runningScans.containsKey(engine)) {
                foundInfections.addAll(result.getFoundRawInfections());
                runningScans.remove(engine);
            }

            // Decremented for every engine report, including retries and fallback runs, so it only
            // guards against finishing too early and may go negative; the check below uses "<= 0".
            minimumRanThreads--;


            switch (engine.getValue()) {
                case "2": //bit defender
                    foundBD = result.getFoundRawInfections().size();
                    logResultForEngine("foundBD", foundBD, result);

                    //save exception into hashmap so that every exception can be queried after scan was finished
                    engineExceptionsOccurred.put(EngineType.BD.getValue(), result.getThrownException());

                    // A BD connection failure is retried at most MAX_CONNECTION_TRIES times and
                    // only while internet is reported as available; the retry thread is registered
                    // before it starts so the finish check below still sees a running engine.
                    if (result.getThrownException() == ScanResult.ExceptionTypeEnum.CONNECTION_PROBLEM.getExceptionValue()
                            && triedReconnectCount < MAX_CONNECTION_TRIES && internetConnection.isInternetAvailable()) {
                        triedReconnectCount++;
                        ScanThread bdThread = new ScanThread(lantaViaScan, ScanEngine.this, scanType, fileOrDir,
                                listOfFiles, ScanEngine.this);
                        runningScans.put(EngineType.BD, bdThread);
                        bdThread.start();
                    } else if (!internetConnection.isInternetAvailable()
                            && result.getThrownException() != ScanResult.ExceptionTypeEnum.SCAN_CANCELED.getExceptionValue()) {
                        offlineFallBack();
                    }

                    break;
                case "1": // GD Cloud
                    foundGD = result.getFoundRawInfections().size();
                    //save exception into hashmap so that every exception can be queried after scan was finished
                    engineExceptionsOccurred.put(EngineType.GD.getValue(), result.getThrownException());
                    cloudRegParam = result.getCloudRegistrationParams();
                    logResultForEngine("foundGD", foundGD, result);

                    // Any non-canceled cloud result asks for the offline fallback; offlineFallBack
                    // itself only starts it when GD or BD recorded a connection problem.
                    if (result.getThrownException() != ScanResult.ExceptionTypeEnum.SCAN_CANCELED.getExceptionValue()) {
                        offlineFallBack();
                    }
                    break;
                case "0": // Offline Scan
                    foundOff = result.getFoundRawInfections().size();
                    //save exception into hashmap so that every exception can be queried after scan was finished
                    engineExceptionsOccurred.put(EngineType.OFFLINE.getValue(), result.getThrownException());
                    logResultForEngine("foundOff", foundOff, result);
                    break;
            }

        }

        Log.debug(Flow.SCAN, this.getClass(), "GDATA SCAN runningScanThreads finished: - ongoing:" + runningScans.size() + " : at least " + minimumRanThreads + " threads");
        // Both conditions are needed: the map empties between a thread finishing and a fallback or
        // retry thread being added, and the counter stops results being delivered before every
        // counted engine has reported at least once.
        if (runningScans.isEmpty() && minimumRanThreads <= 0) {
            Log.debug(Flow.SCAN, this.getClass(), "GDATA SCAN foundExploit " + foundExp);
            Log.debug(Flow.SCAN, this.getClass(), "GDATA SCAN foundAll " + foundInfections.size());

            // All scan engines have finished. Now it's time to join results coming from different engines
            // with similar malware names, and make a list of malwares per app package
            scanPhase.switchPhase();
            ArrayList<MalwareSet> foundAfterJoiner = Joiner.joinEnginesResults(foundInfections, this);
            Log.debug(Flow.SCAN, this.getClass(), "GDATA SCAN foundAfterJoiner " + foundAfterJoiner.size());
            scanPhase.switchPhase();
            // Filter final result list by whitelist
            ArrayList<MalwareSet> finalResults = Whitelist.filterEndResult(foundAfterJoiner, scanConfiguration.isWodEnabled(), this);
            Log.debug(Flow.SCAN, this.getClass(), "GDATA SCAN foundAfterWhiteList " + finalResults.size());
            scanPhase.finish();

            advancedLogging(finalResults);

            // All work done by now, return results to parent callback
            FullScanResult fullScanResult = new FullScanResult(getScannedAppCount(),
                    getScannedFilesCount(),
                    scanType,
                    foundAfterJoiner,
                    finalResults,
                    System.currentTimeMillis() - startTime,
                    scanEngine,
                    fileScanner.getApkCalcExceptions(),
                    scanCanceled,
                    System.currentTimeMillis());
            // Only a cloud report received in this same call supplies registration params; an
            // earlier GD report's params are not kept.
            if (null != cloudRegParam) {
                fullScanResult.setCloudRegistrationParams(cloudRegParam);
            }

            fullScanResult.setOccurredExceptionsMap(engineExceptionsOccurred);

            scanResultCallback.scanFinished(fullScanResult);
            // Off Android, and not on Jenkins, the engine is canceled after delivery to stop any
            // remaining work; on Android it stays as is.
            if (!RuntimeDetector.isRunningOnAndroid() && !RuntimeDetector.isRunningOnJenkins()) {
                //cancel only when running on win or linux ...
                //DONT cancel the scan if running on android
                cancelScan();
            }

        }
    }

    private void advancedLogging(ArrayList<MalwareSet> finalResults) {
        int apkCalcExceptions = fileScanner.getApkCalcExceptions();
        Log.verbose(Flow.SCAN, ScanEngine.this.getClass(), "Scanned app count: " + getScannedAppCount());
        Log.verbose(Flow.SCAN, ScanEngine.this.getClass(), "Scanned file count: " + getScannedFilesCount());
        Log.verbose(Flow.SCAN, getClass(), "Scan type: " + scanType);
        if(apkCalcExceptions > 0 || engineExceptionsOccurred.size() > 0) {
            Log.error(Flow.SCAN, getClass(), "Exceptions:");
            Log.error(Flow.SCAN, getClass(), "Exceptions during apk hash calculation: " + apkCalcExceptions);
            for(String key:engineExceptionsOccurred.keySet()) {
                // Unboxing throws if a null value was stored for an engine key.
                int exception = engineExceptionsOccurred.get(key);
                if(exception != 0) {
                    Log.error(Flow.SCAN, getClass(), key + " has thrown an exception (type:" + exception + ")");
                }
            }
        }
        if(finalResults.size() > 0) {
            Log.verbose(Flow.SCAN, ScanEngine.this.getClass(), "Detections:");
            for(MalwareSet set : finalResults) {
                Log.verbose(Flow.SCAN, ScanEngine.this.getClass(), set.getMainEntry().getMalwareName().getDetectionName() + " (" + set.getMainEntry().getMalwareName().getDetectionNameHash() + ")");
            }
        } else {
            Log.verbose(Flow.SCAN, ScanEngine.this.getClass(), "Detections: None");
        }
    }

    private void logResultForEngine(String engine, int numberOfFoundInfections, ScanResult result) {
        Log.debug(Flow.SCAN, this.getClass(), "GDATA SCAN " + engine + ": " + numberOfFoundInfections + " - "
                + result.getNeededTime() + " - " + result.getThrownException() + " isInternetAvailable: " + internetConnection.isInternetAvailable());
    }

    private synchronized void offlineFallBack() {
        // On Android the fallback is skipped when the scan is canceled or offline scanning is
        // disabled; elsewhere neither condition blocks it.
        if (!(RuntimeDetector.isRunningOnAndroid() && (scanCanceled || !scanConfiguration.isOfflineScanEnabled()))) {
            if (offlineScan != null && !offlineScan.isRunning() && scanEngine.isSet(EngineType.OFFLINE)) {
                if (getExceptionForEngine(EngineType.GD) == ScanResult.ExceptionTypeEnum.CONNECTION_PROBLEM.getExceptionValue()
                        || getExceptionForEngine(EngineType.BD) == ScanResult.ExceptionTypeEnum.CONNECTION_PROBLEM.getExceptionValue()) {
                    currentlyUsedEngines.put(EngineType.OFFLINE.getValue(), 0);
                    ScanThread offlineThread = new ScanThread(offlineScan, ScanEngine.this, scanType, fileOrDir, listOfFiles, ScanEngine.this);
                    // Registered in runningScans before the sleep so the caller, running inside
                    // synchronized finished(), will not consider the scan complete meanwhile.
                    runningScans.put(EngineType.OFFLINE, offlineThread);
                    reportScanProgress(1, "", EngineType.OFFLINE);
                    try {
                        // This sleep holds the engine's monitor for one second, blocking other
                        // finished() and progress callbacks during that time.
                        Thread.sleep(1000);
                        // The thread is started only if the offline engine has not already begun
                        // running from another path.
                        if (!offlineScan.isRunning()) {
                            offlineThread.start();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private int getExceptionForEngine(EngineType engine) {
        int result = 0;
        if (engineExceptionsOccurred != null && engineExceptionsOccurred.get(engine.getValue()) != null) {
            result = engineExceptionsOccurred.get(engine.getValue());
        }
        return result;
    }

    private int getScannedAppCount() {
        return null != getInstalledApks() ? getInstalledApks().size() : 0;
    }

    private int getScannedFilesCount() {
        return null != fileScanner ? fileScanner.getScannedFilesCount() : 0;
    }

    /**
     * returns a File representing the sd card; if none has been set, the class path is used
     * as fallback.
     *
     * @return File
     */
    public static File getExternalStorageDirectory() {
        // The fields start as File(""), not null, so this class-path fallback applies only after a
        // setter stored null.
        if (null == externalStorageDirectory) {
            externalStorageDirectory = new File(System.getProperty("java.class.path"));
        }
        return externalStorageDirectory;
    }

    static File[] getSdStorageDirectory() {
        if (null == sdStorageDirectory) {
            sdStorageDirectory = new File[]{new File(System.getProperty("java.class.path"))};
        }
        return sdStorageDirectory;
    }

    /**
     * returns a File representing the system data directory; if none has been set, the class path is used
     * as fallback.
     *
     * @return File
     */
    static File getDataDirectory() {
        if (null == dataDirectory) {
            dataDirectory = new File(System.getProperty("java.class.path"));
        }
        return dataDirectory;
    }

    /**
     * These setters write static fields, so the directories apply to every ScanEngine instance.
     */
    public void setSdStorageDirectorys(File[] sdStorageDirectory) {
        ScanEngine.sdStorageDirectory = sdStorageDirectory;
    }


    public void setExternalStorageDirectory(File externalStorageDirectory) {
        ScanEngine.externalStorageDirectory = externalStorageDirectory;
    }

    public void setDataDirectory(File dataDirectory) {
        ScanEngine.dataDirectory = dataDirectory;
    }

    /**
     * @return the map that holds package names of installed apks as key and their installation paths as value.
     */
    public static HashMap<String, String> getInstalledApks() {
        // A missing map yields a new empty map each call, so items put into that result are not
        // kept.
        return null == installedApkPaths ? new HashMap<String, String>() : installedApkPaths;
    }


    /**
     * Set the installed apk map
     */
    public void setInstalledApks(HashMap<String, String> installedApks) {
        installedApkPaths = installedApks;
    }

    /**
     * Convenience method to extract path names from the map  {@link #installedApkPaths}'s values.
     * Used by the file scanner when the type of scan is app based.
     *
     * @return list of installed app's directories
     */
    static ArrayList<String> getInstalledApksPaths() {
        ArrayList<String> output = new ArrayList<String>();
        if (null != installedApkPaths) {
            for (Map.Entry<String, String> entry : installedApkPaths.entrySet()) {
                output.add(entry.getValue());
            }
        }
        return output;
    }

    /**
     * Convenience method to get an apk's path from its package name
     * from the map "installedApkPaths"
     *
     * @param apkPackage name of the apk package
     * @return apk's installation path as a file, or "/" if it is not known
     */
    static File apkPathFromPackage(String apkPackage) {
        String apkPath = null;
        // Only strings that look like package names, containing a dot and no slash, are looked up;
        // anything else maps to "/".
        if (apkPackage != null && apkPackage.contains(".") && !apkPackage.contains("/")) {
            apkPath = getInstalledApks().get(apkPackage);
        }
        File dummyOutput = new File("/");
        return null != apkPath ? new File(apkPath) : dummyOutput;
    }


    /**
     * @return true if the string is an installation package
     */
    static boolean isPackage(String installPackage) {
        // Throws NullPointerException on null input, unlike apkPathFromPackage.
        return installPackage.contains(".") && !installPackage.contains(File.separator);
    }

    /**
     * @return true if the apk corresponding to the apkPath
     * exist on the installedApkPaths map
     */
    static boolean isInstalledApk(String apkPath) {
        return getInstalledApks().containsValue(apkPath);
    }

    /**
     * Sets the OfflineScan instance for use.
     *
     * @param offlineSignatures OfflineSignaturesClass as per interface.
     */
    public void setOfflineScan(OfflineSignatures offlineSignatures) {
        offlineScan = new OfflineScan(offlineSignatures);
    }

    /**
     * Sets the LantaVia scanner to be used.
     *
     * @param scanModule Scan module to use for LantaVia scans.
     */
    @SuppressWarnings("unused")
    public void setLantaViaScan(ScanModule scanModule) {
        lantaViaScan = scanModule;
    }

    /**
     * Sets the number of CPU cores to be used
     * for performing a scan.
     *
     * @param numOfCores Number of CPU cores.
     */
    public void setNumberOfCPUCores(int numOfCores) {
        numberOfCores = numOfCores;
    }

    /**
     * Register a listener that will be updated on when progress is changed
     */
    public void registerUpdateListener(UpdateListener updateListener) {
        synchronized (this) {
            updateListeners.add(updateListener);
        }
    }

    /**
     * Unregister a listener from the progress update list
     */
    public void unregisterUpdateListener(UpdateListener updateListener) {
        synchronized (this) {
            updateListeners.remove(updateListener);
        }
    }

    /**
     * Cancel a running scanThread
     */
    public void cancelScan() {
        scanCanceled = true;
        if (null != fileScanner) {
            fileScanner.cancelFileScan();
        }
        if (null != runningScans) {
            // if possible the the scan engines will be canceled
            Collection<ScanThread> scanThreadCollection = runningScans.values();
            for (ScanThread scanThread : scanThreadCollection) {
                scanThread.cancelScan();
            }
        }
        // no matter which engine was running we dont want to wait for any other engines and force finish via logic blocks
        minimumRanThreads = 0;
        // stop any joiner or whitelist run still in progress
        Joiner.setKeepJoining(false);
        Whitelist.setKeepWhitelisting(false);
    }

    private static boolean readWhitelist(File whitelist) {
        // The stream is closed by try-with-resources; any failure, including a missing file, is
        // logged and returns false.
        try (InputStream whl = SentryFileInputStream.Factory.create(new FileInputStream(whitelist), whitelist)) {
            Whitelist.readInWhitelist(whl);
            return true;
        } catch (Exception e) {
            Log.error(Flow.SCAN, ScanEngine.class, "Failed to read whitelist.", e);
            return false;
        }
    }

    @Override
    public synchronized void reportScanProgress(int ongoingProgress, String fileNameShort, EngineType engine) {
        if (engine != null && engine.getValue() != null && currentlyUsedEngines != null && currentlyUsedEngines.containsKey(engine.getValue())) {
            if (currentlyUsedEngines.get(engine.getValue()) < ongoingProgress) {
                // Only raises an engine's stored progress, so a late or out-of-order lower report
                // never moves that engine backwards.
                currentlyUsedEngines.put(engine.getValue(), ongoingProgress);
            }
            int numberOfValues = 0;
            for (Integer value : currentlyUsedEngines.values()) {
                numberOfValues += value;
            }
            // Overall progress is the integer mean of all registered engines, e.g. engines at 40
            // and 75 give 115 / 2 = 57.
            ongoingProgress = numberOfValues / currentlyUsedEngines.size();
        }
        // Progress may only drop when a new phase has begun, so each phase can start again from a
        // low value while the bar stays monotonic within a phase.
        if (ongoingProgress >= currentScanProgress || currentScanPhase < scanPhase.getCurrentPhase()) {
            currentScanProgress = ongoingProgress;
            currentScanPhase = scanPhase.getCurrentPhase();
        }
        String phaseProgressString = "[" + currentScanPhase + "/ " + ScanPhase.MAX_PHASE_COUNT + "]";
        if (null != updateListeners) {
            Iterator<UpdateListener> updateListenerIterator = editableUpdateListenerIterator();
            while (updateListenerIterator.hasNext()) {
                UpdateListener updateListener = updateListenerIterator.next();
                // Null listeners are dropped while iterating; this uses the list itself, not a
                // copy, so registering and removing listeners share this engine's monitor.
                if (updateListener == null) {
                    updateListenerIterator.remove();
                    continue;
                }
                updateListener.updateProgress(currentScanProgress, phaseProgressString, fileNameShort, engine);
            }
        }
    }

    private Iterator<UpdateListener> editableUpdateListenerIterator() {
        return updateListeners.iterator();
    }
}
