package com.lantavia.scanner;

import android.content.Context;
import android.os.StatFs;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bd.android.connect.BDUtils;

import io.sentry.instrumentation.file.SentryFileOutputStream;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.joda.time.DateTimeUtils;

/**
 * Queue-backed scan log written by one background thread to up to 10 rotating files of about 1 MB
 * in the app files directory.
 */
public class ScanLog {
    private static ScanLog ourInstance;
    private static final String SCANLOG_FOLDER = "scanlog";

    private static final String TAG = "ScanLog";

    private static final boolean DEBUG = BDUtils.DEBUG;

    private final int fileCount = 10;
    /**
     * Size limit, checked after each write, so a file can pass 1 MB by one entry.
     */
    private final long maxSize = 1024 * 1024; // 1MB
    /**
     * Entries are dropped, not queued, while the disk has less than 256 MB free.
     */
    private final long minFreeSpace = 256 * 1024 * 1024; // 256 MB
    /**
     * 30 * 24 * 60 * 60 * 1000 = 2,592,000,000 ms, which needs long math (hence 30L).
     */
    private final long maxFileAge = 30L * 24 * 60 * 60 * 1000; // 30 days
    private MeasureOutputStream outs;
    private File baseLoggingDir;
    private File[] files;

    private BlockingQueue<String> logItems;
    private Thread logWriterThread;

    public static final String STOP_THREAD = "STOP";

    private ScanLog(Context context) {
        BDUtils.logDebugDebug(TAG, "constructor");

        this.logItems = new LinkedBlockingQueue<>();

        // create logging directory
        this.baseLoggingDir = new File(context.getFilesDir().getPath() +
                File.separator + SCANLOG_FOLDER);
        if (DEBUG)
            BDUtils.logDebugDebug(TAG, "logs will be created in " + this.baseLoggingDir.getPath());

        // create the log writer thread
        BDUtils.logDebugDebug(TAG, "start the writer thread");
        this.tryCreateConsumerThread();
    }

    public static void init(Context context) {
        if (context == null)
            return;

        // Every init call builds a new instance and starts another writer thread; the earlier one
        // keeps running on its own queue.
        ourInstance = new ScanLog(context.getApplicationContext());
    }

    private static ScanLog getInstance() {
        if (ourInstance == null) {
            // Writes before init fail loudly instead of being lost.
            throw new RuntimeException(
                    "This class needs a context. Did you call init() in Application.onCreate()?");
        }

        return ourInstance;
    }

    public static void write(String entry) {
        ScanLog.getInstance().writeToQueue(entry);
    }

    private void writeToQueue(String entry) {
        // Unbounded queue, so offer never blocks or rejects; entries are kept in memory if the
        // writer falls behind.
        this.logItems.offer(entry);
    }

    private void flush() {
        if (this.outs != null) {
            try {
                if (!this.outs.isClosed())
                    this.outs.flush();
            } catch (IOException ex) {
                BDUtils.logDebugError(TAG, "IOException : " + Log.getStackTraceString(ex));
            }
        }
    }

    private void tryCreateConsumerThread() {
        BDUtils.logDebugDebug(TAG, "tryCreateConsumerThread");
        if (this.logWriterThread == null || !this.logWriterThread.isAlive()) {
            BDUtils.logDebugDebug(TAG, "actually creating the runnable");
            this.logWriterThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    ScanLog.this.writeToFileLoop();
                }
            }, "scanLogWriter");
            this.logWriterThread.start();
        }
    }

    // prepare the log file names and delete the expired log files
    private boolean initFilenames() {
        // create dir if needed
        if (this.baseLoggingDir.exists() && !this.baseLoggingDir.isDirectory()) {
            BDUtils.logDebugDebug(TAG, "logging dir is not a dir");
            return false;
        } else if (!this.baseLoggingDir.exists() && !this.baseLoggingDir.mkdirs()) {
            BDUtils.logDebugDebug(TAG, "couldn't create logging directory");
            return false;
        }

        // Directory and files are made readable and listable by the owner only; failures are only
        // logged, and logging goes on.
        boolean success = this.baseLoggingDir.setReadable(true, true);
        if (success) {
            BDUtils.logDebugDebug(TAG, "made logging dir readable");
        }

        if (this.baseLoggingDir.setExecutable(true, true)) {
            BDUtils.logDebugDebug(TAG, "made logging dir listable");
        }

        // all the files that may be used, no more than the upper limit
        String prefix = this.baseLoggingDir.getPath() + File.separator + "events";
        this.files = new File[fileCount];
        long now = DateTimeUtils.currentTimeMillis();
        File currentFile;
        long fileAge;
        for (int i = 0; i < this.fileCount; i++) {
            this.files[i] = new File(prefix + "." + i + ".txt");
            currentFile = this.files[i];
            if (currentFile.exists()) {
                success = currentFile.setReadable(true, true);
                if (success) {
                    BDUtils.logDebugDebug(TAG, "made current file readable on init");
                }

                if (DEBUG)
                    BDUtils.logDebugDebug(TAG, "checking " + currentFile.getPath() + " for logging");

                // delete expired log files
                fileAge = now - currentFile.lastModified();
                // Expired files are deleted at startup so they cannot be appended to or rotated
                // forward.
                if (fileAge > this.maxFileAge) {
                    success = currentFile.delete();
                    if (DEBUG) {
                        BDUtils.logDebugDebug(TAG,
                                "deleting " + currentFile.getPath() + ". Last modified " + fileAge
                                + "ms ago (too old): " + (success ? "success" : "failure"));
                    }
                }
            } else if (DEBUG) {
                BDUtils.logDebugDebug(TAG, "new file for logging: " + currentFile.getPath()
                        + " added for possible future use");
            }
        }

        return true;
    }

    private void findNextOutputFile() {
        BDUtils.logDebugDebug(TAG, "finding next output");

        // close current open file
        this.closeFile();

        // rename logs
        this.rotateFiles();

        // create a new stream on the new 0 file
        this.initOutputStream();
    }

    private void closeFile() {
        if (this.outs != null) {
            try {
                BDUtils.logDebugDebug(TAG, "closing");
                this.outs.close();
                BDUtils.logDebugDebug(TAG, "closed");
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    private void initOutputStream() {
        // Always events.0.txt, opened in append mode, so a restart continues the newest file.
        File currentFile = this.files[0];
        if (DEBUG)
            BDUtils.logDebugDebug(TAG, "initializing output stream to " + currentFile.getPath());

        boolean success;
        long currentFileLength;
        try {
            // the stream stays open, it is used by the writer loop
            OutputStream currentFileStream = new BufferedOutputStream(
                    SentryFileOutputStream.Factory.create(
                    new FileOutputStream(currentFile, true),
                    currentFile, true));
            currentFileLength = this.files[0].exists() ? this.files[0].length() : 0;
            BDUtils.logDebugDebug(TAG, "file length is " + currentFileLength);
            success = currentFile.setReadable(true, true);
            if (success) {
                BDUtils.logDebugDebug(TAG, "made current file readable on open");
            }

            // Starts the byte count at the current file size so the 1 MB limit covers bytes
            // written before the restart.
            this.outs = new MeasureOutputStream(currentFileStream, currentFileLength);
        } catch (FileNotFoundException ex) {
            // If opening fails, outs keeps its old value (possibly a closed stream) and the loop
            // skips or fails on writes.
            BDUtils.logDebugDebug(TAG, "can't init output, no file found");
        } catch (Exception ex) {
            BDUtils.logDebugError(TAG, "Exception: " + Log.getStackTraceString(ex));
        }
    }

    /**
     * Shifts every log file one position up (events.0.txt becomes events.1.txt and so on),
     * dropping the last one. Files older than the maximum age are deleted instead of moved.
     *
     * @return True if every delete and rename succeeded; false otherwise
     */
    private boolean rotateFiles() {
        BDUtils.logDebugDebug(TAG, "rotating files");
        boolean allSuccess = true;
        boolean success;
        long now;
        long fileAge;
        // Runs from the top down so every rename goes into a slot already emptied; the file in the
        // last slot is deleted.
        for (int i = this.fileCount - 1; i > 0; i--) {
            // clear existing file to be safe
            if (this.files[i].exists()) {
                if (DEBUG) {
                    BDUtils.logDebugDebug(TAG,
                            "deleting " + this.files[i].getPath() + " because it just got rotated "
                            + "out of existence");
                }

                success = this.files[i].delete();
                allSuccess &= success;
            }

            now = DateTimeUtils.currentTimeMillis();
            fileAge = now - this.files[i - 1].lastModified();
            // A missing source has lastModified 0, which counts as too old; its delete just fails
            // and marks the result false.
            if (fileAge < this.maxFileAge) {
                success = this.files[i - 1].renameTo(this.files[i]);
                allSuccess &= success;
                if (DEBUG) {
                    BDUtils.logDebugDebug(TAG, "file renamed to " + this.files[i].getPath()
                            + ". Last modified " + fileAge + "ms ago");
                }
            } else {
                if (DEBUG) {
                    BDUtils.logDebugDebug(TAG, "deleting " + this.files[i - 1].getPath()
                            + ". Last modified " + fileAge + "ms ago (too old)");
                }

                success = this.files[i - 1].delete();
                allSuccess &= success;
            }
        }
        return allSuccess;
    }

    /**
     * This is the method that writes logs to file. It endlessly loops in the dedicated thread,
     * reading log entries from the queue. The loop can be interrupted only by putting in the queue
     * the special log entry: STOP_THREAD. This will stop the loop, as a result stopping the thread
     * from running too.
     */
    private void writeToFileLoop() {
        BDUtils.logDebugDebug(TAG, "initializing files and stuff");
        this.initFilenames();

        // start logging
        BDUtils.logDebugDebug(TAG, "append to older or init a new file?");
        File currentFile = this.files[0];
        // An oversized current file is rotated out at startup instead of being appended to.
        if (currentFile != null && currentFile.exists() && this.files[0].length() > this.maxSize) {
            BDUtils.logDebugDebug(TAG,
                    "need a new file since the current one exceeds the maximum file length");
            this.findNextOutputFile();
        } else {
            BDUtils.logDebugDebug(TAG, "no need to rotate logs, first file in list will do");
            this.initOutputStream();
        }

        BDUtils.logDebugDebug(TAG, "logging loop begins");
        String entry = null;
        do {
            try {
                // reaching this point means that previous iteration is done
                entry = this.logItems.take();
                BDUtils.logDebugDebug(TAG, "consuming: " + entry);

                long freeSpace = getFreeSpace(this.baseLoggingDir);
                if (freeSpace < this.minFreeSpace) {
                    // no room
                    BDUtils.logDebugDebug(TAG, "not enough space available ("
                            + ((freeSpace / 1024) / 1024) + "MB). "
                            + "ignoring the logs");
                } else {
                    if (this.outs != null) {
                        // Entries are UTF-8 with one newline each; a flush per entry keeps the
                        // file up to date if the process dies.
                        this.outs.write(entry.getBytes("UTF-8"));
                        this.outs.write("\n".getBytes());

                        this.flush();

                        // flush doesn't close the underlying stream, so I should have access even
                        // after flushing
                        if (this.outs.getLength() > this.maxSize) {
                            // file exceeds the size limit, time to add another
                            BDUtils.logDebugDebug(TAG, "over the top, search for a new one");
                            this.findNextOutputFile();
                        }
                        // get next log entry
                    } else {
                        BDUtils.logDebugDebug(TAG, "not writing");
                    }
                }
            } catch (InterruptedException | IOException ex) {
                BDUtils.logDebugError(TAG, "interrupted");
                ex.printStackTrace();
                // trigger next iteration
                continue;
            }
        } while (entry != null && !entry.equals(ScanLog.STOP_THREAD));

        // flush and close
        this.closeFile();
    }

    /**
     * Find the available space (bytes) in the filesystem
     *
     * @param path path of a file on the requested filesystem
     * @return available space in bytes; 0 in case of failure
     */
    private static long getFreeSpace(File path) {
        long freeSpace = 0;
        try {
            StatFs stats = new StatFs(path.getPath());
            // Available to this app, in bytes; any failure gives 0, which counts as too little
            // space and drops entries.
            freeSpace = stats.getBlockSizeLong() * stats.getAvailableBlocksLong();
        } catch (Exception e) {
            // fail silently
        }
        return freeSpace;
    }

    /**
     * Wrapper for an output stream, to log the number of bytes written through this stream.
     * Internal use only
     */
    static class MeasureOutputStream extends OutputStream {
        OutputStream wrapped;
        long length;
        private boolean mClosed = false;

        public MeasureOutputStream(OutputStream wrapped, long start) {
            this.wrapped = wrapped;
            this.length = start;
        }

        public MeasureOutputStream(OutputStream wrapped) {
            this(wrapped, 0);
        }

        @Override
        public void write(int b) throws IOException {
            this.wrapped.write(b);
            this.length++;
        }

        @Override
        public void write(@NonNull byte[] buffer, int offset, int count) throws IOException {
            this.wrapped.write(buffer, offset, count);
            // Counts bytes that were handed over, including ones still buffered and not yet on
            // disk.
            this.length += count;
        }

        @Override
        public void close() throws IOException {
            this.wrapped.close();
            this.mClosed = true;
        }

        @Override
        public void flush() throws IOException {
            this.wrapped.flush();
        }

        public long getLength() {
            return this.length;
        }

        boolean isClosed() {
            return mClosed;
        }
    }
}
