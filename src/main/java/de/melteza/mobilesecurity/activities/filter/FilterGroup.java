/*
 * Models one call-filter group: a named black- or whitelist with a daily time window in
 * milliseconds since midnight, a seven-character weekday schedule, direction flags and a list of
 * contacts. It stores the group in the SQLite tables filtergroup and filterlist. loadFilterGroups
 * and loadFilterGroupById build each group from a row, set its flags and read its contacts, then
 * sort active groups first. updateInDB inserts when the id is negative and otherwise replaces the
 * row, then rewrites the group's contact rows. isActive combines the activated flag, today's
 * schedule character and the clock, and isColliding checks the group against stored groups of the
 * opposite list type.
 */
package de.melteza.mobilesecurity.activities.filter;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Parcel;
import android.os.Parcelable;

import de.melteza.logging.Log;
import de.melteza.mobilesecurity.database.core.DatabaseHelper;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;
import de.melteza.mobilesecurity.util.MyUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

/**
 * Mutable bean; every setter changes only the in-memory object, and nothing reaches the database
 * until updateInDB or insertIntoDB is called.
 */
public class FilterGroup implements Parcelable {

    /**
     * Stored in the telephone column and carried as the fourteenth Parcel string.
     */
    private boolean includesTB = false;
    /**
     * -1 marks a group with no database row yet; updateInDB uses any negative id to choose an
     * insert over a replace.
     */
    private int mId = -1;
    private String name = "";
    private String mConfig;
    /**
     * Start and end are milliseconds since midnight, for example 08:30 is 30,600,000; the defaults
     * 0 and 1 give a one-millisecond window.
     */
    private Long mStartTime = 0L;
    private Long mEndTime = 1L;

    /**
     * One character per weekday, '1' active and '0' inactive, indexed by the day position passed
     * to isActiveToday.
     */
    private String mSchedule = A_EMPTY_WEEK;
    private boolean mIsActivated = true;
    private boolean mIsIncoming = false;
    private boolean mAllowAnonymousCalls = false;
    private boolean mIsOutgoing = false;
    private boolean mIsSms = false;
    private ArrayList<FilterGroupContact> mContacts = new ArrayList<FilterGroupContact>();
    private int mLocationId = 0;
    private LocationBean mLocation;
    private boolean mIsBlacklist = true;
    private boolean mDeleted = false;
    public static final String A_FULL_WEEK = "1111111";
    public static final String A_EMPTY_WEEK = "0000000";
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000, small enough that the int arithmetic does not overflow
     * before widening to long.
     */
    public static final long A_FULL_DAY_IN_MS = 24 * 60 * 60 * 1000;

    /**
     * Builds a group that already has an id, as the load methods do; direction, SMS, anonymous, TB
     * and location fields keep their defaults until set, and the contact list starts empty.
     */
    public FilterGroup(int pId, String pName, String pConfig, Long pStartTime, Long pEndTime,
                       String pSchedule, boolean pIsActivated, boolean pIsBlacklist) {
        mId = pId;
        name = pName;
        mConfig = pConfig;
        mStartTime = pStartTime;
        mEndTime = pEndTime;
        mSchedule = pSchedule;
        mIsActivated = pIsActivated;
        setIsBlacklist(pIsBlacklist);
        mContacts = new ArrayList<>();
    }

    /**
     * Must read the fourteen strings in exactly the order writeToParcel writes them; booleans
     * arrive as "1" or "0", and anything else reads as false.
     */
    public FilterGroup(Parcel in) {
        String[] bank = new String[14];
        in.readStringArray(bank);
        mId = Integer.parseInt(bank[0]);
        name = bank[1];
        mConfig = bank[2];
        mStartTime = Long.parseLong(bank[3]);
        mEndTime = Long.parseLong(bank[4]);
        mSchedule = bank[5];
        mIsActivated = bank[6].equals("1");
        mIsIncoming = bank[7].equals("1");
        mIsOutgoing = bank[8].equals("1");
        mIsSms = bank[9].equals("1");
        mIsBlacklist = bank[10].equals("1");
        mLocationId = Integer.parseInt(bank[11]);
        mAllowAnonymousCalls = bank[12].equals("1");
        includesTB = bank[13].equals("1");
        // Contacts are not in the Parcel, so an unparcelled group has an empty list until
        // loadContactsFromDB runs.
        mContacts = new ArrayList<FilterGroupContact>();
    }

    public boolean getIsBlacklist() {
        return mIsBlacklist;
    }

    public void setIsBlacklist(boolean pIsBlacklist) {
        mIsBlacklist = pIsBlacklist;
    }

    /**
     * Plain concatenation with no separators; schedule "1111111", start 0, end 3,600,000 and name
     * "Work" give "111111103600000Work".
     */
    public String getIdentifier() {
        return mSchedule + mStartTime + mEndTime + name;
    }

    /**
     * Builds an unsaved group, since mId stays -1, so the first updateInDB inserts it.
     */
    public FilterGroup(String pName, String pConfig, Long pStartTime, Long pEndTime, String pSchedule,
                       boolean pIsActivated, boolean pIsBlacklist) {
        name = pName;
        mConfig = pConfig;
        mStartTime = pStartTime;
        mEndTime = pEndTime;
        mSchedule = pSchedule;
        mIsActivated = pIsActivated;
        mIsBlacklist = pIsBlacklist;
        mContacts = new ArrayList<>();
    }

    public String getName() {
        return name;
    }

    public boolean getIncludesTB() {
        return includesTB;
    }

    /**
     * Splits the millisecond offset into hours and the remaining minutes; 30,600,000 gives h = 8
     * and diff = 1,800,000, so 30 minutes and "08:30". Leftover seconds are dropped.
     */
    public String getStringStartTime() {
        Long h = mStartTime / 60 / 60 / 1000;
        Long diff = mStartTime - h * 60 * 60 * 1000;
        return timeToString(h, diff / 1000 / 60);
    }

    public LocationBean getLocation(Context c) {
        return LocationBean.loadLocationById(c, mLocationId);
    }

    /**
     * Replaces the in-memory contact list with the stored rows, discarding any unsaved changes to
     * the list.
     */
    public ArrayList<FilterGroupContact> getRefreshedContacts(Context c) {
        loadContactsFromDB(c);
        return mContacts;
    }

    public void setContacts(ArrayList<FilterGroupContact> pList) {
        mContacts = pList;
    }

    /**
     * Same split as getStringStartTime; an end of 86,400,000 for a full day gives "24:00".
     */
    public String getStringEndTime() {
        Long h = mEndTime / 60 / 60 / 1000;
        Long diff = mEndTime - h * 60 * 60 * 1000;
        return timeToString(h, diff / 1000 / 60);
    }

    public String getStringDate() {
        SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");
        return df.format(new Date(mSchedule));
    }

    /**
     * Pads only one-digit values with a leading zero, so 8 and 5 become "08:05".
     */
    private String timeToString(Long pH, Long pM) {
        String result = "";
        result += String.valueOf(pH).length() == 1 ? "0" + pH : String.valueOf(pH);
        result += ":";
        result += String.valueOf(pM).length() == 1 ? "0" + pM : String.valueOf(pM);
        return result;
    }

    /**
     * True only when the window spans exactly 86,400,000 ms, for example start 0 and end
     * 86,400,000.
     */
    public boolean isFullDay() {
        return ((getEndTime() - getStartTime()) == A_FULL_DAY_IN_MS);
    }

    /**
     * Uses contains, so with a seven-character schedule this means every day is switched on.
     */
    public boolean isEveryday() {
        return mSchedule.contains(A_FULL_WEEK);
    }

    public ArrayList<FilterGroupContact> getContacts() {
        return mContacts;
    }

    public void setName(String pName) {
        name = pName;
    }

    public String getConfig() {
        return mConfig;
    }

    public String getSchedule() {
        return mSchedule;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public long getEndTime() {
        return mEndTime;
    }

    public int getId() {
        return mId;
    }

    public boolean getIsActivated() {
        return mIsActivated;
    }

    public void setSchedule(String pSchedule) {
        mSchedule = pSchedule;
    }

    public void setFromTime(Long pStartTime) {
        mStartTime = pStartTime;
    }

    public void setTillTime(Long pEndTime) {
        mEndTime = pEndTime;
    }

    /**
     * StringBuilder.setCharAt throws when pDayPosition is outside the schedule string, so the
     * position must be below its length.
     */
    public void changeSchedulePosition(int pDayPosition, boolean pIsActive) {
        StringBuilder b = new StringBuilder(mSchedule);
        b.setCharAt(pDayPosition, pIsActive ? '1' : '0');
        mSchedule = b.toString();
    }

    /**
     * Positions at or beyond the schedule length count as inactive instead of throwing.
     */
    public boolean isActiveToday(int pDayPosition) {
        return pDayPosition < mSchedule.length() ? ("" + mSchedule.charAt(pDayPosition)).equals("1") : false;
    }

    /**
     * Now is truncated to the minute; the start is inclusive and the end exclusive, so a
     * 08:00–17:00 window is active at 16:59 but not at 17:00.
     */
    public boolean isActiveByTimeRightNow() {
        Long now = timeStringToDate(new SimpleDateFormat("HH:mm").format(new Date()));
        return getStartTime() <= now && getEndTime() > now;
    }

    public void setIncludesTB(boolean pIncludesTB) {
        includesTB = pIncludesTB;
    }

    // Converts "HH:mm" into milliseconds since midnight.
    private Long timeStringToDate(String pStringTime) {
        Long result = 0L;
        String[] stringArray = pStringTime.split(":");

        // "08:30" gives 8 × 3,600,000 + 30 × 60,000 = 30,600,000.
        result += Integer.parseInt(stringArray[0]) * (60 * 60 * 1000);
        result += Integer.parseInt(stringArray[1]) * (60 * 1000);
        return result;
    }

    public int updateInDB(Context pC) {
        // A group marked deleted is never written; its current id is returned unchanged.
        if (isDeleted()) {
            return mId;
        }
        if (getId() < 0) {
            insertIntoDB(pC);

        } else {
            SQLiteDatabase db = DatabaseHelper.getDatabase(pC, "updateIntoDB");
            try {
                // Despite the constant's name this is INSERT OR REPLACE with the id bound first,
                // so the existing row with that id is replaced as a whole.
                SQLiteStatement stmt = db.compileStatement(UPDATE_FILTER_GROUP_TABLE);
                stmt.bindLong(1, getId());
                stmt.bindString(2, getName());
                stmt.bindString(3, getConfig());
                stmt.bindLong(4, getStartTime());
                stmt.bindLong(5, getEndTime());
                stmt.bindString(6, getSchedule());
                stmt.bindLong(7, getIsActivated() ? 1L : 0);
                stmt.bindLong(8, getIsIncoming() ? 1L : 0);
                stmt.bindLong(9, getIsOutgoing() ? 1L : 0);
                stmt.bindLong(10, getIsSms() ? 1L : 0);
                stmt.bindLong(11, getIsBlacklist() ? 1L : 0);
                stmt.bindLong(12, getIncludesTB() ? 1L : 0);
                // The bind order must match the column list of UPDATE_FILTER_GROUP_TABLE; TB goes
                // to telephone at 12 and the location id at 13.
                stmt.bindLong(13, getLocationId());
                stmt.bindLong(14, isAllowAnonymousCalls() ? 1L : 0);
                // executeInsert returns the row id of the replaced row, which for a replace by id
                // is the same id.
                mId = (int) stmt.executeInsert();
                stmt.close();
                // Contacts are written after the group so they are stored under the group's final
                // id.
                updateContactsInDB(pC);
            } catch (Exception e) {
                Log.error("Statement " + UPDATE_FILTER_GROUP_TABLE + " caused an exception " + e.getMessage(), getClass().getName());
                e.printStackTrace();
            }
            // Runs after both success and a caught exception, so each getDatabase with this tag is
            // matched by a close.
            DatabaseHelper.close("updateIntoDB");
        }
        return mId;
    }

    public void insertIntoDB(Context pC) {
        if (isDeleted()) {
            return;
        }
        SQLiteDatabase db = DatabaseHelper.getDatabase(pC, "insertIntoDB");
        try {
            // The id is left out so SQLite assigns a new one, which executeInsert returns and
            // which becomes mId.
            SQLiteStatement stmt = db.compileStatement(INSERT_INTO_FILTER_GROUP_TABLE);
            stmt.bindString(1, getName());
            stmt.bindString(2, getConfig());
            stmt.bindLong(3, getStartTime());
            stmt.bindLong(4, getEndTime());
            stmt.bindString(5, getSchedule());
            stmt.bindLong(6, getIsActivated() ? 1L : 0);
            stmt.bindLong(7, getIsIncoming() ? 1L : 0);
            stmt.bindLong(8, getIsOutgoing() ? 1L : 0);
            stmt.bindLong(9, getIsSms() ? 1L : 0);
            stmt.bindLong(10, getIsBlacklist() ? 1L : 0);
            stmt.bindLong(11, getIncludesTB() ? 1L : 0);
            stmt.bindLong(12, getLocationId());
            stmt.bindLong(13, isAllowAnonymousCalls() ? 1L : 0);
            mId = (int) stmt.executeInsert();
            stmt.close();
            // Needs the id just assigned above; called earlier, the contacts would be stored under
            // groupid -1.
            updateContactsInDB(pC);
        } catch (Exception e) {
            Log.error("Statement " + INSERT_INTO_FILTER_GROUP_TABLE + " caused an exception " + e.getMessage(), getClass().getName());
            e.printStackTrace();
        }
        DatabaseHelper.close("insertIntoDB");
    }

    /**
     * Rewrites the contact rows of the group: all rows with this groupid are deleted first, then
     * each in-memory contact is written again, so contacts removed from the list disappear from
     * the table.
     */
    public void updateContactsInDB(Context pC) {
        SQLiteDatabase db = DatabaseHelper.getDatabase(pC, "updateContactsInDB");
        // This delete runs outside the try, so an exception here is not caught by this method.
        // With a null contact list the method only deletes.
        db.delete("filterlist", "groupid = " + getId(), null);
        try {
            if (getContacts() != null) {
                for (FilterGroupContact item : getContacts()) {
                    // A positive id means the contact already had a row, and it is written back
                    // under that same id; others get a new row.
                    if (item.getId() > 0) {
                        SQLiteStatement stmt = db.compileStatement(UPDATE__FILTER_LIST_TABLE);
                        stmt.bindLong(1, item.getId());
                        stmt.bindString(2, item.getName());
                        stmt.bindString(3, item.getDisplayNumber());
                        stmt.bindString(4, item.getNumber());
                        stmt.bindLong(5, item.getMessageType());
                        stmt.bindLong(6, item.getPermissions());
                        stmt.bindLong(7, item.getStatus());
                        stmt.bindLong(8, getId());
                        // The returned row id is ignored because the contact keeps its own id.
                        stmt.executeInsert();
                        stmt.close();
                    } else {
                        insertContactsIntoDB(pC, item);
                    }
                }
            }
        } catch (Exception e) {
            Log.error("Statement " + UPDATE__FILTER_LIST_TABLE + " caused an exception " + e.getMessage(), getClass().getName());
            e.printStackTrace();
        }
        DatabaseHelper.close("updateContactsInDB");
    }

    /**
     * Inserts one contact under this group's current id and opens and closes the database with its
     * own tag for each call; a null contact writes nothing.
     */
    public void insertContactsIntoDB(Context pC, FilterGroupContact pBean) {
        SQLiteDatabase db = DatabaseHelper.getDatabase(pC, "insertContactsIntoDB");
        if (pBean != null) {
            try {
                SQLiteStatement stmt = db.compileStatement(INSERT_INTO_FILTER_LIST_TABLE);
                stmt.bindString(1, pBean.getName());
                stmt.bindString(2, pBean.getDisplayNumber());
                stmt.bindString(3, pBean.getNumber());
                stmt.bindLong(4, pBean.getMessageType());
                stmt.bindLong(5, pBean.getPermissions());
                stmt.bindLong(6, pBean.getStatus());
                stmt.bindLong(7, getId());
                stmt.executeInsert();
                stmt.close();
            } catch (Exception e) {
                Log.error("Statement " + INSERT_INTO_FILTER_LIST_TABLE + " caused an exception " + e.getMessage(), getClass().getName());
                e.printStackTrace();
            }

        }
        DatabaseHelper.close("insertContactsIntoDB");

    }

    /**
     * Reads every filterlist row whose groupid matches mId and makes the result the group's
     * contact list.
     */
    public ArrayList<FilterGroupContact> loadContactsFromDB(Context pContext) {
        MobileSecurityPreferences prefs = new MobileSecurityPreferences(pContext);
        String config = prefs.getCallfilterConfig();
        ArrayList<FilterGroupContact> result = new ArrayList<FilterGroupContact>();
        String query = "SELECT * FROM filterlist WHERE groupid LIKE '" + mId + "'";
        SQLiteDatabase db = DatabaseHelper.getDatabase(pContext, "loadContactsFromDB");
        Cursor c = db.rawQuery(query, null);
        if (c != null) {
            int idColumn = c.getColumnIndex("id"),
                    nameColumn = c.getColumnIndex("name"),
                    displaynumberColumn = c.getColumnIndex("displaynumber"),
                    numberColumn = c.getColumnIndex("phonenumber"),
                    messageTypeColumn = c.getColumnIndex("messagetypes"),
                    permissionsColumn = c.getColumnIndex("permissions"),
                    statusColumn = c.getColumnIndex("status"),
                    activatedColumn = c.getColumnIndex("activated"),
                    groupidColumn = c.getColumnIndex("groupid");

            while (c.moveToNext()) {
                // The FilterGroupContact constructor takes status, permissions and message types
                // in that order, the reverse of their order in the insert statements.
                result.add(new FilterGroupContact(c.getInt(idColumn), c.getInt(groupidColumn), c.getString(nameColumn),
                        c.getString(displaynumberColumn), c.getString(numberColumn), c.getInt(statusColumn),
                        c.getInt(permissionsColumn), c.getInt(messageTypeColumn)));
            }
            c.close();
            DatabaseHelper.close("loadContactsFromDB");
        }
        // Runs even when the cursor is null, leaving the group with an empty contact list.
        setContacts(result);
        return result;
    }

    @Override
    public int describeContents() {
        // Zero because the Parcel holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (o != null && o instanceof FilterGroup) {
            FilterGroup other = (FilterGroup) o;
            // Compares ids only, so two groups that are not yet saved (both -1) are equal.
            result = ("" + mId).equals("" + other.mId);
        }
        return result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flag) {
        // Field order here is the Parcel format; the Parcel constructor reads the same indexes, so
        // any change must be made in both places.
        String[] bank = new String[]{"" + mId, name, mConfig, mStartTime + "", mEndTime + "", mSchedule,
                mIsActivated ? "1" : "0", mIsIncoming ? "1" : "0", mIsOutgoing ? "1" : "0", mIsSms ? "1" : "0",
                mIsBlacklist ? "1" : "0", mLocationId + "", mAllowAnonymousCalls ? "1" : "0", includesTB ? "1" : "0"
        };
        dest.writeStringArray(bank);
    }

    /**
     * Looks for another stored group that would act on the same calls with the opposite list type
     * at the same time, and returns the last match in load order, or null if there is none.
     */
    public FilterGroup isColliding(Context c) {
        ArrayList<FilterGroup> list = new ArrayList<>();
        list = loadFilterGroups(c);
        FilterGroup firstMatchingFilter = null;
        for (FilterGroup item : list) {
            // Skips this group's own row and deactivated groups.
            if (item.getId() == mId || !item.getIsActivated()) {
                continue;
            }
            // Skips groups of the same list type; only a blacklist against a whitelist, in either
            // direction, is considered.
            if (!(item.getIsBlacklist() && !getIsBlacklist() || getIsBlacklist() && !item.getIsBlacklist())) {
                continue;
            }
            // The groups must share incoming or outgoing handling; the SMS flag plays no part.
            if ((item.getIsIncoming() && getIsIncoming()) || (item.getIsOutgoing() && getIsOutgoing())) {
                if (haveASameDate(item)) {
                    if (haveCollidingTime(item)) {
                        firstMatchingFilter = item;
                    }
                }
            }
        }
        return firstMatchingFilter;
    }

    /**
     * Checks all seven positions and returns true if at least one day is active in both schedules.
     */
    public boolean haveASameDate(FilterGroup pItem) {
        boolean result = false;
        for (int i = 0; i < 7; i++) {
            boolean one = pItem.isActiveToday(i);
            boolean second = isActiveToday(i);
            if (one && second) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Overlap test with inclusive ends: windows 08:00–10:00 and 10:00–12:00 collide, because
     * neither end lies strictly before the other's start.
     */
    public boolean haveCollidingTime(FilterGroup pItem) {
        boolean result = true;
        if (pItem.getEndTime() < getStartTime() || getEndTime() < pItem.getStartTime()) {
            result = false;
        }
        Log.debug("time " + result, getClass().getName());
        return result;
    }

    /**
     * Returns every group whose configuration matches the current callfilter configuration from
     * preferences, each with its contacts loaded.
     */
    public static ArrayList<FilterGroup> loadFilterGroups(Context pC) {
        MobileSecurityPreferences prefs = new MobileSecurityPreferences(pC);
        String config = prefs.getCallfilterConfig();
        ArrayList<FilterGroup> result = new ArrayList<FilterGroup>();
        // LIKE without wildcards acts as an equality test in SQLite, except that ASCII letters
        // match regardless of case.
        String query = "SELECT * FROM filtergroup WHERE configuration LIKE ?";

        SQLiteDatabase db = DatabaseHelper.getDatabase(pC, "loadFilterGroups");
        Cursor c = db.rawQuery(query, new String[]{String.valueOf(config)});
        if (c != null) {
            int idColumn = c.getColumnIndex("id"),
                    nameColumn = c.getColumnIndex("name"),
                    configColumn = c.getColumnIndex("configuration"),
                    startColumn = c.getColumnIndex("starttime"),
                    endColumn = c.getColumnIndex("endtime"),
                    scheduleColumn = c.getColumnIndex("schedule"),
                    activatedColumn = c.getColumnIndex("activated"),
                    incomingColumn = c.getColumnIndex("incoming"),
                    outgoingColumn = c.getColumnIndex("outgoing"),
                    smsColumn = c.getColumnIndex("sms"),
                    blacklistColumn = c.getColumnIndex("blacklist"),
                    anonymusColumn = c.getColumnIndex("anonymus"),
                    telephoneColumn = c.getColumnIndex("telephone"),
                    locationColumn = c.getColumnIndex("location");

            while (c.moveToNext()) {
                FilterGroup fg = new FilterGroup(c.getInt(idColumn), c.getString(nameColumn), c.getString(configColumn),
                        c.getLong(startColumn), c.getLong(endColumn), c.getString(scheduleColumn),
                        c.getInt(activatedColumn) == 1 ? true : false, c.getInt(blacklistColumn) == 1 ? true : false);

                fg.setIsIncoming(c.getInt(incomingColumn) == 1 ? true : false);
                fg.setIsOutgoing(c.getInt(outgoingColumn) == 1 ? true : false);
                fg.setIsSms(c.getInt(smsColumn) == 1 ? true : false);
                fg.setAllowAnonymousCalls(c.getInt(anonymusColumn) == 1 ? true : false);
                // The telephone column holds the TB flag written by the insert and update
                // statements.
                fg.setIncludesTB(c.getInt(telephoneColumn) == 1 ? true : false);
                fg.setLocationId(c.getInt(locationColumn));
                // Runs one more query per group, inside the loop over this cursor.
                fg.loadContactsFromDB(pC);

                result.add(fg);
            }
            c.close();
            // Active groups move to the front; the database is closed only when the cursor was not
            // null.
            Collections.sort(result, new FilterComparator());
            DatabaseHelper.close("loadFilterGroups");
        }
        return result;
    }

    /**
     * Loads the single group with this id, or returns null when there is no such row.
     */
    public static FilterGroup loadFilterGroupById(Context pC, int pId) {
        ArrayList<FilterGroup> result = new ArrayList<FilterGroup>();
        // The id is an int, so building the query by concatenation always yields a plain numeric
        // literal.
        String query = "SELECT * FROM filtergroup WHERE id = '" + pId + "'";

        SQLiteDatabase db = DatabaseHelper.getDatabase(pC, "loadFilterGroups");
        Cursor c = db.rawQuery(query, null);
        if (c != null) {
            int idColumn = c.getColumnIndex("id"),
                    nameColumn = c.getColumnIndex("name"),
                    configColumn = c.getColumnIndex("configuration"),
                    startColumn = c.getColumnIndex("starttime"),
                    endColumn = c.getColumnIndex("endtime"),
                    scheduleColumn = c.getColumnIndex("schedule"),
                    activatedColumn = c.getColumnIndex("activated"),
                    incomingColumn = c.getColumnIndex("incoming"),
                    outgoingColumn = c.getColumnIndex("outgoing"),
                    smsColumn = c.getColumnIndex("sms"),
                    blacklistColumn = c.getColumnIndex("blacklist"),
                    anonymusColumn = c.getColumnIndex("anonymus"),
                    telephoneColumn = c.getColumnIndex("telephone"),
                    locationColumn = c.getColumnIndex("location");

            while (c.moveToNext()) {
                FilterGroup fg = new FilterGroup(c.getInt(idColumn), c.getString(nameColumn), c.getString(configColumn),
                        c.getLong(startColumn), c.getLong(endColumn), c.getString(scheduleColumn),
                        c.getInt(activatedColumn) == 1 ? true : false, c.getInt(blacklistColumn) == 1 ? true : false);

                fg.setIsIncoming(c.getInt(incomingColumn) == 1 ? true : false);
                fg.setIsOutgoing(c.getInt(outgoingColumn) == 1 ? true : false);
                fg.setIsSms(c.getInt(smsColumn) == 1 ? true : false);
                fg.setAllowAnonymousCalls(c.getInt(anonymusColumn) == 1 ? true : false);
                fg.setIncludesTB(c.getInt(telephoneColumn) == 1 ? true : false);
                fg.setLocationId(c.getInt(locationColumn));
                fg.loadContactsFromDB(pC);

                result.add(fg);
            }
            c.close();
            Collections.sort(result, new FilterComparator());
            DatabaseHelper.close("loadFilterGroups");
        }
        // Only one row can match the id, so the first element is the result.
        return result.size() > 0 ? result.get(0) : null;
    }

    public boolean isActive() {
        // All three must hold: the time window contains the current minute, the group is switched
        // on, and today's schedule character is '1'.
        return isActiveByTimeRightNow() && getIsActivated() && (isActiveToday(MyUtil.getCurrentDay()));
    }

    /**
     * Orders active groups before inactive ones.
     */
    public static class FilterComparator implements Comparator<FilterGroup> {

        @Override
        public int compare(FilterGroup lhs, FilterGroup rhs) {
            int result = 1;
            // A null on either side sorts the left side after the right.
            if (lhs == null || rhs == null) {
                return result;
            }
            // Two active groups compare as equal; when neither is active, result keeps its initial
            // value of 1.
            if (lhs.isActive() && rhs.isActive()) {
                result = 0;
            } else if (lhs.isActive()) {
                result = -1;
            } else if (rhs.isActive()) {
                result = 1;
            }
            return result;
        }
    }

    public void setActivated(boolean pIsActivated) {
        mIsActivated = pIsActivated;
    }

    /**
     * After this, updateInDB and insertIntoDB skip the group; nothing is deleted from the database
     * here.
     */
    public void setDeleted() {
        mDeleted = true;
    }

    public boolean isDeleted() {
        return mDeleted;
    }

    public void setLocation(LocationBean pLocation) {
        mLocation = pLocation;
    }

    public int getLocationId() {
        return mLocationId;
    }

    public void setLocationId(int pLocationId) {
        mLocationId = pLocationId;
    }

    public boolean isAllowAnonymousCalls() {
        return mAllowAnonymousCalls;
    }

    public void setAllowAnonymousCalls(boolean pAllowAnonymousCalls) {
        mAllowAnonymousCalls = pAllowAnonymousCalls;
    }

    public boolean getIsIncoming() {
        return mIsIncoming;
    }

    public void setIsIncoming(boolean pIncoming) {
        this.mIsIncoming = pIncoming;
    }

    public boolean getIsOutgoing() {
        return mIsOutgoing;
    }

    public void setIsOutgoing(boolean pOutgoing) {
        this.mIsOutgoing = pOutgoing;
    }

    public boolean getIsSms() {
        return mIsSms;
    }

    public void setIsSms(boolean pSms) {
        this.mIsSms = pSms;
    }

    /**
     * Thirteen placeholders in this column order; the bind indexes in insertIntoDB depend on it.
     */
    public static final String INSERT_INTO_FILTER_GROUP_TABLE = "INSERT OR REPLACE INTO filtergroup (name, configuration, starttime, endtime, schedule, activated, incoming, outgoing, sms, blacklist, telephone, location, anonymus) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

    /**
     * Leaves out the id so SQLite assigns one; the groupid goes last.
     */
    public static final String INSERT_INTO_FILTER_LIST_TABLE = "INSERT OR REPLACE INTO filterlist (name, displaynumber, phonenumber, messagetypes, permissions, status, groupid) VALUES (?, ?, ?, ?, ?, ?, ?)";

    /**
     * Same as the insert statement with the id added first, which makes the REPLACE act on the
     * existing row.
     */
    public static final String UPDATE_FILTER_GROUP_TABLE = "INSERT OR REPLACE INTO filtergroup (id, name, configuration, starttime, endtime, schedule, activated, incoming, outgoing, sms, blacklist, telephone, location, anonymus) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

    /**
     * Carries the contact's existing id first, so the row deleted just before is written back with
     * the same id.
     */
    public static final String UPDATE__FILTER_LIST_TABLE = "INSERT OR REPLACE INTO filterlist (id ,name, displaynumber, phonenumber, messagetypes, permissions, status, groupid) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
    /**
     * Parcelable requires this field to rebuild groups, which it does through the Parcel
     * constructor.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public FilterGroup createFromParcel(Parcel in) {
            return new FilterGroup(in);
        }

        @Override
        public FilterGroup[] newArray(int size) {
            return new FilterGroup[size];
        }
    };
}
