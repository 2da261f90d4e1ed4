/*
 * Tries to load the native library once, when the class is first initialized, and records the
 * outcome in a flag. On a link error, the stack trace goes to a log file under external storage
 * before the flag is set to false.
 */
package de.melteza.mobilesecurity.util;

import android.os.Environment;

import java.io.File;
import java.io.PrintStream;

public class BaseLibLoader {

    protected static boolean initialized;

    public static synchronized boolean isInitialized() {
        return initialized;
    }

    static {
        try {
            System.loadLibrary("GData");
            initialized = true;
        } catch (UnsatisfiedLinkError e) {
            try {
                File logFile = new File(Environment.getExternalStorageDirectory() + "/GData/libloader.log");

                // If mkdir fails, createNewFile throws, and the outer catch logs it instead.
                if (!logFile.getParentFile().exists()) {
                    logFile.getParentFile().mkdir();
                }

                if (!logFile.exists()) {
                    logFile.createNewFile();
                }

                PrintStream ps = new PrintStream(logFile);
                e.printStackTrace(ps);
                ps.close();

            } catch (Exception ex) {
                MyLog.e(ex);
            }
            // Reached even when writing the log fails, so the flag still reports the load failure.
            initialized = false;
        }
    }
}
