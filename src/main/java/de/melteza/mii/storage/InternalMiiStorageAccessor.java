package de.melteza.mii.storage;

import android.content.Context;

import de.melteza.mobile.modularlog.api.Flow;
import de.melteza.mobile.modularlog.api.facade.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Keeps Mii files in the app's internal storage: protocols in files/mii, send reports in
 * files/mii_send.
 */
public class InternalMiiStorageAccessor implements MiiStorageAccessor {

    private static final String PROTOCOL_DIR = "mii";
    private static final String SEND_REPORT_DIR = "mii_send";
    private static final String APP_SCAN_PREFIX = "mii_app_";
    private static final String FULL_SCAN_PREFIX = "mii_full_";
    private static final String SUFFIX = ".xml";

    private final File protocolDir;
    private final File sendReportDir;

    public InternalMiiStorageAccessor(Context context) {
        File filesDir = context.getApplicationContext().getFilesDir();
        protocolDir = new File(filesDir, PROTOCOL_DIR);
        sendReportDir = new File(filesDir, SEND_REPORT_DIR);
    }

    @Override
    public File createMiiProtocolFile(boolean isAppScan) {
        // The prefix holds the scan kind and the creation time in milliseconds. createTempFile
        // adds a random part before ".xml", such as "mii_full_<millis>_<random>.xml", so two files
        // made in the same millisecond still get different names.
        return createFile(protocolDir, (isAppScan ? APP_SCAN_PREFIX : FULL_SCAN_PREFIX) + System.currentTimeMillis() + "_");
    }

    @Override
    public List<File> getMiiProtocolFiles() {
        // Only regular files ending in ".xml" are listed. listFiles gives null when the directory
        // does not exist yet or can't be read, and that yields an empty list.
        File[] files = protocolDir.listFiles(file -> file.isFile() && file.getName().endsWith(SUFFIX));
        List<File> result = new ArrayList<>(files != null ? Arrays.asList(files) : new ArrayList<File>());
        // Oldest first by modification time. The name breaks ties, so files written within one
        // clock tick keep a stable order.
        result.sort(Comparator.comparingLong(File::lastModified).thenComparing(File::getName));
        return result;
    }

    @Override
    public File createMiiSendReport() {
        return createFile(sendReportDir, "send_" + System.currentTimeMillis() + "_");
    }

    @Override
    public void deleteMiiSendReports() {
        // Every entry in the send report directory is deleted. A missing directory gives null, and
        // then nothing happens.
        File[] files = sendReportDir.listFiles();
        if (files != null) {
            for (File file : files) {
                deleteFile(file);
            }
        }
    }

    @Override
    public void writeContentToFile(File file, String content) {
        // An existing file is overwritten from the start. A failed write is only logged, so the
        // caller gets no signal.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.error(Flow.MII, getClass(), "Failed to write " + file, e);
        }
    }

    @Override
    public void deleteFile(File file) {
        // A null or absent file is ignored. A file that can't be deleted now is marked for
        // deletion when the VM exits.
        if (file != null && file.exists() && !file.delete()) {
            file.deleteOnExit();
        }
    }

    private File createFile(File dir, String prefix) {
        try {
            // An existing directory skips mkdirs. mkdirs also creates missing parents.
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("Can't create " + dir);
            }
            return File.createTempFile(prefix, SUFFIX, dir);
        } catch (IOException e) {
            Log.error(Flow.MII, getClass(), "Failed to create a file in " + dir, e);
            return null;
        }
    }
}
