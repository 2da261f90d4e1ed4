/*
 * Writes a debug scan report into a given directory when debug mode is installed. write first
 * prepares the file: it checks the directory, builds the name gdscan.log, optionally prefixed with
 * a local timestamp, and in debug mode deletes any old file and creates an empty one. It then
 * appends pipe-separated fields in a fixed order: scan type code, app count, file count, infection
 * count, duration, one line per infection, offline signature version, count of non-malware
 * infections, and localized exception messages. Data carries the per-scan values that are not
 * derived from the infection list.
 */
package de.melteza.mobilesecurity.scan;

import static de.melteza.scan.ScanResult.ExceptionTypeEnum.NO_EXCEPTIONS;

import android.content.Context;

import de.melteza.mobile.modularlog.api.Flow;
import de.melteza.mobile.modularlog.api.facade.Log;
import de.melteza.mobilesecurity.scan.results.infection.Infection;
import de.melteza.mobilesecurity2.R;
import de.melteza.scan.ScanResult.ExceptionTypeEnum;
import de.melteza.scan.ScanType;

import io.sentry.instrumentation.file.SentryFileWriter;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class ScanLog {
    /**
     * Side-load scans are written as a two-letter code, the other scan types as a single letter.
     */
    private static final CharSequence SIDELOAD_SCAN = "SL";
    private final File directory;
    /**
     * When true, each file name gets a timestamp prefix, so runs in different seconds write to
     * different files; when false, the single gdscan.log is replaced on every write.
     */
    private final boolean appendTimestamp;

    /**
     * Create the scan log.
     * Do not use for anything other than debugging.
     */
    public ScanLog(File directory, boolean appendTimestamp) {
        this.directory = directory;
        this.appendTimestamp = appendTimestamp;
    }

    private File createFileInDirectory(boolean debugFlag) throws IOException {
        // This check runs even when debug mode is off, because write always calls this method
        // first.
        if (!directory.isDirectory()) {
            throw new IOException(directory + " is not a directory!");
        }

        String parentDir = directory.getPath();
        String timestamp = "";
        if (appendTimestamp) {
            Calendar calendar = Calendar.getInstance(Locale.getDefault());
            // The timestamp uses the default locale and time zone and is prepended with no
            // separator, giving a name of the form yyyy-MM-dd-hh-mm-ssgdscan.log.
            timestamp += new SimpleDateFormat("yyyy-MM-dd-hh-mm-ss", Locale.getDefault()).format(calendar.getTime());
        }

        String logName = timestamp + "gdscan.log";
        File file = new File(parentDir, logName);

        // Outside debug mode no file is touched, yet the File is still returned; write then
        // ignores it.
        if (debugFlag) {
            // Deleting first matters: createNewFile returns false for an existing file, which
            // would make createNewLogFile throw.
            deleteOldLogFile(file);
            createNewLogFile(parentDir, file);
        } else {
            Log.debug(Flow.SCAN, ScanLog.class, "ScanLog was not created, because debug mode is not enabled");
        }

        return file;
    }

    private void createNewLogFile(String parent, File file) throws IOException {
        if(!file.createNewFile()) {
            throw new IOException("Could not create file in given directory: " + parent);
        }
    }

    private void deleteOldLogFile(File file) throws IOException {
        if (file.exists()) {
            if (!file.delete()) {
                throw new IOException("Could not delete file at" + file.getPath());
            }
        }
    }

    void write(Context context, Data data, List<Infection> scanInfections, boolean debugModeInstalled) throws IOException {
        File file = createFileInDirectory(debugModeInstalled);

        if (debugModeInstalled) {
            // The true argument opens the file for appending like FileWriter's, but the file was
            // just recreated empty, so each write produces a fresh log.
            BufferedWriter writer = new BufferedWriter(new SentryFileWriter(file, true));

            // Example start: a SCAN_ALL scan of 10 apps and 200 files with no infections writes
            // S|10|200|0| followed by the duration, a separator and the empty infection block's
            // single newline.
            appendScanType(writer, data);
            writer.append("|");
            appendScannedAppCount(writer, data);
            writer.append("|");
            appendScannedFileCount(writer, data);
            writer.append("|");
            appendScannedInfectionCount(writer, scanInfections);
            writer.append("|");
            appendScanDuration(writer, data);
            writer.append("|");
            appendInfections(writer, scanInfections);
            writer.append("|");
            appendOfflineSignatureVersion(writer, data);
            writer.append("|");
            appendPotentialUnwantedProgrammCount(writer, scanInfections);
            writer.append("|");
            appendScanExceptions(writer, data, context);

            writer.close();
        }
    }

    /**
     * Counts infections whose isMalware() is false; if every infection is malware, the field is 0.
     */
    private void appendPotentialUnwantedProgrammCount(BufferedWriter writer, List<Infection> scanInfections) throws IOException {
        int count = 0;
        for (Infection infection : scanInfections) {
            if (!infection.isMalware()) {
                count++;
            }
        }
        writer.append(String.valueOf(count));
    }

    private void appendScanDuration(BufferedWriter writer, Data data) throws IOException {
        // Written as the raw long value, with no unit conversion.
        writer.append(String.valueOf(data.scanDuration));
    }

    private void appendScannedInfectionCount(BufferedWriter writer, List<Infection> scanInfections) throws IOException {
        writer.append(String.valueOf(scanInfections.size()));
    }

    private void appendScannedFileCount(BufferedWriter writer, Data data) throws IOException {
        writer.append(String.valueOf(data.scannedFilesCount));
    }

    private void appendScannedAppCount(BufferedWriter writer, Data data) throws IOException {
        writer.append(String.valueOf(data.scannedAppsCount));
    }

    private void appendScanType(BufferedWriter writer, Data data) throws IOException {
        // Scan types without a case here append nothing, leaving the field empty before the next
        // separator.
        switch (data.scanType) {
            case ON_INSTALL_SCAN: {
                writer.append('O');
                break;
            }
            case SCAN_ALL: {
                writer.append('S');
                break;
            }
            case INSTALLED_APP_SCAN: {
                writer.append('A');
                break;
            }
            case SIDE_LOAD_SCAN: {
                writer.append(SIDELOAD_SCAN);
                break;
            }
        }
    }

    /**
     * Each infection goes on its own line as detection name, hash and path separated by spaces. A
     * final newline closes the block, so an empty list writes a single newline and the next
     * separator starts a new line.
     */
    private void appendInfections(BufferedWriter writer, List<Infection> scanInfections) throws IOException {
        for (Infection infection : scanInfections) {
            writer.append("\n");
            writer.append(infection.detectionName + " "
                    + infection.detectionNameHash + " "
                    + infection.path);
        }
        writer.append("\n");
    }

    private void appendOfflineSignatureVersion(BufferedWriter writer, Data data) throws IOException {
        // Appended as given; a null version is written as the text null, as Writer.append does for
        // a null CharSequence.
        writer.append(data.offlineSignatureVersion);
    }

    private void appendScanExceptions(BufferedWriter writer, Data data, Context context) throws IOException {
        StringBuilder errorMessage = new StringBuilder();

        Integer bdException = data.bdExceptions;
        Integer gdException = data.cloudExceptions;
        Integer offException = data.offlineExceptions;
        // The section is written only when the three codes sum to more than the NO_EXCEPTIONS
        // value; each matching check below then adds its own localized line, so several can appear
        // together.
        if (didExceptionsOccur(bdException, gdException, offException)) {
            errorMessage.append("\n");
            errorMessage.append(context.getString(R.string.scanlog_error_title));
            errorMessage.append("\n");

            // Connection problems are checked only in the bd and cloud codes; the offline code is
            // not consulted.
            if (didConnectionExceptionOccur(bdException, gdException)) {
                errorMessage.append(context.getString(R.string.scanlog_error_connection));
                errorMessage.append("\n");
            }
            if (didScanCanceledExceptionOccur(bdException, gdException, offException)) {
                errorMessage.append(context.getString(R.string.scanlog_error_manually_canceled));
                errorMessage.append("\n");
            }
            if(didUnkownExceptionOccur(bdException, gdException, offException)) {
                errorMessage.append(context.getString(R.string.scanlog_error_unknown));
                errorMessage.append("\n");
            }
            if (didHashCaclucaltionExceptionOccur(bdException, gdException, offException)) {
                errorMessage.append(context.getString(R.string.scanlog_error_hash_calculation));
                errorMessage.append("\n");
            }
            if (didInitExceptionOccur(bdException, gdException, offException)) {
                errorMessage.append(context.getString(R.string.scanlog_error_init));
                errorMessage.append("\n");
            }
            if (didMemoryExceptionOccur(bdException, gdException, offException)) {
                errorMessage.append(context.getString(R.string.scanlog_error_out_of_memory));
                errorMessage.append("\n");
            }
            if (didIoExceptionOccur(bdException, gdException, offException)) {
                errorMessage.append(context.getString(R.string.scanlog_error_io));
                errorMessage.append("\n");
            }
        }

        // An empty builder appends nothing, leaving the last field empty.
        writer.append(errorMessage);
    }

    /**
     * This check and the others like it below are true when any of the passed codes equals that
     * problem's value.
     */
    private boolean didIoExceptionOccur(Integer bdException, Integer gdException, Integer offException) {
        return bdException == ExceptionTypeEnum.IO_PROBLEM.getExceptionValue()
                || gdException == ExceptionTypeEnum.IO_PROBLEM.getExceptionValue()
                || offException == ExceptionTypeEnum.IO_PROBLEM.getExceptionValue();
    }

    private boolean didMemoryExceptionOccur(Integer bdException, Integer gdException, Integer offException) {
        return bdException == ExceptionTypeEnum.MEMORY_PROBLEM.getExceptionValue()
                || gdException == ExceptionTypeEnum.MEMORY_PROBLEM.getExceptionValue()
                || offException == ExceptionTypeEnum.MEMORY_PROBLEM.getExceptionValue();
    }

    private boolean didInitExceptionOccur(Integer bdException, Integer gdException, Integer offException) {
        return bdException == ExceptionTypeEnum.INIT_PROBLEM.getExceptionValue()
                || gdException == ExceptionTypeEnum.INIT_PROBLEM.getExceptionValue()
                || offException == ExceptionTypeEnum.INIT_PROBLEM.getExceptionValue();
    }

    private boolean didHashCaclucaltionExceptionOccur(Integer bdException, Integer gdException, Integer offException) {
        return bdException == ExceptionTypeEnum.CALCULATION_PROBLEM.getExceptionValue()
                || gdException == ExceptionTypeEnum.CALCULATION_PROBLEM.getExceptionValue()
                || offException == ExceptionTypeEnum.CALCULATION_PROBLEM.getExceptionValue();
    }

    private boolean didUnkownExceptionOccur(Integer bdException, Integer gdException, Integer offException) {
        return bdException == ExceptionTypeEnum.EXCEPTION.getExceptionValue()
                || gdException == ExceptionTypeEnum.EXCEPTION.getExceptionValue()
                || offException == ExceptionTypeEnum.EXCEPTION.getExceptionValue();
    }

    private boolean didScanCanceledExceptionOccur(Integer bdException, Integer gdException, Integer offException) {
        return bdException == ExceptionTypeEnum.SCAN_CANCELED.getExceptionValue()
                || gdException == ExceptionTypeEnum.SCAN_CANCELED.getExceptionValue()
                || offException == ExceptionTypeEnum.SCAN_CANCELED.getExceptionValue();
    }

    private boolean didConnectionExceptionOccur(Integer bdException, Integer gdException) {
        return bdException == ExceptionTypeEnum.CONNECTION_PROBLEM.getExceptionValue()
                || gdException == ExceptionTypeEnum.CONNECTION_PROBLEM.getExceptionValue();
    }

    /**
     * The three codes are added together and compared with the NO_EXCEPTIONS value, rather than
     * each being checked on its own.
     */
    private boolean didExceptionsOccur(Integer bdException, Integer gdException, Integer offException) {
        return bdException + gdException + offException > NO_EXCEPTIONS.getExceptionValue();
    }

    /**
     * Immutable bundle of per-scan values; ScanLog reads its private fields directly, which Java
     * allows for a nested class.
     */
    static final class Data {
        private final ScanType scanType;
        private final int scannedAppsCount;
        private final int scannedFilesCount;
        private final long scanDuration;
        private final String offlineSignatureVersion;
        /**
         * Per-source exception codes, compared against ExceptionTypeEnum values in the checks
         * above.
         */
        private final int bdExceptions;
        private final int cloudExceptions;
        private final int offlineExceptions;

        Data(ScanType type,
             int scannedAppsCount,
             int scannedFilesCount,
             long scanDuration,
             String offlineSignatureVersion,
             int bdExceptions,
             int cloudExceptions,
             int offlineExceptions) {
            this.scanType = type;
            this.scannedAppsCount = scannedAppsCount;
            this.scannedFilesCount = scannedFilesCount;
            this.scanDuration = scanDuration;
            this.offlineSignatureVersion = offlineSignatureVersion;
            this.bdExceptions = bdExceptions;
            this.cloudExceptions = cloudExceptions;
            this.offlineExceptions = offlineExceptions;
        }
    }
}
