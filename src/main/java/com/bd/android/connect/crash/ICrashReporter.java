/*
 * Declares the calls a crash reporter provides: plain log lines, Android-style leveled log entries
 * with a tag, and reports of thrown exceptions.
 */
package com.bd.android.connect.crash;

public interface ICrashReporter {

    void log(String text);

	void report(Throwable exception);

	void logcat(int level, String tag, String text);

}
