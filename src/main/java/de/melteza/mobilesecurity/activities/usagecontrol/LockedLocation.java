/*
 * Represents a time-window lock rule tied to a day schedule, a profile and an optional location,
 * and moves it between memory, an Android Parcel and the lockedlocations SQLite table. Start and
 * end are milliseconds since midnight, formatted as "HH:mm" for display and compared against the
 * current clock to decide whether the rule applies now. saveIntoDB overwrites rows that already
 * have a positive id and otherwise calls insertIntoDB, which stores the generated row id back into
 * the object. loadLockedLocations reads the rows for the current preference profile and sorts them
 * with the start-time comparator.
 */
package de.melteza.mobilesecurity.activities.usagecontrol;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Parcel;
import android.os.Parcelable;

import de.melteza.logging.Log;
import de.melteza.mobilesecurity.activities.filter.LocationBean;
import de.melteza.mobilesecurity.database.core.DatabaseHelper;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;

import java.text.Collator;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class LockedLocation  implements Parcelable{
    /**
     * Zero means the row has not been stored yet; insertIntoDB sets it from the generated row id,
     * and equals compares only this value.
     */
    private int mId = 0;
	private String name = "bane";
	/**
	 * Start and end are milliseconds since midnight, e.g. 30600000 is 08:30.
	 */
	private Long mStartTime = 0L;
	private Long mEndTime = 1L;
	private String mProfil;
	/**
	 * One '0' or '1' per day position; the default has all seven positions off.
	 */
	private String mSchedule = "0000000";	
	private boolean mIsActivated = true;
	/**
	 * Once set, saveIntoDB and insertIntoDB skip this object.
	 */
	private boolean mDeleted = false;
	/**
	 * A value of 0 means no location is attached, since hasLocation checks for ids above zero.
	 */
	private int mLocationId = 0;

    /**
     * Without an id column, SQLite assigns a new row id, which insertIntoDB reads back.
     */
    public static final String INSERT_INTO_LOCKEDLOCATIONS_TABLE = "INSERT OR REPLACE INTO lockedlocations " +
            "(name, schedule, starttime, endtime, profiletype, active, location) VALUES (?, ?, ?, ?, ?, ?, ?)";

    /**
     * Including the id makes the REPLACE overwrite the existing row with that id.
     */
    public static final String SAVE_INTO_LOCKEDLOCATIONS_TABLE = "INSERT OR REPLACE INTO lockedlocations " +
            "(id, name, schedule, starttime, endtime, profiletype, active, location) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
	
	// Sorts by start time, latest first
	public static final Comparator<LockedLocation> ALPHA_COMPARATOR = new Comparator<LockedLocation>() {
		private final Collator sCollator = Collator.getInstance();

		@Override
		public int compare(LockedLocation object1, LockedLocation object2) {
            long object1StartTime = object1.getStartTime();
            long object2StartTime = object2.getStartTime();
            // Equal start times return 0, so Collections.sort, being stable, keeps them in cursor
            // order.
            if(object2StartTime > object1StartTime)
                return 1;
            if(object1StartTime > object2StartTime)
                return -1;
			return 0;
		}
	};
	
	
	
	/**
	 * Rebuilds objects from the string array that writeToParcel writes.
	 */
	public static final Parcelable.Creator CREATOR =
	        new Parcelable.Creator() {
	            public LockedLocation createFromParcel(Parcel in) {
	                return new LockedLocation(in);
	            }

	            public LockedLocation[] newArray(int size) {
	                return new LockedLocation[size];
	            }
	        };
	
	public LockedLocation (int id, String name, String schedule, Long startTime, Long endTime, String profil, boolean isActive) {
        mId = id;
        this.name = name;
        mStartTime = startTime;
        mEndTime = endTime;
		mSchedule = schedule;
		mProfil = profil;
		mIsActivated = isActive;
	}

    public LockedLocation(Parcel in){
        // Slots are read in the same order writeToParcel uses: id, name, start, end, schedule,
        // active flag, location id; mProfil is not part of it.
        String[] data = new String[7];
        in.readStringArray(data);
        mId = Integer.parseInt(data[0]);
        name = data[1];
        mStartTime = Long.parseLong(data[2]);
        mEndTime = Long.parseLong(data[3]);
        mSchedule = data[4];
        // Any text other than "1" reads as inactive.
        mIsActivated = data[5].equals("1");
        mLocationId = Integer.parseInt(data[6]);
    }

    /**
     * The id stays 0 here, so saveIntoDB routes such an object to an insert.
     */
    public LockedLocation (String name, String schedule, Long startTime, Long endTime, boolean isActive, String profil) {
		this.name = name;
		mStartTime = startTime;
		mEndTime = endTime;
		mSchedule = schedule;
		mProfil = profil;
		mIsActivated = isActive;
	}
	
	public String getIdentifier(){
		// Plain concatenation without separators, e.g. "1111100" + 28800000 + 61200000 + name.
		return mSchedule + mStartTime + mEndTime + name;
	}
	
	public String getName() {
		return name;
	}
	
	public String getStringStartTime(){
		// Integer division drops the remainder: 30600000 ms gives 8 hours, then (30600000 -
		// 28800000)/60000 = 30 minutes, shown as "08:30".
		Long hours = mStartTime/60/60/1000;
		Long minutes = (mStartTime-hours*60*60*1000)/1000/60;
		return timeToString(hours, minutes);		
	}
	
	public String getStringEndTime(){
		Long hours = mEndTime/60/60/1000;
		Long minutes = (mEndTime-hours*60*60*1000)/1000/60;
		return timeToString(hours, minutes);	
	}

    public boolean isEveryday(){
        // Matches when seven consecutive '1's appear, which for a seven-character schedule means
        // every day position is on.
        return mSchedule.contains("1111111");
    }

    public boolean isFullDay(){
        // 86400000 ms is 24 hours, so only a window spanning exactly that length counts.
        return getEndTime() - getStartTime() == 86400000L;
    }

	private String timeToString(Long hours, Long minutes) {
		// Pads single digits with a leading zero, so 8 and 5 become "08" and "05".
		String hoursString = String.valueOf(hours).length()==1 ? "0" + hours : String.valueOf(hours);
		String minutesString = String.valueOf(minutes).length()==1 ? "0" + minutes : String.valueOf(minutes);
		return hoursString+ ":" + minutesString;
	}

	public String getProfil() {return mProfil;}
	
	public void setProfil(String s){mProfil = s;}
	
	public void setName(String name) {this.name = name;}
	
	public String getSchedule(){ return mSchedule; }
	
	public long getStartTime() { return mStartTime; }
	
	public long getEndTime() {	return mEndTime; }
	
	public int getId() { return mId; }
	
	public boolean getIsActivated() { return mIsActivated; }
	
	public void setSchedule(String s){ mSchedule = s; }
	
	public void setFromTime(Long l) { mStartTime = l; }
	
	public void setTillTime(Long l) { mEndTime = l; }

	public int getmLocationId() {
		return mLocationId;
	}

	public void setmLocationId(int mLocationId) {
		this.mLocationId = mLocationId;
	}

	public void changeSchedulePosition(int position, boolean b){
        // position must lie within the schedule string, otherwise setCharAt throws.
        StringBuilder sb = new StringBuilder(mSchedule);
        sb.setCharAt(position, b? '1' : '0');
		mSchedule = sb.toString();
	}
	
	public void setActivated(boolean b) { mIsActivated = b; }

	public void setDeleted() { mDeleted = true; }

	public boolean isDeleted(){ return mDeleted; }
	public LocationBean getmLocation(Context mContext){
        return LocationBean.loadLocationById(mContext, mLocationId);
    }
	
	public boolean isActiveToday(int pDay){
		// Out-of-range positions return false instead of throwing.
		return pDay < mSchedule.length() && ("" + mSchedule.charAt(pDay)).equals("1"); 
	}
	
	public boolean isActiveRightNow(){
		// The current time is truncated to whole minutes; start is inclusive and end exclusive, so
		// a window whose end is not after its start never matches.
		Long time = timeStringToDate(new SimpleDateFormat("HH:mm").format(new Date()));
		return getStartTime() <= time && getEndTime() > time;
	}

	// Converts "HH:mm" into milliseconds since midnight
	private Long timeStringToDate(String time) {
		Long result = 0L;
		String[] timeElements = time.split(":");
		// For "14:05": 14*3600000 + 5*60000 = 50700000.
		result = (long) (Integer.parseInt(timeElements[0]) * 60*60*1000) + (long) (Integer.parseInt(timeElements[1]) * 60*1000);
		return result;
	}
	
	public boolean hasLocation(){
		return getmLocationId() > 0;
	}

    public void saveIntoDB(Context context){
        if(!isDeleted()){
            SQLiteDatabase db = DatabaseHelper.getDatabase(context, "LockedLocation");
            // A positive id means the row exists and is replaced in place; otherwise a new row is
            // inserted.
            if(getId() > 0){
                SQLiteStatement statement = null;
                try {
                    statement = db.compileStatement(SAVE_INTO_LOCKEDLOCATIONS_TABLE);
                    statement.bindLong(1, getId());
                    statement.bindString(2, getName());
                    statement.bindString(3, getSchedule());
                    statement.bindLong(4, getStartTime());
                    statement.bindLong(5, getEndTime());
                    statement.bindString(6, getProfil());
                    statement.bindLong(7, getIsActivated() ? 1 : 0);
                    statement.bindLong(8, getmLocationId());
                    statement.executeInsert();
                    statement.close();
                    Log.debug("update id  " + mId, getClass().getName());
                } catch (Exception e) {
                    // Failures are only logged, so callers cannot tell whether the row was
                    // written.
                    Log.error("Statement " + SAVE_INTO_LOCKEDLOCATIONS_TABLE + " caused an exception " + e.getMessage());
                }
            } else {
                insertIntoDB(context);
            }
            DatabaseHelper.close(SAVE_INTO_LOCKEDLOCATIONS_TABLE);
        }
    }

    public void insertIntoDB(Context context){
        if(!isDeleted()){
            SQLiteDatabase db = DatabaseHelper.getDatabase(context, INSERT_INTO_LOCKEDLOCATIONS_TABLE);
            SQLiteStatement statement = null;
            try {
                statement = db.compileStatement(INSERT_INTO_LOCKEDLOCATIONS_TABLE);
                statement.bindString(1, getName());
                statement.bindString(2, getSchedule());
                statement.bindLong(3, getStartTime());
                statement.bindLong(4, getEndTime());
                statement.bindString(5, getProfil());
                statement.bindLong(6, getIsActivated() ? 1 : 0);
                statement.bindLong(7, getmLocationId());
                // executeInsert returns the new row id, or -1 if the insert fails, narrowed to int
                // here.
                mId = (int)statement.executeInsert();
                statement.close();
                Log.debug("insert id  "+ mId, getClass().getName());
            } catch (Exception e) {
                Log.error("Statement " + INSERT_INTO_LOCKEDLOCATIONS_TABLE + " caused an exception " + e.getMessage());
            }
            DatabaseHelper.close("LockedLocation");
        }
    }

    public static ArrayList<LockedLocation> loadLockedLocations(Context pContext){
        ArrayList<LockedLocation> locations = new ArrayList<LockedLocation>();
        // The profile value serves as a LIKE pattern, so it matches exactly unless it contains %
        // or _.
        String LOCATION_PROJECTION = "SELECT * FROM lockedlocations WHERE profiletype LIKE ?";
        // Read from preferences on each call, so the result reflects the profile active at that
        // moment.
        String profile = String.valueOf(new MobileSecurityPreferences(pContext).getProfile());
        Cursor c = DatabaseHelper.getDatabase(pContext, "loadInBackground()").rawQuery(LOCATION_PROJECTION, new String[]{profile});

        if (c != null) {
            // Column indexes are looked up once before iterating rather than per row.
            int mIdIndex = c.getColumnIndex("id");
            int mNameIndex = c.getColumnIndex("name");
            int mScheduleIndex = c.getColumnIndex("schedule");
            int mStartTimeIndex = c.getColumnIndex("starttime");
            int mEndTimeIndex = c.getColumnIndex("endtime");
            int mProfileTypeIndex = c.getColumnIndex("profiletype");
            int mIsActivatedIndex = c.getColumnIndex("active");
            int mLocationIndex = c.getColumnIndex("location");

            while (c.moveToNext()) {
                // Active is stored as 1 or 0 by the save methods, so only 1 reads as true.
                LockedLocation mLockedLocation = new LockedLocation(
                        c.getInt(mIdIndex),
                        c.getString(mNameIndex),
                        c.getString(mScheduleIndex),
                        c.getLong(mStartTimeIndex),
                        c.getLong(mEndTimeIndex),
                        c.getString(mProfileTypeIndex),
                        c.getInt(mIsActivatedIndex) == 1);
                // The location id is not a constructor argument and is set afterwards.
                mLockedLocation.setmLocationId(c.getInt(mLocationIndex));
                locations.add(mLockedLocation);
            }
            c.close();
            // Sorting runs only when a cursor was returned; an empty table yields an empty list.
            Collections.sort(locations, ALPHA_COMPARATOR);
        }
		DatabaseHelper.close("loadInBackground()");
        return locations;
    }

    @Override
    public boolean equals(Object o) {
        if(o != null &&  o instanceof LockedLocation){
            // Comparing the ids as decimal strings gives the same result as comparing the ints;
            // two unsaved objects with id 0 are equal.
            String id1 = ""+mId;
            String id2 = ""+((LockedLocation) o).mId;
            return id1.equals(id2);
        }
        return false;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Numbers and the active flag are written as text, which the Parcel constructor parses
        // back in this order.
        parcel.writeStringArray(new String[]{""+mId, name, ""+mStartTime, ""+ mEndTime, mSchedule, mIsActivated ? "1": "0", ""+mLocationId});
    }
}
