/*
 * Stores panic profiles and their panic actions in two SQLite tables, linked by each action's
 * profileid column holding a profile's id. Each public method opens the database through
 * SQLiteOpenHelper, runs one statement and closes it again. Each of these methods logs and
 * swallows its own exceptions, so callers see failures as default values rather than thrown
 * errors. getAllPanicProfiles also prunes as it reads, deleting profiles with an empty title or no
 * actions. Rows are mapped to PanicAction and PanicProfile by column position, so every reader
 * relies on the column order in onCreate.
 */
package de.melteza.mobilesecurity.activities.panicbutton;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import de.melteza.logging.Log;
import de.melteza.logging.logenums.FlowName;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class PanicProfilesDB extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "PanicProfiles";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade, which drops both tables and with them
	 * every saved profile and action.
	 */
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE_PANIC_ACTIONS = "panicactions";
	private static final String TABLE_PANIC_PROFILES = "panicprofiles";

	// Action Keys
	private static final String KEY_ACTION_ID = "id";
	private static final String KEY_ACTION_TITLE = "title";
	private static final String KEY_ACTION_CONTENT = "content";
	private static final String KEY_ACTION_CONTACT = "contact";
	private static final String KEY_ACTION_HEADER = "header";
	/**
	 * Holds the id of the owning profile; it is not declared as a foreign key, so SQLite does not
	 * check that the profile exists.
	 */
	private static final String KEY_ACTION_PROFILE = "profileid";

	// Profiles Keys
	private static final String KEY_PROFILES_ID = "id";
	private static final String KEY_PROFILES_TITLE = "title";
	private static final String KEY_PROFILES_COLOR = "color";
	private static final String KEY_PROFILES_WIDGET = "widgetid";

	/**
	 * Column order matches the CREATE statement, so positional getters 0 to 5 line up with these
	 * names and with SELECT * results.
	 */
	private static final String[] COLUMNS_ACTIONS = { KEY_ACTION_ID,
			KEY_ACTION_TITLE, KEY_ACTION_CONTENT, KEY_ACTION_CONTACT,
			KEY_ACTION_HEADER, KEY_ACTION_PROFILE };

	private static final String[] COLUMNS_PROFILES = { KEY_PROFILES_ID,
			KEY_PROFILES_TITLE, KEY_PROFILES_COLOR, KEY_PROFILES_WIDGET };

	/**
	 * Passes no cursor factory; SQLiteOpenHelper creates or opens the PanicProfiles database
	 * lazily, on the first getReadableDatabase or getWritableDatabase call, and runs onCreate then
	 * if it is new.
	 */
	public PanicProfilesDB(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		// The id columns are AUTOINCREMENT, so SQLite never reuses the id of a deleted row, and an
		// old profileid cannot come to match a newer profile.
		String CREATE_ACTIONS_TABLE = "CREATE TABLE IF NOT EXISTS "
				+ TABLE_PANIC_ACTIONS + " ( " + KEY_ACTION_ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + KEY_ACTION_TITLE
				+ " TEXT, " + KEY_ACTION_CONTENT + " TEXT, "
				+ KEY_ACTION_CONTACT + " TEXT, " + KEY_ACTION_HEADER
				+ " TEXT, " + KEY_ACTION_PROFILE + " int)";

		String CREATE_PROFILES_TABLE = "CREATE TABLE IF NOT EXISTS "
				+ TABLE_PANIC_PROFILES + " ( " + KEY_PROFILES_ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + KEY_PROFILES_TITLE
				+ " TEXT, " + KEY_PROFILES_COLOR + " int, "
				+ KEY_PROFILES_WIDGET + " int)";

		db.execSQL(CREATE_ACTIONS_TABLE);
		db.execSQL(CREATE_PROFILES_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drops both tables before recreating them, so any version change discards all stored data
		// rather than migrating it.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_PANIC_ACTIONS);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_PANIC_PROFILES);

		this.onCreate(db);
	}

	/**
	 * Inserts one action row; the id returned by insert is not used, and any failure is only
	 * logged.
	 */
	public void addPanicAction(PanicAction action) {
		Log.debug(action.toString());

		ContentValues values = new ContentValues();
		values.put(KEY_ACTION_TITLE, action.getTitle());
		values.put(KEY_ACTION_CONTENT, action.getContent());
		values.put(KEY_ACTION_CONTACT, action.getContact());
		values.put(KEY_ACTION_HEADER, action.getHeader());
		// This profile id links the action to its profile; updatePanicAction never writes this
		// column, so an action stays with the profile it was inserted under.
		values.put(KEY_ACTION_PROFILE, action.getProfileId());

		SQLiteDatabase db = null;
		try {
			db = this.getWritableDatabase();

			db.insert(TABLE_PANIC_ACTIONS, null, values);
		} catch (final Exception e) {
			Log.error("Database operation error", FlowName.CORE, e, this
					.getClass().getName());
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * Returns the row id SQLite assigns, for example 7 for the seventh profile inserted; insert
	 * itself returns -1 when the row is rejected, and 0 comes back when an exception was caught
	 * first.
	 */
	public long addPanicProfile(PanicProfile profile) {
		Log.debug(profile.toString(), this.getClass().getName());

		long id = 0;
		SQLiteDatabase db = null;
		try {
			db = this.getWritableDatabase();

			ContentValues values = new ContentValues();
			values.put(KEY_PROFILES_TITLE, profile.getTitle());
			values.put(KEY_PROFILES_COLOR, profile.getColor());
			values.put(KEY_PROFILES_WIDGET, profile.getWidgetId());

			id = db.insert(TABLE_PANIC_PROFILES, null, values);
		} catch (final Exception e) {
			Log.error("Database operation error", FlowName.CORE, e, this
					.getClass().getName());
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return id;
	}

	/**
	 * When no row matches, moveToFirst leaves the cursor before the first row and getString
	 * throws. The exception is logged, and the still-empty new PanicAction is returned rather than
	 * null.
	 */
	public PanicAction getPanicAction(Context context, int id) {

		PanicAction ac = new PanicAction();

		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = this.getReadableDatabase();

			cursor = db.query(TABLE_PANIC_ACTIONS, // a. table
					COLUMNS_ACTIONS, // b. column names
					" " + KEY_ACTION_ID + " = ?", // c. selections
					new String[] { String.valueOf(id) }, // d. selections args
					null, // e. group by
					null, // f. having
					null, // g. order by
					null); // h. limit

			// 3. if we got results get the first one
			if (cursor != null) {
				cursor.moveToFirst();

				// The id is read as text and parsed back to int; the header and profile id columns
				// are not copied into the result.
				ac.setId(Integer.parseInt(cursor.getString(0)));
				ac.setTitle(context, cursor.getString(1));
				ac.setContent(cursor.getString(2));
				ac.setContact(cursor.getString(3));
			}
		} catch (final Exception e) {
			Log.error("Database operation error", FlowName.CORE, e, this
					.getClass().getName());
		} finally {
			if (db != null) {
				db.close();
			}
			if (cursor != null) {
				cursor.close();
			}
		}

		Log.debug("getAction(" + id + ")" + ac.toString(), this.getClass()
				.getName());

		return ac;
	}

	/**
	 * Works like getPanicAction: a missing id yields a default PanicProfile, not null, so a miss
	 * shows only through its default field values.
	 */
	public PanicProfile getPanicProfile(int id) {

		PanicProfile ac = new PanicProfile();

		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = this.getReadableDatabase();

			cursor = db.query(TABLE_PANIC_PROFILES, // a. table
					COLUMNS_PROFILES, // b. column names
					" " + KEY_PROFILES_ID + " = ?", // c. selections
					new String[] { String.valueOf(id) }, // d. selections args
					null, // e. group by
					null, // f. having
					null, // g. order by
					null); // h. limit

			// 3. if we got results get the first one
			if (cursor != null) {
				cursor.moveToFirst();

				ac.setId(Integer.parseInt(cursor.getString(0)));
				ac.setTitle(cursor.getString(1));
				ac.setColor(cursor.getInt(2));
				ac.setWidgetId(cursor.getInt(3));
			}

		} catch (final Exception e) {
			Log.error("Database operation error", FlowName.CORE, e, this
					.getClass().getName());
		} finally {
			if (db != null) {
				db.close();
			}
			if (cursor != null) {
				cursor.close();
			}
		}

		Log.debug("getAction(" + id + ")" + ac.toString(), this.getClass()
				.getName());

		return ac;
	}

	/**
	 * Unlike getPanicProfile, returns null when no profile has this widget id; if several share
	 * it, only the first row the cursor returns is used.
	 */
	public PanicProfile getPanicProfileByWidgetId(int widgetId) {

		PanicProfile result = null;

		String query = "SELECT  * FROM " + TABLE_PANIC_PROFILES
				+ " WHERE widgetid = " + widgetId;

		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = this.getReadableDatabase();

			cursor = db.rawQuery(query, null);

			if (cursor != null) {
				cursor.moveToFirst();
				// The getCount check guards the reads, so an empty result skips the mapping
				// instead of throwing.
				if (cursor.getCount() > 0) {
					PanicProfile ac = new PanicProfile();
					result = ac;
					// SELECT * returns columns in table order: id, title, color, widgetid.
					ac.setId(cursor.getInt(0));
					ac.setTitle(cursor.getString(1));
					ac.setColor(cursor.getInt(2));
					ac.setWidgetId(cursor.getInt(3));
				}
			}
		} catch (final Exception e) {
			Log.error("Database operation error", FlowName.CORE, e, this
					.getClass().getName());
		} finally {
			if (db != null) {
				db.close();
			}
			if (cursor != null) {
				cursor.close();
			}
		}

		return result;
	}

	/**
	 * Reads the actions of every profile in cursor order; on an empty table moveToFirst is false
	 * and the empty list is returned.
	 */
	public List<PanicAction> getAllPanicActions(Context context) {

		List<PanicAction> actions = new LinkedList<PanicAction>();

		String query = "SELECT  * FROM " + TABLE_PANIC_ACTIONS;

		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = this.getReadableDatabase();

			cursor = db.rawQuery(query, null);

			if (cursor.moveToFirst()) {
				do {
					PanicAction action = new PanicAction();
					action.setId(Integer.parseInt(cursor.getString(0)));
					action.setTitle(context, cursor.getString(1));
					action.setContent(cursor.getString(2));
					action.setContact(cursor.getString(3));

					actions.add(action);
				} while (cursor.moveToNext());
			}
		} catch (final Exception e) {
			Log.error("Database operation error", FlowName.CORE, e, this
					.getClass().getName());
		} finally {
			if (db != null) {
				db.close();
			}
			if (cursor != null) {
				cursor.close();
			}
		}

		return actions;
	}

	/**
	 * Collects the actions whose profileid equals id; unlike getAllPanicActions it also copies the
	 * header at index 4.
	 */
	public ArrayList<PanicAction> getAllPanicActionsById(Context context, int id) {

		ArrayList<PanicAction> actions = new ArrayList<PanicAction>();

		String query = "SELECT  * FROM " + TABLE_PANIC_ACTIONS
				+ " WHERE profileid = " + id; // where

		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = this.getReadableDatabase();

			cursor = db.rawQuery(query, null);

			if (cursor.moveToFirst()) {
				do {
					PanicAction action = new PanicAction();
					action.setId(Integer.parseInt(cursor.getString(0)));
					action.setTitle(context, cursor.getString(1));
					action.setContent(cursor.getString(2));
					action.setContact(cursor.getString(3));
					action.setHeader(cursor.getString(4));

					actions.add(action);
				} while (cursor.moveToNext());
			}
		} catch (final Exception e) {
			Log.error("Database operation error", FlowName.CORE, e, this
					.getClass().getName());
		} finally {
			if (db != null) {
				db.close();
			}
			if (cursor != null) {
				cursor.close();
			}
		}

		return actions;

	}

	/**
	 * Reads all profiles and passes them through removeWrongEntrys, so the returned list can be
	 * shorter than the table, and the call deletes rows as a side effect.
	 */
	public List<PanicProfile> getAllPanicProfiles(Context context) {

		List<PanicProfile> profiles = new LinkedList<PanicProfile>();

		String query = "SELECT  * FROM " + TABLE_PANIC_PROFILES;

		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = this.getReadableDatabase();

			cursor = db.rawQuery(query, null);

			if (cursor.moveToFirst()) {
				do {
					PanicProfile action = new PanicProfile();
					action.setId(Integer.parseInt(cursor.getString(0)));
					action.setTitle(cursor.getString(1));
					action.setColor(cursor.getInt(2));
					action.setWidgetId(cursor.getInt(3));

					profiles.add(action);
				} while (cursor.moveToNext());
			}
		} catch (final Exception e) {
			Log.error("Database operation error", FlowName.CORE, e, this
					.getClass().getName());
		} finally {
			if (db != null) {
				db.close();
			}
			if (cursor != null) {
				cursor.close();
			}
		}

		return this.removeWrongEntrys(context, profiles);
	}

	/**
	 * Keeps a profile only if its title is non-empty and at least one action references it;
	 * otherwise deletes it from the table. For example, profiles A (title set, 2 actions), B
	 * (title set, 0 actions) and C (empty title) give [A] and delete B and C.
	 */
	private ArrayList<PanicProfile> removeWrongEntrys(Context context,
			List<PanicProfile> profiles) {

		ArrayList<PanicProfile> result = new ArrayList<PanicProfile>();
		for (PanicProfile profile : profiles) {

			// compareTo returns 0 only for the empty string, so this branch is taken for any title
			// with at least one character.
			if (profile.getTitle().compareTo("") != 0) {
				long count;
				try {
					count = this.countPanicActions(profile.getId());
				} catch (final Exception e) {
					// Keep the profile when its actions cannot be counted.
					Log.error("Database operation error", FlowName.CORE, e, this
							.getClass().getName());
					// A failed count leads to keeping the profile; continue skips the count check
					// so the profile is neither added twice nor deleted.
					result.add(profile);
					continue;
				}
				if (count != 0) {
					result.add(profile);
				} else {
					deletePanicProfile(profile);
				}
			} else {
				deletePanicProfile(profile);
			}
		}

		return result;

	}

	/**
	 * Counts action rows whose profileid matches; exceptions propagate to the caller, which is why
	 * removeWrongEntrys wraps this call.
	 */
	private long countPanicActions(int profileId) {
		SQLiteDatabase db = this.getReadableDatabase();
		try {
			return DatabaseUtils.queryNumEntries(db, TABLE_PANIC_ACTIONS,
					KEY_ACTION_PROFILE + " = ?",
					new String[] { String.valueOf(profileId) });
		} finally {
			// Closes the database even when the count throws.
			db.close();
		}
	}

	/**
	 * Rewrites title, content, contact and header of the action with the same id. Returns the rows
	 * changed: 1 on a match, 0 when no row matches or an exception was caught.
	 */
	public int updatePanicAction(PanicAction action) {

		int i = 0;

		ContentValues values = new ContentValues();
		values.put(KEY_ACTION_TITLE, action.getTitle());
		values.put(KEY_ACTION_CONTENT, action.getContent());
		values.put(KEY_ACTION_CONTACT, action.getContact());
		values.put(KEY_ACTION_HEADER, action.getHeader());

		SQLiteDatabase db = null;
		try {
			db = this.getWritableDatabase();
			i = db.update(TABLE_PANIC_ACTIONS, // table
					values, KEY_ACTION_ID + " = ?", // selections
					new String[] { String.valueOf(action.getId()) });
		} catch (final Exception e) {
			Log.error("Database operation error", FlowName.CORE, e, this
					.getClass().getName());
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return i;
	}

	/**
	 * Rewrites title, color and widget id of the profile whose id matches; returns the rows
	 * changed, 0 for no match or a caught error.
	 */
	public int updatePanicProfile(PanicProfile profile) {

		int i = 0;

		ContentValues values = new ContentValues();
		values.put(KEY_PROFILES_TITLE, profile.getTitle());
		values.put(KEY_PROFILES_COLOR, profile.getColor());
		values.put(KEY_PROFILES_WIDGET, profile.getWidgetId());

		SQLiteDatabase db = null;
		try {
			db = this.getWritableDatabase();

			i = db.update(TABLE_PANIC_PROFILES, // table
					values, KEY_PROFILES_ID + " = ?", // selections
					new String[] { String.valueOf(profile.getId()) });
		} catch (final Exception e) {
			Log.error("Database operation error", FlowName.CORE, e, this
					.getClass().getName());
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return i;
	}

	/**
	 * Removes the row with the action's id; a missing id deletes nothing and raises no error.
	 */
	public void deletePanicAction(PanicAction action) {

		SQLiteDatabase db = null;
		try {
			db = this.getWritableDatabase();
			db.delete(TABLE_PANIC_ACTIONS, KEY_ACTION_ID + " = ?",
					new String[] { String.valueOf(action.getId()) });

			Log.debug("deletePanicAction" + action.toString(), this.getClass()
					.getName());
		} catch (final Exception e) {
			Log.error("Database operation error", FlowName.CORE, e, this
					.getClass().getName());
		} finally {
			if (db != null) {
				db.close();
			}
		}

	}

	/**
	 * Deletes only the profile row; actions whose profileid points to it stay in the actions
	 * table. A null profile is ignored.
	 */
	public void deletePanicProfile(PanicProfile profile) {
		if (profile != null) {

			SQLiteDatabase db = null;
			try {
				db = this.getWritableDatabase();

				db.delete(TABLE_PANIC_PROFILES, KEY_PROFILES_ID + " = ?",
						new String[] { String.valueOf(profile.getId()) });

				Log.debug("deletePanicProfile" + profile.toString(), this
						.getClass().getName());
			} catch (final Exception e) {
				Log.error("Database operation error", FlowName.CORE, e, this
						.getClass().getName());
			} finally {
				if (db != null) {
					db.close();
				}
			}
		}

	}

}
