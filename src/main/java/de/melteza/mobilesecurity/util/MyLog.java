package de.melteza.mobilesecurity.util;

import java.io.PrintWriter;
import java.io.StringWriter;

import de.melteza.logging.Log;

/**
 * Short logging calls of the older classes, handed on to {@link Log}.
 */
public final class MyLog {

	private static final String TAG = "MyLog";

	private MyLog() {
	}

	public static void d(String message) {
		Log.debug(message, TAG);
	}

	public static void e(Throwable throwable) {
		StringWriter sw = new StringWriter();
		// The whole stack trace goes out as one error message under the tag "MyLog".
		throwable.printStackTrace(new PrintWriter(sw));
		Log.error(sw.toString(), TAG);
	}
}
