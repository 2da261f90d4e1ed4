package de.melteza.scan;

import de.melteza.crypto.Hashes;
import de.melteza.mobile.identity.RuntimeDetector;
import de.melteza.mobile.modularlog.api.Flow;
import de.melteza.mobile.modularlog.api.facade.Log;
import de.melteza.scan.enums.EngineType;
import de.melteza.scan.enums.FileType;
import de.melteza.scan.enums.InfectionTypes;
import de.melteza.scan.progress.ProgressReporter;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.FileHeader;

/**
 * Scanner which scans Filesystem or installed packages.
 */
class FileScanner {

    /**
     * when creating a new FileScanner without a poolsize this is the Poolsize for executors.
     */
    public static final int DEFAULT_THREAD_POOLSIZE = 1;
    /**
     * when creating a new FileScanner this is the Multiplicator to set the poolsize for executors (CountPoolSize =
     * poolsize * poolMultiplicator).
     */
    private static final int THREAD_POOL_MULTIPLICATOR = 2;
    private static final String HASH_TYPE_ALL = "ALL";
    private static final String HASH_TYPE_MD5 = "MD5";
    private static final String HASH_TYPE_DEX = "DEX";
    private static final String HASH_TYPE_MD5DEX = "MD5DEX";
    private static final String HASH_TYPE_SHA256 = "SHA256";
    private static final String HASH_TYPE_MURMUR3 = "MURMUR3";

    /**
     * Only MD5DEX is ever selected, so every APK yields a whole-file hash and, when classes.dex
     * exists, a second MD5 of the dex.
     */
    private static final String chosenHashingMethod = HASH_TYPE_MD5DEX;
    private static final FileTyper DEFAULT_APK_FILE_TYPER = new FileTyper(Collections.singletonList(FileType.apk));
    private volatile ExecutorService threadPool;
    private volatile ExecutorService threadPoolCount;
    private volatile List<MalwareEntry> scannedMalware = Collections.synchronizedList(new ArrayList<>());
    private ProgressReporter reporter;
    private volatile boolean scanCompleted = false;
    private volatile boolean countingFinished = false;
    private volatile boolean scanIsRunning = false;

    private volatile AtomicInteger threadCounter = new AtomicInteger(0);
    private volatile AtomicInteger threadCounterCount = new AtomicInteger(0);

    private int countedFiles = 0;
    private int finishedCalculations = 0;
    private boolean throwsZipExceptions = false;
    private int unzippingHashCalcExceptions = 0;
    private long countingStartTime = 0;
    private HashSet<String> duplicatesPaths = new HashSet<>();
    private HashSet<String> duplicatesPathsCount = new HashSet<>();
    private int scannedFilesCount = 0;

    /**
     * Constructor of the FileScanner.
     *
     * @param poolSize - poolSize of the calculation executor; the counting executor gets twice as many threads.
     * @param reporter {@link ProgressReporter} which should be called on scan progress events.
     */
    FileScanner(int poolSize, ProgressReporter reporter) {
        this.reporter = reporter;
        // On Android the zip support throws on APKs that other runtimes accept, so the flag is
        // taken from the runtime at construction.
        this.throwsZipExceptions = RuntimeDetector.isRunningOnAndroid();
        threadPool = Executors.newFixedThreadPool(poolSize);
        // The counting pool is twice the calculation pool; with the default size of 1 that gives 1
        // hash thread and 2 counting threads.
        threadPoolCount = Executors.newFixedThreadPool(poolSize * THREAD_POOL_MULTIPLICATOR);
    }

    /**
     * Constructor of the FileScanner.
     *
     * @param reporter {@link ProgressReporter} which should be called on scan progress events.
     */
    FileScanner(ProgressReporter reporter) {
        this.reporter = reporter;
        this.throwsZipExceptions = RuntimeDetector.isRunningOnAndroid();
        threadPool = Executors.newFixedThreadPool(FileScanner.DEFAULT_THREAD_POOLSIZE);
        threadPoolCount = Executors.newFixedThreadPool(FileScanner.DEFAULT_THREAD_POOLSIZE * THREAD_POOL_MULTIPLICATOR);

    }

    /**
     * Starts the scan for the given ScanType and path.
     *
     * @param type {@link ScanType} single file or directory scan.
     * @param path can either be an absolute filepath or the package name for installed scan.
     * @return all scanned {@link MalwareEntry}s.
     */
    public synchronized ArrayList<MalwareEntry> startScanByType(final ScanType type, final String path) {
        // A second call while a scan runs or after it completed starts nothing new and only waits
        // for, or returns, the same result.
        if (!scanIsRunning && !scanCompleted) {
            scanIsRunning = true;
            startScan(type, path);
        }

        // Polls every 500 ms until onScanEnd sets scanCompleted; an interrupt is printed and the
        // wait goes on.
        while (!scanCompleted) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return getScannedFiles();
    }

    private int getPercentage() {
        int result;

        // Example: 40 counted files and 10 finished hashes give round(2.5 * 10) = 25. With
        // countedFiles still 0 the float division yields infinity or NaN, and the clamps and
        // Math.round turn that into a value from 0 to 100.
        result = Math.round(100f / countedFiles * finishedCalculations);
        if (result < 0)
            result = 0;
        if (result > 100)
            result = 100;

        return result;
    }

    private synchronized ArrayList<MalwareEntry> getScannedFiles() {
        ArrayList<MalwareEntry> result = new ArrayList<>();
        if (scannedMalware != null) {
            result.addAll(scannedMalware);
        }
        // Recounted on every call: only file infections that are not dex entries (type 1) count,
        // so an APK with a dex hash is counted once.
        scannedFilesCount = 0;
        for (MalwareEntry entry : result) {
            if (entry != null && entry.isFileInfection() && (entry.getMalwareFileType() != InfectionTypes.FileType.FILETYPE_DEX)) {
                scannedFilesCount++;
            }
        }
        return result;
    }

    int getScannedFilesCount() {
        return scannedFilesCount;
    }

    private void startScan(final ScanType scanType, final String path) {
        final File pathRoot;
        // A path without a separator that is not empty is taken as a package name and resolved to
        // its APK; an empty path becomes new File("") and then fails the exists check when walked.
        if (!path.contains(File.separator) && !"".equals(path)) {
            // its a package assume
            pathRoot = ScanEngine.apkPathFromPackage(path);
        } else {
            pathRoot = new File(path);
        }

        // Held while roots are queued, so the scan cannot end between two roots or stay open when
        // none is queued.
        threadCounter.incrementAndGet();
        switch (scanType) {
            case INSTALLED_APP_SCAN:
                scanThroughInstalledApps(scanType);
                break;
            case ON_INSTALL_SCAN:
            case SIDE_LOAD_SCAN:
                scanPath(pathRoot, scanType);
                break;
            case EXTERNAL_SCAN:
                scanThroughFileSystem(pathRoot, scanType);
                break;
            case SCAN_ALL:
                scanThroughFileSystem(pathRoot, scanType);
                // Installed APKs go through the same duplicate-path set, so an APK already reached
                // by the filesystem walk root is not queued twice.
                scanThroughInstalledApps(scanType);
                break;
            default:
                break;
        }
        checkIfScanHasEnded();
    }

    private void scanThroughInstalledApps(ScanType scanType) {
        ArrayList<String> installedApks = ScanEngine.getInstalledApksPaths();

        for (String installedApkPath : installedApks) {
            File path = new File(installedApkPath);
            scanPath(path, scanType);
        }
    }

    private void scanThroughFileSystem(File path, ScanType scanType) {
        scanPath(path, scanType);
        scanPath(ScanEngine.getExternalStorageDirectory(), scanType);
        scanPath(ScanEngine.getDataDirectory(), scanType);
        for (File sdcard : ScanEngine.getSdStorageDirectory()) {
            scanPath(sdcard.getAbsoluteFile(), scanType);
        }
    }

    private void countFilesToScan(final File root) {
        executeCountThread(() -> {
            // Counts every file the APK filter accepts; countedFiles is a plain int shared across
            // counting threads, so the total is approximate.
            walkFilesWithAPKFilter(root, pathname -> countedFiles++);

            try {
                // Short pause before decrementing, so a count task queued right after this one
                // raises the counter before it can reach zero.
                Thread.sleep(50);
            } catch (InterruptedException ignored) {
            }

            // The last counting task to finish marks counting as done and shuts the counting pool
            // down.
            if (threadCounterCount.decrementAndGet() == 0)
                onCountingFinished();
        });
    }

    private void walkFilesWithAPKFilter(File root, OnFileMatchOperation whatToDoWithHit) {

        // Missing or unreadable roots are skipped silently and contribute nothing to the count or
        // the scan.
        if (!root.exists() || !root.canRead()) {
            return;
        }
        FileFilter filter = DEFAULT_APK_FILE_TYPER.getFilter();
        if (root.isDirectory()) {
            Log.info(Flow.SCAN, getClass(), "Walking through dir: " + root.getPath());
            FileWalker.builder().withFileAndDirectoryFilter(filter).withStartPoint(root).build()
                    .walkFilesWithExecutor(whatToDoWithHit);
        } else {
            // A single file root is passed to the callback only if the APK filter accepts it.
            if (filter.accept(root)) {
                whatToDoWithHit.executeOnFile(root);
            }
        }
    }

    private void executeCountThread(Runnable r) {
        if (threadPoolCount != null && !threadPoolCount.isShutdown()) {
            // The counter goes up before submitting, so a task that finishes at once cannot bring
            // it to zero early.
            threadCounterCount.incrementAndGet();
            threadPoolCount.execute(r);
        }
    }

    private void executeCalcThread(Runnable r) {
        if (threadPool != null && !threadPool.isShutdown()) {
            threadCounter.incrementAndGet();
            threadPool.execute(r);
        }
    }

    private boolean countingTimeIsUp() {
        // Counting is given at most one second from its first start; before any start (0) it is
        // never considered up.
        return (System.currentTimeMillis() - countingStartTime) > 1000 && countingStartTime != 0;
    }

    private boolean notYetScanned(File file) {
        // HashSet.add returns false for a path already present, which deduplicates roots by
        // absolute path.
        return duplicatesPaths != null && duplicatesPaths.add(file.getAbsolutePath());
    }

    private boolean notYetCounted(File file) {
        return duplicatesPathsCount != null && duplicatesPathsCount.add(file.getAbsolutePath());
    }

    private void scanPath(final File pathRoot, final ScanType scanType) {
        if (notYetScanned(pathRoot)) {
            calcHashValuesJava(pathRoot, scanType);
        }
    }

    private void calcHashValuesJava(final File root, final ScanType scanType) {
        if (!scanCompleted) {
            if (!countingFinished) {
                if (countingStartTime == 0) {
                    countingStartTime = System.currentTimeMillis();
                }
                countFilesToScan(root);
            }
            executeCalcThread(() -> {
                // Each walk task waits until counting finishes or its one-second budget runs out,
                // so the percentage has a denominator before hashing starts.
                while (!countingFinished && !countingTimeIsUp()) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException ignored) {
                    }
                }
                // Ends counting early and stops the counting pool; files not counted by then only
                // shift the percentage, which is clamped at 100.
                if (countingTimeIsUp() && !countingFinished) {
                    onCountingFinished();
                }

                // Each matching file becomes its own calc task; every one raises threadCounter on
                // submit and lowers it in checkIfScanHasEnded.
                walkFilesWithAPKFilter(root, file -> executeCalcThread(() -> {
                    calcFileHash(file, scanType);
                    checkIfScanHasEnded();
                }));
                // Balances the increment made when this walk task was submitted.
                checkIfScanHasEnded();
            });
        }
    }

    private void checkIfScanHasEnded() {
        // The scan ends when the last outstanding calc task finishes, or when queuing ends with no
        // task outstanding.
        if (threadCounter.decrementAndGet() == 0 || scanCompleted) {
            onScanEnd();
        }
    }

    /**
     * method which calculates a hash value for a file and, if present, for its dex file.
     *
     * @param fileEntry {@link File} to scan.
     * @param scanType  from this scan type entry will be.
     */
    private void calcFileHash(File fileEntry, ScanType scanType) {
        MalwareEntry entry = new MalwareEntry(fileEntry.getAbsolutePath(), InfectionTypes.FileType.FILETYPE_APK);

        if (reporter != null)
            reporter.reportScanProgress(getPercentage(), entry.getPackageOrFileName(), null);
        boolean success = true;
        MalwareEntry dexEntry = null;
        try {
            // Type 1 on the APK's own entry selects its whole-file hash; the same number on a dex
            // entry marks it as the dex hash.
            entry.calculateHash(InfectionTypes.HashType.MD5);
            entry.setFoundByEngine(EngineType.GD);
            DexFile dex = getDexFileFromApk(entry);
            if (dex != null) {
                String md5 = Hashes.calculateMD5(dex.getInputStream());
                // Streams are closed right after hashing so the zip handle from either extraction
                // route is released.
                dex.closeAllStreams();
                if (!"".equals(md5)) {
                    dexEntry = new MalwareEntry(fileEntry.getAbsolutePath(), InfectionTypes.FileType.FILETYPE_DEX);
                    dexEntry.setHashByType(md5, InfectionTypes.HashType.MD5);
                    dexEntry.setFoundByEngine(EngineType.GD);
                }
            }
        } catch (Exception e) {
            Log.error(Flow.SCAN, getClass(), "couldnt calc hash " + fileEntry.getName() + " Ex: " + e.getMessage(), e);
            // Any failure, including a failed dex extraction, drops both entries for this file and
            // is counted for getApkCalcExceptions.
            ++unzippingHashCalcExceptions;
            success = false;
        }

        if (success) {
            finishedCalculations++;

            if (!"".equals(entry.getHash())) {
                // Installed-app scans never report file infections; other scans report one only
                // when the path is not an installed APK.
                entry.setIsFileInfection(scanType != ScanType.INSTALLED_APP_SCAN && !ScanEngine.isInstalledApk(entry.getAbsoluteFilePath()));
                entry.setScanType(scanType);
                entry.setFileHash(entry.getHash());
                addScannedFile(entry);
            }

            if (dexEntry != null && !"".equals(dexEntry.getHash())) {
                dexEntry.setIsFileInfection(scanType != ScanType.INSTALLED_APP_SCAN && !ScanEngine.isInstalledApk(entry.getAbsoluteFilePath()));
                dexEntry.setScanType(scanType);
                dexEntry.setMalwareFileType(1);
                // The dex entry stores the parent APK's hash as its file hash, which links it to
                // the container.
                dexEntry.setFileHash(entry.getHash());
                addScannedFile(dexEntry);
            }
        }

        try {
            // A 100 ms pause after each file paces the single calc thread.
            Thread.sleep(100);
        } catch (InterruptedException ignored) {
        }
    }

    /**
     * create a new DexFile object as dex file containing metadata.
     *
     * @param malwareEntry entry to unzip and retrieve its dex file.
     * @return a new DexFile obj which contains an inputStream on the dex file inside the zipFile and its zip object,
     * to get other files out of the zip file (eg. manifest)
     */
    DexFile getDexFileFromApk(MalwareEntry malwareEntry) {
        if (malwareEntry == null) {
            return null;
        }
        // try to extract file via default zip support
        DexFile result = extractDexFileNormalWay(malwareEntry);

        // java.util.zip fails on some APKs (for example zips with comments), so zip4j is tried
        // second.
        if (result == null) {
            // we need zip4j
            result = extractDexFileZip4jWay(malwareEntry);
        }

        return result;
    }

    /**
     * grabs the dex file from a malwareEntry via zip4j
     *
     * @param malwareEntry entry to unzip its dex
     * @return dex file (may be null)
     */
    private DexFile extractDexFileZip4jWay(MalwareEntry malwareEntry) {
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(malwareEntry.getAbsoluteFilePath());
            FileHeader entry;
            if ((entry = zipFile.getFileHeader("classes.dex")) != null) {
                // The zip stays open inside DexFile; the caller closes it through closeAllStreams.
                return new DexFile(zipFile.getInputStream(entry), zipFile);
            }
        } catch (IOException e1) {
            Log.error(Flow.SCAN, getClass(), "Zip4J could not open file.", e1);
            // try to be good citizen and close zip
            try {
                // zipFile is still null if the constructor itself threw, so this close can throw a
                // NullPointerException that is not caught here.
                zipFile.close();
            } catch (IOException e) {
                Log.error(Flow.SCAN, getClass(), "Could even not close ZipFile.", e);
            }
        }
        // if result was not successfull return null
        return null;
    }

    /**
     * grabs the dex file from a malwareEntry via java valid apk (without comment in zip etc...)
     *
     * @param malwareEntry entry to unzip its dex
     * @return dex file (may be null)
     */
    private DexFile extractDexFileNormalWay(MalwareEntry malwareEntry) {
        ZipEntry entry;
        java.util.zip.ZipFile zipFile = null;
        DexFile result;
        try {
            zipFile = new java.util.zip.ZipFile(malwareEntry.getAbsoluteFilePath());
            if ((entry = zipFile.getEntry("classes.dex")) != null) {
                // On success the zip is not closed here, because the returned stream reads from
                // it.
                result = new DexFile(zipFile.getInputStream(entry), zipFile);
            } else {
                closeZipFile(zipFile);
                result = null;
            }
        } catch (IOException ze) {
            closeZipFile(zipFile);
            result = null;
        }
        return result;
    }

    /**
     * checks whether a zip exception message names an apk-typical entry and reports a duplicate or invalid entry.
     *
     * @param e {@link IOException} which exception to check.
     * @return is this a zip exception contains denoted apk file
     */
    private boolean isZipErrorThrownByAnApk(IOException e) {
        if (e.getMessage() == null) {
            return false;
        }
        boolean containsApkFiles = isOfFileType(e.getMessage(), FileTyper.MANIFEST)
                || isOfFileType(e.getMessage(), FileTyper.DEX)
                || isOfFileType(e.getMessage(), FileTyper.SO)
                || isOfFileType(e.getMessage(), FileTyper.APK)
                || isOfFileType(e.getMessage(), FileTyper.XML);

        // Only messages naming an APK-typical entry together with "Duplicate" or "invalid" count
        // as APK zip errors.
        boolean isDuplicateOrInvalid = e.getMessage().contains("Duplicate")
                || e.getMessage().contains("invalid");

        return containsApkFiles && isDuplicateOrInvalid;
    }

    /**
     * @param zipIOExceptionMessage the message of the zip exception being ijected
     * @param fileExtension         extension of a file in the zip file e.g. "AndroidManifest.xml"
     * @return true if this file extension is the one the exception is pointing on
     */
    private boolean isOfFileType(String zipIOExceptionMessage, String fileExtension) {
        if (zipIOExceptionMessage.contains(fileExtension)) {
            // remove "Duplicate entry name:"
            String fileName = zipIOExceptionMessage.replace("Duplicate entry name:", "").trim();
            // The prefix is stripped so that a bare entry name such as "classes.dex" matches
            // either by suffix or as an exact-length match.
            return fileName.toLowerCase().endsWith(fileExtension) || (fileName.contains(fileExtension) && fileName.length() == fileExtension.length());
        }
        return false;
    }

    private void closeZipFile(java.util.zip.ZipFile zipFile) {
        if (zipFile != null) {
            try {
                zipFile.close();
            } catch (IOException ze) {
                // ignore in this case
            }
        }
    }

    int getApkCalcExceptions() {
        return unzippingHashCalcExceptions;
    }

    private void addScannedFile(MalwareEntry entry) {
        if (entry != null) {
            synchronized (scannedMalware) {
                scannedMalware.add(entry);
            }
        }
    }

    private void onScanEnd() {
        scanCompleted = true;
        scanIsRunning = false;
    }

    private void onCountingFinished() {
        countingFinished = true;
        if (threadPoolCount != null && !threadPoolCount.isShutdown()) {
            // shutdownNow interrupts the counting tasks that are still running; their sleeps
            // swallow the interrupt.
            threadPoolCount.shutdownNow();
        }
    }


    void cancelFileScan() {
        if (threadPool != null) {
            threadPool.shutdown();
            try {
                // Waits up to 100 ms for running hashes, then interrupts them; onScanEnd then
                // releases any caller waiting in startScanByType.
                if (!threadPool.awaitTermination(100, TimeUnit.MILLISECONDS)) {
                    List<Runnable> missedTasks = threadPool.shutdownNow();
                    Log.debug(Flow.SCAN, getClass(),
                            "Executor was abruptly shut down. " + missedTasks.size() + " tasks will not be executed.");
                }
            } catch (InterruptedException e) {
                Log.error(Flow.SCAN, getClass(), e.toString(), e);
            }
            onScanEnd();
        }
    }

}
