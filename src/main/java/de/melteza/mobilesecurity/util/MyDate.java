package de.melteza.mobilesecurity.util;

import android.content.Context;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Dates of the older classes: stored as SQLite datetime text (UTC, "yyyy-MM-dd HH:mm:ss", as
 * SQLite's datetime('now') writes it) and shown in the user's locale.
 */
public final class MyDate {

	private static final String SQLITE_FORMAT = "yyyy-MM-dd HH:mm:ss";

	private MyDate() {
	}

	/**
	 * A new format per call because SimpleDateFormat is not thread-safe. UTC matches what SQLite
	 * writes; Locale.US keeps the digits ASCII.
	 */
	private static SimpleDateFormat sqliteFormat() {
		SimpleDateFormat format = new SimpleDateFormat(SQLITE_FORMAT, Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format;
	}

	public static String toFormatedString(Date date) {
		return sqliteFormat().format(date);
	}

	/** Parses a stored date (null for null); throws on unreadable text. */
	public static Date fromString(String text) throws ParseException {
		if (text == null) {
			return null;
		}
		// Text after the seconds is ignored by parse.
		return sqliteFormat().parse(text.trim());
	}

	/** Parses a date SQLite wrote (CURRENT_TIMESTAMP); throws on unreadable text. */
	public static Date fromSqliteStringformat(String text) throws ParseException {
		// Unlike fromString, null text is not handled here.
		return sqliteFormat().parse(text.trim());
	}

	public static String toUserFriendlyString(Date date, Context context) {
		if (date == null) {
			return "";
		}
		// Medium date and short time in the device's default locale.
		return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, Locale.getDefault()).format(date);
	}

	/** True if date lies more than days days in the past (or is null). */
	public static boolean isOlderThan(Date date, int days) {
		// With days 7 the limit is 604,800,000 ms; a date in the future is never older.
		return date == null || System.currentTimeMillis() - date.getTime() > TimeUnit.DAYS.toMillis(days);
	}
}
