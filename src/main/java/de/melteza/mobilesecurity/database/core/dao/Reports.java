/*
 * Stores, reads, updates and removes scan log entries in the SQLite "reports" table. Each method
 * obtains the database from DatabaseHelper.getDatabase with a label, and nearly all of them
 * release it with DatabaseHelper.close before returning. Bit 1 of the status column marks an entry
 * as cleared: clearAllLogEntries sets it, the two listing methods skip rows that carry it, and
 * clearOldLogEntries deletes rows whose status is exactly 3. Rows are turned back into LogEntry
 * objects by reading columns by name, and the current time is used when a stored date cannot be
 * parsed.
 */
package de.melteza.mobilesecurity.database.core.dao;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import de.melteza.logging.Log;
import de.melteza.mobilesecurity.database.core.DatabaseHelper;
import de.melteza.mobilesecurity.scan.LogEntry;
import de.melteza.mobilesecurity.util.MyDate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class Reports
{
	/**
	 * Returns the new row id, or -1 if SQLiteDatabase.insert fails. The msg column is stored empty
	 * and isSend starts false. The RELOAD_LOGS local broadcast is sent whether or not the insert
	 * succeeded, so listeners reload in either case.
	 */
	public static long insert(final Context context, final LogEntry entry)
	{
		long result;
		SQLiteDatabase db = DatabaseHelper.getDatabase(context, "Insert log: " + entry.getMessageId());

		ContentValues cv = new ContentValues();

		cv.put("date", MyDate.toFormatedString(entry.getDate()));
		cv.put("warning", entry.getWarning());
		cv.put("infection", entry.getInfected());
		cv.put("msg", "");
		cv.put("msg_id", entry.getMessageId());
		cv.put("msg_extra", entry.getMessageExtra());
		cv.put("status", entry.getStatus());
		cv.put("profile", entry.getProfile());
		cv.put("error", entry.getError());
		cv.put("isSend", false);

		result = db.insert("reports", "", cv);

		LocalBroadcastManager mgr = LocalBroadcastManager.getInstance(context);
		final Intent intent = new Intent();
		mgr.sendBroadcast(intent.setAction("RELOAD_LOGS"));

		DatabaseHelper.close("Insert log");

		return result;
	}

	public static void insertOrReplace(final Context context, final LogEntry report)
	{
		// Reuses the id of the newest entry with this message id from the last day,
		// or inserts a new row if there is none

		int warning =  report.getWarning() ? 1 : 0;
		int infection = report.getInfected() ? 1 : 0;
		int error = report.getError() ? 1 : 0 ;
		String msg = report.getMessage(context, false);
		int msgId = report.getMessageId();
		String msgEx = report.getMessageExtra();
		int status = report.getStatus();
		String profile = report.getProfile();

		// The SELECT has an aggregate and no GROUP BY, so it always yields exactly one row. When a
		// matching row exists, MAX(id) carries its id and REPLACE overwrites that row, with the
		// date stamped as now. The selected values are written positionally with no column list,
		// so their order must match the column order of the reports table.
		String sql = "INSERT OR REPLACE INTO reports SELECT MAX(id), '" + MyDate.toFormatedString(new Date()) + "', " +
					 "coalesce("+warning+", warning), " +
					 "coalesce("+infection+", infection), " +
					 "coalesce("+error+", error), " +
					 "coalesce(?, msg), " +
					 "coalesce("+msgId+", msg_id), " +
					 "coalesce(?, msg_extra), " +
					 "coalesce("+status+", status), " +
					 "coalesce(?, profile), " +
				     "'false' FROM reports WHERE msg_id = " + report.getMessageId()
				     + " AND date > datetime('now',  '-1 day')";

		SQLiteStatement statement = DatabaseHelper.getDatabase(context, "insertOrReplace").compileStatement(sql);
		// The three text values are bound as parameters, while the integers are concatenated into
		// the SQL. String.valueOf turns a null value into the text "null", which coalesce does not
		// treat as NULL.
		statement.bindAllArgsAsStrings(new String[]{String.valueOf(msg), String.valueOf(msgEx), String.valueOf(profile)});
		statement.executeInsert();
		DatabaseHelper.close("insertOrReplace");
	}

	/**
	 * Runs two steps: it finds the highest id, closes the database, and then getResultWithID
	 * reopens it to load that row. A maxId of -1 means the id could not be read, and in that case
	 * null is returned.
	 */
	public static LogEntry getLatestResult(final Context context)
	{
		Cursor cursor;
		long maxId = -1;
		LogEntry result = null;
		SQLiteDatabase db = DatabaseHelper.getDatabase(context, "getLatestResult");
		// Query for item with the max id
		String queryMaxId = "SELECT MAX(id) FROM reports";
		cursor = db.rawQuery(queryMaxId, null);

		// A missing cursor or an empty result is only logged and leaves maxId at -1.
		if (null != cursor)
		{
			if (cursor.moveToFirst())
			{
				maxId = cursor.getLong(0);
			}
			else
			{
				Log.error("getLatestResult: no first item", Reports.class.getName());
			}
			cursor.close();
		}
		else
		{
			Log.error("getLatestResult: cursor is null", Reports.class.getName());
		}

		DatabaseHelper.close("getLatestResult");

		if (maxId != -1)
			result = getResultWithID(context, maxId);

		return result;
	}

	/**
	 * Stamps the current time on every row with this message id, not just one. Returns true if at
	 * least one row changed.
	 */
	public static boolean updateDateInLogEntryByMsgId(final Context context, final Integer msgId)
	{
		SQLiteDatabase db = DatabaseHelper.getDatabase(context, "updateDateInLogEntryByMsgId");
		ContentValues cv = new ContentValues();
		cv.put("date", MyDate.toFormatedString(new Date()));

		int rows = db.update("reports", cv, "msg_id=?", new String[]{msgId.toString()});

		DatabaseHelper.close("updateDateInLogEntryByMsgId");

		return (rows > 0);
	}

	/**
	 * Same as updateDateInLogEntryById's counterpart above but matches a single row by primary id.
	 * Returns false if no row has that id.
	 */
	public static boolean updateDateInLogEntryById(final Context context, final long id)
	{
		SQLiteDatabase db = DatabaseHelper.getDatabase(context, "updateDateInLogEntryById");
		ContentValues cv = new ContentValues();
		cv.put("date", MyDate.toFormatedString(new Date()));

		int rows = db.update("reports", cv, "id=?", new String[]{String.valueOf(id)});

		DatabaseHelper.close("updateDateInLogEntryById");

		return (rows > 0);
	}

	/**
	 * The id is concatenated into the where clause. The result of moveToFirst is not checked here;
	 * for an unknown id the cursor count is 0, so buildScanResultFromCursor logs it and returns
	 * null.
	 */
	private static LogEntry getResultWithID(final Context context, final Long id)
	{
		Cursor cursor;
		LogEntry result = null;
		SQLiteDatabase db = DatabaseHelper.getDatabase(context, "getResultWithID");

		cursor = db.query(true, "reports", new String[]{"id", "date",
						  "warning", "infection",
						  "msg", "msg_id",
						  "msg_extra", "status", "profile",
						  "error"},
						  "id=" + id, null, null, null, null, null);

		if (null != cursor)
		{
			cursor.moveToFirst();
			result = buildScanResultFromCursor(cursor);
			cursor.close();
		}
		else
		{
			Log.error("getResultWithID: query failed, cursor is null", Reports.class.getName());
		}

		DatabaseHelper.close("getResultWithID");

		return result;
	}

	/**
	 * Build a LogEntry from a cursor. Does not close the cursor
	 *
	 * @param cursor the cursor positioned on one row from the DB
	 * @return The salvaged log entry or null
	 */
	private static LogEntry buildScanResultFromCursor(final Cursor cursor)
	{
		LogEntry result = null;
		long tableId;
		String strDate;
		boolean isVirus;
		boolean isWarning;
		boolean isError;
		String message;
		Date tmpDate;
		int msgId;
		String extra;
		int status;
		String mProfile = null;

		if (null != cursor)
		{
			if (0 != cursor.getCount())
			{
				// Getting the indexes of the table columns
				int tableIdIndex = cursor.getColumnIndex("id");
				int tableDateIndex = cursor.getColumnIndex("date");
				int tableWarningIndex = cursor.getColumnIndex("warning");
				int tableInfectionIndex = cursor.getColumnIndex("infection");
				int tableMessageIndex = cursor.getColumnIndex("msg");
				int tableMsgIdIndex = cursor.getColumnIndex("msg_id");
				int tableMsgExtraIndex = cursor.getColumnIndex("msg_extra");
				int tableStatusIndex = cursor.getColumnIndex("status");
				int tableProfileIndex = cursor.getColumnIndex("profile");
				int tableErrorIndex = cursor.getColumnIndex("error");

				// The non-short-circuit | evaluates every comparison. Only the first seven columns
				// are checked for presence, while status, profile and error are read below
				// regardless.
				boolean bError = tableIdIndex == -1 | tableDateIndex == -1 | tableWarningIndex == -1 | tableInfectionIndex == -1 |
								 tableMessageIndex == -1 | tableMsgIdIndex == -1 | tableMsgExtraIndex == -1;

				if (!bError)
				{
					// Get the column contents of the cursor object form the table
					tableId = cursor.getLong(tableIdIndex);
					strDate = cursor.getString(tableDateIndex);
					isWarning = cursor.getInt(tableWarningIndex) == 0 ? false : true;
					isVirus = cursor.getInt(tableInfectionIndex) == 0 ? false : true;
					isError = cursor.getInt(tableErrorIndex) == 0 ? false : true;
					message = cursor.getString(tableMessageIndex);
					msgId = cursor.getInt(tableMsgIdIndex);
					extra = cursor.getString(tableMsgExtraIndex);
					status = cursor.getInt(tableStatusIndex);
					mProfile = cursor.getString(tableProfileIndex);

					// If parsing fails, the entry is still built but dated with the current time,
					// so a bad date string never drops a row.
					try
					{
						tmpDate = MyDate.fromString(strDate);
						result = new LogEntry(tmpDate, -1, -1);
					}
					catch (ParseException e)
					{
						// if an error happened while parsing the date
						Log.error("Parsing date [" + strDate + "] failed: " + e.getStackTrace(), Reports.class.getName());
						tmpDate = Calendar.getInstance(TimeZone.getDefault()).getTime();
						result = new LogEntry(tmpDate, -1, -1);
					}

					result.setTableId(tableId);

					// Flags are only ever set, never cleared. A stored 0 leaves the LogEntry
					// default, and any nonzero value counts as true.
					if (isWarning)
					{
						result.setWarning();
					}

					if (isVirus)
					{
						result.setInfected();
					}

					if (isError)
					{
						result.setError();
					}

					result.setMessageID(msgId);
					result.setMessageExtra(extra);
					result.setMessage(message);
					result.setStatus(status);
					result.setProfile(mProfile);
				}
				else
				{
					Log.error("builScanResultFromCursor: table structure not correct. Returning null ...", Reports.class.getName());
				}
			}
			else
			{
				Log.error("builScanResultFromCursor: result count of cursor is 0. Returning null", Reports.class.getName());
			}
		}
		else // if cursor is equal to null
		{
			Log.error("builScanResultFromCursor: cursor is equal to null. Returning null ...", Reports.class.getName());
		}

		return result;
	}

	/**
	 * Appends to the caller's list without clearing it, newest first by the stored date string. A
	 * row is listed when its status lacks bit 1 and its profile equals the given one or is empty
	 * or NULL, so profile-less entries appear for every profile. The error column is not selected,
	 * so entries built here never get setError.
	 */
	public static void fillArrayListWithLogs(final Context context, final String profile, ArrayList<LogEntry> arrayList)
	{
		Cursor cursor = null;
		SQLiteDatabase db = DatabaseHelper.getDatabase(context, "fillArrayListWithLogs");
		String query = "SELECT id,date,"
					   + "warning,infection,"
					   + "msg,msg_id,"
					   + "msg_extra,status,"
					   + "profile FROM reports"
					   + " WHERE status & 1 = 0 AND "
					   + "(profile = ? OR profile IS NULL OR "
					   + "profile = '') ORDER BY "
					   + "date DESC";

		// String.valueOf maps a null profile to the text "null". Such rows then match only through
		// the NULL or empty alternatives.
		cursor = db.rawQuery(query, new String[]{String.valueOf(profile)});

		if (null != cursor)
		{
			// Getting the indexes of the table columns
			int tableIdIndex = cursor.getColumnIndex("id");
			int tableDateIndex = cursor.getColumnIndex("date");
			int tableWarningIndex = cursor.getColumnIndex("warning");
			int tableInfectionIndex = cursor.getColumnIndex("infection");
			int tableMessageIndex = cursor.getColumnIndex("msg");
			int tableMsgIdIndex = cursor.getColumnIndex("msg_id");
			int tableMsgExtraIndex = cursor.getColumnIndex("msg_extra");
			int tableStatusIndex = cursor.getColumnIndex("status");
			int tableProfileIndex = cursor.getColumnIndex("profile");

			// The column indexes are looked up once outside the loop because every row of the
			// cursor has the same layout.
			while (cursor.moveToNext())
			{
				long id = cursor.getLong(tableIdIndex);
				String strDate = cursor.getString(tableDateIndex);
				boolean warning = cursor.getInt(tableWarningIndex) == 0 ? false : true;
				boolean infection = cursor.getInt(tableInfectionIndex) == 0 ? false : true;
				String message = cursor.getString(tableMessageIndex);
				int msgID = cursor.getInt(tableMsgIdIndex);
				String extra = cursor.getString(tableMsgExtraIndex);
				int status = cursor.getInt(tableStatusIndex);
				String mProfile = cursor.getString(tableProfileIndex);
				Date tmpDate;
				LogEntry entry;

				try
				{
					tmpDate = MyDate.fromString(strDate);
					entry = new LogEntry(tmpDate, -1, -1);
				}
				catch (ParseException e)
				{
					// if an error happened while parsing the date
					Log.error("Exception while parsing [" + strDate + "]: " + e, Reports.class.getName());
					tmpDate = Calendar.getInstance(TimeZone.getDefault()).getTime();
					entry = new LogEntry(tmpDate, -1, -1);
				}

				entry.setTableId(id);

				if (warning)
				{
					entry.setWarning();
				}
				if (infection)
				{
					entry.setInfected();
				}

				entry.setMessageID(msgID);
				entry.setMessageExtra(extra);
				entry.setMessage(message);
				entry.setStatus(status);
				entry.setProfile(mProfile);
				arrayList.add(entry);

			}
			cursor.close();
		}

		DatabaseHelper.close("fillArrayListWithLogs");
	}

	/**
	 * Uses the same filter and order as fillArrayListWithLogs but returns every column as a live
	 * cursor. The caller must close it. Returns null if the query throws. Unlike the other
	 * methods, it does not call DatabaseHelper.close, so the database stays open while the cursor
	 * is read.
	 */
	public static Cursor fillCursorWithLogs(final Context context, final String profile)
	{
		Cursor cursor = null;
		String whereCondition = "status & 1 = 0 AND "
								+ "(profile = ? OR profile IS NULL OR "
								+ "profile = '')";

		SQLiteDatabase db = DatabaseHelper.getDatabase(context, "fillCursorWithLogs");

		try
		{
			cursor = db.query("reports", null, whereCondition, new String[]{String.valueOf(profile)}, null, null, "date DESC");
		}
		catch (Exception e)
		{
			Log.error("Exception while executing fillCursorWithLogs(): " + e, Reports.class.getName());
		}

		return cursor;
	}

	/**
	 * Hides entries instead of deleting them by OR-ing bit 1 into status. For example, status 2
	 * becomes 3, and clearOldLogEntries later deletes rows with status 3. Rows whose status is 0
	 * become 1 and stay stored until they age out.
	 */
	public static void clearAllLogEntries(final Context context, final String profile)
	{
		String sqlQuery = "UPDATE reports SET status = "
						  + "status | 1 WHERE profile = ?"
						  + " OR profile = '' OR profile IS NULL";

		SQLiteDatabase db = DatabaseHelper.getDatabase(context, "clearAllLogEntries");
		db.execSQL(sqlQuery, new Object[]{String.valueOf(profile)});

		DatabaseHelper.close("clearAllLogEntries");
	}

	/**
	 * The date is cut to its day with the default time zone, so its time of day plays no part in
	 * the cutoff. Rows with status exactly 3 are deleted regardless of age, while other cleared
	 * values such as 1 are not.
	 */
	public static void clearOldLogEntries(final Context context, final Date date)
	{
		SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd");
		String stringDate = sdFormat.format(date);
		// Removes entries older than the given day and entries with status 3
		String query = "DELETE FROM reports WHERE date < " + "date ('" + stringDate + "') "
					   + " OR status = 3";
		SQLiteDatabase db = DatabaseHelper.getDatabase(context, "clearOldLogEntries");
		db.execSQL(query);

		DatabaseHelper.close("clearOldLogEntries");
	}

	/**
	 * Any failure is logged with its message and not rethrown, so the caller cannot tell whether
	 * the row was removed.
	 */
	public static void deleteLogEntry(final Context context, final long id)
	{
		try
		{
			SQLiteDatabase db = DatabaseHelper.getDatabase(context, "deleteLogEntry");

			String query = "DELETE FROM reports WHERE id = ?";
			String[] whereClause = new String[] {
				""+id
			};

			db.execSQL(query, whereClause);
			DatabaseHelper.close("deleteLogEntry");
		}
		catch (Exception e)
		{
			Log.error("Exception in deleteLogEntry() caught. Root cause: " + e.getMessage(), Reports.class.getName());
		}
	}

	/**
	 * Removes every row with this message id, not only the newest one that insertOrReplace would
	 * reuse.
	 */
	public static void deleteLogEntryByMsgId(final Context context, final int msgId)
	{
		final SQLiteDatabase db = DatabaseHelper.getDatabase(context, "deleteLogEntryByMsgId");
		db.delete("reports", "msg_id= ?", new String[] { ""+msgId });
		DatabaseHelper.close("deleteLogEntryByMsgId");
	}
}
