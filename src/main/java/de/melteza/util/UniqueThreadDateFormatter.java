/*
 * Hands out one SimpleDateFormat per thread, because that class is not thread-safe, and switches
 * its pattern on each call. The no-argument get always restores the default date-time pattern with
 * milliseconds and zone offset. get with null keeps whatever pattern was last applied on that
 * thread.
 */
package de.melteza.util;

import java.text.SimpleDateFormat;

public class UniqueThreadDateFormatter {
	private static String formatString = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";

	private static final ThreadLocal<SimpleDateFormat> formatter = new ThreadLocal<SimpleDateFormat>() {
		@Override
		protected SimpleDateFormat initialValue() {
			return new SimpleDateFormat(formatString);
		}
	};

	public static SimpleDateFormat get() {
		formatString = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
		SimpleDateFormat format = formatter.get();
		// the per-thread instance may have been created with another pattern
		format.applyPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
		return format;
	}

	public static SimpleDateFormat get(String formatString) {
		if (formatString != null) {
			UniqueThreadDateFormatter.formatString = formatString;
		}
		SimpleDateFormat format = formatter.get();
		if (formatString != null) {
			format.applyPattern(formatString);
		}
		return format;
	}
}
