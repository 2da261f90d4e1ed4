/*
 * Holds the per-policy permission flags and requirements stored in mdmpolicyitems and moves them
 * between memory and the database. loadPolicyItemsFromDB fills the fields from the row for one
 * policy id, and savePolicyItems writes them back, storing each boolean as 0 or 1 and reading any
 * nonzero value as true. Callers create a fresh instance and load it before reading:
 * DevicePolicy.checkConditions reads the root flag and DevicePolicyReactionItem reads the camera
 * flag. An instance that finds no row keeps false and 0 in every field, so every permission then
 * reads as not allowed.
 */
package de.melteza.mobilesecurity.mdm;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.melteza.logging.Log;
import de.melteza.mobilesecurity.database.core.DatabaseHelper;

public class DevicePolicyItems
{
    /**
     * Key into mdmpolicyitems; savePolicyItems uses it both as the stored value and in its WHERE
     * clause.
     */
    private int m_policyID;
    private boolean m_rootAllowed;
    private int m_minimumOSVersion;
    private int m_passwordStrength;
    private boolean m_cameraAllowed;
    private boolean m_clipboardAllowed;
    private boolean m_factoryResetAllowed;
    private boolean m_microphoneAllowed;
    private boolean m_mockLocationsAllowed;
    private boolean m_usbMediaPlayerAllowed;

    /**
     * Used only to open the database; it is set through the constructor before any load or save.
     */
    Context context;

    public DevicePolicyItems (Context ctx)
    {
    	context = ctx;
    }

    public int getPolicyID()
    {
        return m_policyID;
    }

    public void setPolicyID(int m_policyID)
    {
        this.m_policyID = m_policyID;
    }

    public boolean isRootAllowed()
    {
        return m_rootAllowed;
    }

    public void setRootAllowed(boolean m_rootAllowed)
    {
        this.m_rootAllowed = m_rootAllowed;
    }

    public int getMinimumOSVersion()
    {
        return m_minimumOSVersion;
    }

    public void setMinimumOSVersion(int m_minimumOSVersion)
    {
        this.m_minimumOSVersion = m_minimumOSVersion;
    }

    public int getPasswordStrength()
    {
        return m_passwordStrength;
    }

    public void setPasswordStrength(int m_passwordStrength)
    {
        this.m_passwordStrength = m_passwordStrength;
    }

    public boolean isCameraAllowed()
    {
        return m_cameraAllowed;
    }

    public void setCameraAllowed(boolean m_cameraAllowed)
    {
        this.m_cameraAllowed = m_cameraAllowed;
    }

    public boolean isClipboardAllowed()
    {
        return m_clipboardAllowed;
    }

    public void setClipboardAllowed(boolean m_clipboardAllowed)
    {
        this.m_clipboardAllowed = m_clipboardAllowed;
    }

    public boolean isFactoryResetAllowed()
    {
        return m_factoryResetAllowed;
    }

    public void setFactoryResetAllowed(boolean m_factoryResetAllowed)
    {
        this.m_factoryResetAllowed = m_factoryResetAllowed;
    }

    public boolean isMicrophoneAllowed()
    {
        return m_microphoneAllowed;
    }

    public void setMicrophoneAllowed(boolean m_microphoneAllowed)
    {
        this.m_microphoneAllowed = m_microphoneAllowed;
    }

    public boolean isMockLocationsAllowed()
    {
        return m_mockLocationsAllowed;
    }

    public void setMockLocationsAllowed(boolean m_mockLocationsAllowed)
    {
        this.m_mockLocationsAllowed = m_mockLocationsAllowed;
    }

    public boolean isUsbMediaPlayerAllowed()
    {
        return m_usbMediaPlayerAllowed;
    }

    public void setUsbMediaPlayerAllowed(boolean m_usbMediaPlayerAllowed)
    {
        this.m_usbMediaPlayerAllowed = m_usbMediaPlayerAllowed;
    }

    /**
     * Reads only the first row for policyId. Example: a row with root_allowed 2 and camera_allowed
     * 0 sets m_rootAllowed true and m_cameraAllowed false. With no row or a failed query the
     * fields keep their previous values, and the error is only logged.
     */
    public void loadPolicyItemsFromDB (int policyId)
    {
        try
        {
            SQLiteDatabase db = DatabaseHelper.getDatabase(context, "loadPolicyItemsFromDB");
            String selectQuery = "SELECT * FROM mdmpolicyitems WHERE policy_id = ?";
            Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(policyId) });
            if (cursor != null)
            {
                if (cursor.moveToFirst())
                {
                    m_policyID = cursor.getInt(cursor.getColumnIndex("policy_id"));
                    m_rootAllowed = (cursor.getInt(cursor.getColumnIndex("root_allowed")) != 0);
                    m_minimumOSVersion = cursor.getInt(cursor.getColumnIndex("minimum_os_version"));
                    m_passwordStrength = cursor.getInt(cursor.getColumnIndex("password_strength"));
                    m_cameraAllowed = (cursor.getInt(cursor.getColumnIndex("camera_allowed")) != 0);
                    m_clipboardAllowed = (cursor.getInt(cursor.getColumnIndex("clipboard_allowed")) != 0);
                    m_factoryResetAllowed = (cursor.getInt(cursor.getColumnIndex("factory_reset_allowed")) != 0);
                    m_microphoneAllowed = (cursor.getInt(cursor.getColumnIndex("microphone_allowed")) != 0);
                    m_mockLocationsAllowed = (cursor.getInt(cursor.getColumnIndex("mock_locations_allowed")) != 0);
                    m_usbMediaPlayerAllowed = (cursor.getInt(cursor.getColumnIndex("usb_mediaplayer_allowed")) != 0);
                }

                cursor.close();
            }
        }
        catch (Exception e)
        {
        	Log.error ("Exception while executing loadPolicyItemsFromDB(): " + e, getClass().getName());
        }
        finally
        {
           DatabaseHelper.close("loadPolicyItemsFromDB");
        }
    }

    public void savePolicyItems()
    {
        // Booleans become 1 or 0 because they are spliced into the SQL text as numbers;
        // loadPolicyItemsFromDB turns them back with != 0.
        int iRootAllowed = m_rootAllowed ? 1 : 0;
        int iCameraAllowed = m_cameraAllowed ? 1 : 0;
        int iClipboardAllowed = m_clipboardAllowed ? 1 : 0;
        int iFactoryResetAllowed = m_factoryResetAllowed ? 1 : 0;
        int iMicrophoneAllowed = m_microphoneAllowed ? 1 : 0;
        int iMockLocationsAllowed = m_mockLocationsAllowed ? 1 : 0;
        int iUsbMediaPlayerAllowed = m_usbMediaPlayerAllowed ? 1 : 0;

        // The selected values fill the table columns by position: id, policy_id, root_allowed,
        // minimum_os_version, password_strength, then the camera, clipboard, factory reset,
        // microphone, mock location and USB media player flags, so the table's column order must
        // match. Max(id) reuses the id of the row already stored for this policy, letting INSERT
        // OR REPLACE overwrite it. Example: policy 5, root allowed, OS 21, strength 2, only camera
        // allowed gives SELECT Max(id), 5, 1, 21, 2, 1, 0, 0, 0, 0, 0 FROM mdmpolicyitems WHERE
        // policy_id = 5.
        String insertStatement = "INSERT OR REPLACE INTO mdmpolicyitems SELECT Max(id), " +
                m_policyID  + ", " + iRootAllowed + ", " + m_minimumOSVersion + ", " + m_passwordStrength + ", " +
                iCameraAllowed + ", " + iClipboardAllowed + ", " + iFactoryResetAllowed + ", " + iMicrophoneAllowed + ", " +
                iMockLocationsAllowed + ", " + iUsbMediaPlayerAllowed +
                " FROM mdmpolicyitems WHERE policy_id = " + m_policyID;

        try
        {
            SQLiteDatabase db = DatabaseHelper.getDatabase(context, "savePolicyItems");
            SQLiteStatement statement = db.compileStatement(insertStatement);
            statement.executeInsert();
        }
        catch (Exception e)
        {
            Log.error ("Exception while executing savePolicyItems(): " + e, getClass().getName());
        }
        finally
        {
            // Closes the handle by the same tag passed to getDatabase above, so the two strings
            // must stay equal.
            DatabaseHelper.close("savePolicyItems");
        }
    }
}
