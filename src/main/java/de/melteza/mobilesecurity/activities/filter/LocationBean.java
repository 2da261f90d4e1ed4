/*
 * Models a filter location as an address, longitude, latitude and radius, and stores it in the
 * locations table. Each static method opens the database through DatabaseHelper under a tag and
 * closes it with the same tag. Loading builds a bean from a row, inserting writes the generated id
 * back onto the bean, and updating either rewrites the row for a stored id or falls back to
 * inserting. isInRange checks whether the device's current location lies inside the radius.
 */
package de.melteza.mobilesecurity.activities.filter;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.location.Location;

import de.melteza.logging.Log;
import de.melteza.mobilesecurity.database.core.DatabaseHelper;
import de.melteza.mobilesecurity.util.MyUtil;

public class LocationBean {

    /**
     * Leaves out id so the database assigns one, which executeInsert returns.
     */
    public static final String INSERT_INTO_LOCATION_TABLE = "INSERT OR REPLACE INTO locations (address, longitude, latitude, radius) VALUES (?, ?, ?, ?)";
    /**
     * Binds the id explicitly so the row with that id is written instead of a new one being added.
     */
    public static final String UPDATE_LOCATION_TABLE = "INSERT OR REPLACE INTO locations (id ,address, longitude, latitude, radius) VALUES (?, ?, ?, ?, ?)";
    /**
     * -1 means the location has not been stored yet.
     */
    int mId = -1;
    String mAddress = "";
    double mLongitude, mLatitude;
    int mRadius = 0;
    private boolean inRange;

    public LocationBean(int id, String address, double longitude, double latitude, int radius) {
        mId = id;
        mAddress = address;
        mLongitude = longitude;
        mLatitude = latitude;
        mRadius = radius;
    }

    /**
     * For new locations; the id stays -1 until insertLocationIntoDB assigns one.
     */
    public LocationBean(String address, double longitude, double latitude, int radius) {
        mAddress = address;
        mLongitude = longitude;
        mLatitude = latitude;
        mRadius = radius;
    }

    public int getmRadius() {
        return mRadius;
    }

    public void setmRadius(int mRadius) {
        this.mRadius = mRadius;
    }

    public String getmAddress() {
        return mAddress;
    }

    public void setmAddress(String mAddress) {
        this.mAddress = mAddress;
    }

    public double getmLatitude() {
        return mLatitude;
    }

    public void setmLatitude(double mLatitude) {
        this.mLatitude = mLatitude;
    }

    public double getmLongitude() {
        return mLongitude;
    }

    public void setmLongitude(double mLongitude) {
        this.mLongitude = mLongitude;
    }

    public int getmId() {
        return mId;
    }

    public void setmId(int mId) {
        this.mId = mId;
    }

    public static LocationBean loadLocationById(Context pContext, int id) {
        // The id is an int, so the quoted LIKE pattern has no wildcards and matches rows whose id
        // equals it.
        String statement = "SELECT * FROM locations WHERE id LIKE " + "'" + id + "'";

        LocationBean b = null;
        SQLiteDatabase db = DatabaseHelper.getDatabase(pContext,"loadLocationById");
        Cursor c = db.rawQuery(statement, null);

        if (c != null) {
            // If no row matches, null is returned; if several match, the last one read wins.
            while (c.moveToNext()) {
                int idIndex = c.getColumnIndex("id");
                int addressIndex = c.getColumnIndex("address");
                int longitudeIndex = c.getColumnIndex("longitude");
                int latitudeIndex = c.getColumnIndex("latitude");
                int radiusIndex = c.getColumnIndex("radius");
                b = new LocationBean(c.getInt(idIndex), c.getString(addressIndex), c.getDouble(longitudeIndex), c.getDouble(latitudeIndex), c.getInt(radiusIndex));
            }
            // The cursor is closed before the database tag is released.
            c.close();
            DatabaseHelper.close("loadLocationById");
        }

        return b;
    }

    public static void insertLocationIntoDB(Context pContext, LocationBean pLocation) {
        SQLiteDatabase db = DatabaseHelper.getDatabase(pContext,"insertLocationIntoDB");
        // A null location skips the insert, but the database is still opened and closed.
        if (pLocation != null) {
            try {
                SQLiteStatement stmt = db.compileStatement(INSERT_INTO_LOCATION_TABLE);
                stmt.bindString(1, pLocation.getmAddress());
                stmt.bindDouble(2, pLocation.getmLongitude());
                stmt.bindDouble(3, pLocation.getmLatitude());
                stmt.bindLong(4, pLocation.getmRadius());

                // executeInsert returns the new row id, so a bean with id -1 leaves here with its
                // database id, for example 7.
                pLocation.setmId((int) stmt.executeInsert());

                stmt.close();
            } catch (Exception e) {
                Log.error("Statement " + INSERT_INTO_LOCATION_TABLE + " caused an exception " + e.getMessage(), LocationBean.class.getName());
                e.printStackTrace();
            }
        }
        DatabaseHelper.close("insertLocationIntoDB");
    }

    public static void updateLocationIntoDB(Context pContext, LocationBean pLocation) {
        SQLiteDatabase db = DatabaseHelper.getDatabase(pContext,"updateLocationIntoDB");
        if (pLocation != null) {
            try {
                // locations without an id are inserted as new rows
                if (pLocation.getmId() > 0) {
                    SQLiteStatement stmt = db.compileStatement(UPDATE_LOCATION_TABLE);

                    // Bind positions follow the column order of UPDATE_LOCATION_TABLE, id first.
                    stmt.bindLong(1, pLocation.getmId());
                    stmt.bindString(2, pLocation.getmAddress());
                    stmt.bindDouble(3, pLocation.getmLongitude());
                    stmt.bindDouble(4, pLocation.getmLatitude());
                    stmt.bindLong(5, pLocation.getmRadius());

                    stmt.executeInsert();
                    stmt.close();
                } else {
                    // The insert sets the new id on pLocation, so a later update takes the id
                    // branch.
                    insertLocationIntoDB(pContext, pLocation);
                }
            } catch (Exception e) {
                Log.error("Statement " + UPDATE_LOCATION_TABLE + " caused an exception " + e.getMessage(), LocationBean.class.getName());
                e.printStackTrace();
            }
        }
        DatabaseHelper.close("updateLocationIntoDB");
    }

    public boolean isInRange(Context pContext) {
        // The provider name is only a label; this Location just carries the stored coordinates.
        Location filterLocation = new Location("LocationBean");

        filterLocation.setLongitude(getmLongitude());
        filterLocation.setLatitude(getmLatitude());

        Location currentLocation = MyUtil.getLocation(pContext);

        // radius is stored in kilometres, distanceTo returns metres
        if (currentLocation != null && filterLocation.distanceTo(currentLocation) < mRadius * 1000.0) {
            // The distance is computed again here just for the log message.
            Log.debug(filterLocation.distanceTo(currentLocation) + " radius " + mRadius, getClass().getName());
            return true;
        }
        return false;
    }
}
