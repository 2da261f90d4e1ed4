/*
 * Static logging front end that prefixes each message with a fixed tag and forwards it to the
 * shared Log. Only d depends on the debug flag, which defaults to whether the code runs on
 * Android. The other methods forward at debug level unless the switch that disables everything is
 * set.
 */
package de.melteza.scan;

import de.melteza.logging.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

import de.melteza.mobile.identity.RuntimeDetector;

public class Logging {
    private static final String TAG = "GDATA SCAN ";

	private static boolean m_disableAll = false;

	public static String getTag() {
        return TAG;
    }

	private static boolean m_debug = RuntimeDetector.isRunningOnAndroid();

	public static boolean isDebug() {
		return m_debug;
	}

	public static void setDebugFlag(boolean b) {
		m_debug = b;
	}

	/**
	 * Logs at warn level, and only while m_debug is true.
	 */
	public static void d(String msg) {
		if (msg == null) {
			return;
		}
		if (m_disableAll) {
			return;
		}
		if (m_debug) {
			Log.warn(TAG + msg);
		}
	}

	public static void i(String msg) {
		if (msg == null) {
			return;
		}
		if (m_disableAll) {
			return;
		}
		Log.debug(TAG + msg);
	}

	public static void w(String msg) {
		if (msg == null) {
			return;
		}
		if (m_disableAll) {
			return;
		}
		Log.debug(TAG + msg);
	}

	public static void e(String msg) {
		if (msg == null) {
			return;
		}
		if (m_disableAll) {
			return;
		}
		Log.debug(TAG + msg);
	}

	public static void e(Throwable ex) {
		if (m_disableAll) {
			return;
		}
		// Renders the whole stack trace into one string, so it goes out as a single log entry.
		StringWriter stackTrace = new StringWriter();
		ex.printStackTrace(new PrintWriter(stackTrace));
		Log.debug(TAG + stackTrace);
	}
}
