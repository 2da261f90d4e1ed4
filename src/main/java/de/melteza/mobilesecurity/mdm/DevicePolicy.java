/*
 * Represents one stored device-management policy (policy id, profile name, etag) and decides how
 * the device reacts to it. Instances are read from or written to the mdmpolicies table, and
 * checkPolicy drives evaluation: checkConditions loads the matching DevicePolicyItems and the
 * current profile, then a DevicePolicyReactionItem for the same policy id either runs the
 * rooted-device path or receives the trigger action. The policy id must be set, by setPolicyID or
 * loadPolicyFromDB, before checkPolicy, because every lookup there is keyed on it. Each database
 * method opens a handle under a tag string and closes that same tag in its finally block.
 */
package de.melteza.mobilesecurity.mdm;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Build;

import de.melteza.logging.Log;
import de.melteza.mobilesecurity.database.core.DatabaseHelper;
import de.melteza.mobilesecurity.receiver.SMSReceiver;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;

import java.util.ArrayList;

public class DevicePolicy
{
    public static final int POLICY_ID = 5;
    public static final String POLICY_NAME_PREFIX = "POLICY";

    /**
     * Trigger codes handed to checkPolicy and matched in
     * DevicePolicyReactionItem.triggerDevicePolicyReaction; a code outside these four runs no
     * reaction there.
     */
    public static final int TRIGGER_ACTION_WIFI_CHANGE = 1;
    public static final int TRIGGER_ACTION_PROFILE_CHANGE = 2;
    public static final int TRIGGER_ACTION_MMS_CHANGE = 3;
    public static final int TRIGGER_ACTION_PRIVATE_PROFILE = 4;

    private int m_policyID;
    private String m_profileName;
    private String m_eTag;

    Context context;

    public DevicePolicy (Context ctx)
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

    public String getProfileName()
    {
        return m_profileName;
    }

    public void setProfileName(String m_profileName)
    {
        this.m_profileName = m_profileName;
    }

    public String getETag()
    {
        return m_eTag;
    }

    public void setETag(String m_eTag)
    {
        this.m_eTag = m_eTag;
    }

    /**
     * Builds one DevicePolicy per row of mdmpolicies, each sharing the given context. An empty
     * table yields an empty list; on an exception the error is logged and the rows read before it
     * are still returned.
     */
    public static ArrayList<DevicePolicy> getArrayListDevicePolicies (Context context)
    {
        ArrayList<DevicePolicy> list = new ArrayList<DevicePolicy>();

        try
        {
            SQLiteDatabase db = DatabaseHelper.getDatabase(context, "DevicePolicy");
            String selectQuery = "SELECT * FROM mdmpolicies";
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor != null)
            {
                while (cursor.moveToNext())
                {
                	DevicePolicy policy = new DevicePolicy (context);

                    policy.setPolicyID(cursor.getInt(cursor.getColumnIndex("policy_id")));
                    policy.setProfileName(cursor.getString(cursor.getColumnIndex("profile_name")));
                    policy.setETag(cursor.getString(cursor.getColumnIndex("etag")));

                    list.add(policy);
                }

                cursor.close();
            }
        }
        catch (Exception e)
        {
            Log.error("Exception while executing getArrayListDevicePolicies(): " + e, DevicePolicy.class.getName());
        }
        finally
        {
            DatabaseHelper.close("DevicePolicy");
        }

        return list;
    }

    /**
     * Copies the first row whose policy_id matches into this object; if no row matches or the
     * query fails, the fields keep their previous values.
     */
    public void loadPolicyFromDB (int policyId)
    {
        try
        {
            SQLiteDatabase db = DatabaseHelper.getDatabase(context, "loadPolicyFromDB");
            String selectQuery = "SELECT * FROM mdmpolicies WHERE policy_id = ?";
            Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(policyId) });
            if (cursor != null)
            {
                if (cursor.moveToFirst())
                {
                    m_policyID = cursor.getInt(cursor.getColumnIndex("policy_id"));
                    m_profileName = cursor.getString(cursor.getColumnIndex("profile_name"));
                    m_eTag = cursor.getString(cursor.getColumnIndex("etag"));
                }

                cursor.close();
            }
        }
        catch (Exception e)
        {
        	Log.error ("Exception while executing loadPolicyFromDB(): " + e, getClass().getName());
        }
        finally
        {
           DatabaseHelper.close("loadPolicyFromDB");
        }
    }

    public void savePolicy()
    {
        // Max(id) over the rows for this policy reuses the existing row id, so INSERT OR REPLACE
        // overwrites that row instead of adding one. The values fill the table columns by position
        // (id, policy_id, profile_name, etag), so the column order must match. String.valueOf
        // turns a null name or etag into the text null before escaping. Example: id 5, name Work,
        // etag null gives SELECT Max(id), 5, 'Work', 'null' FROM mdmpolicies WHERE policy_id = 5.
        String insertStatement = "INSERT OR REPLACE INTO mdmpolicies SELECT Max(id), " +
                m_policyID + ", " + DatabaseUtils.sqlEscapeString(String.valueOf(m_profileName)) + ", " +
                DatabaseUtils.sqlEscapeString(String.valueOf(m_eTag)) + " FROM mdmpolicies WHERE policy_id = " + m_policyID;

        try
        {
            SQLiteDatabase db = DatabaseHelper.getDatabase(context, "savePolicy");
            SQLiteStatement statement = db.compileStatement(insertStatement);
            statement.executeInsert();
        }
        catch (Exception e)
        {
            Log.error ("Exception while executing savePolicy(): " + e, getClass().getName());
        }
        finally
        {
            DatabaseHelper.close("savePolicy");
        }
    }

    /**
     * Fails only when the device is rooted, the policy items forbid root and the current profile
     * is not named Private. Example: rooted, root_allowed 0, profile Corporate gives false; the
     * same device on Private gives true. With no items row, root counts as forbidden.
     */
    private boolean checkConditions()
    {
        DeviceConditions conditions = new DeviceConditions(context);
        DevicePolicyItems items = new DevicePolicyItems(context);
        items.loadPolicyItemsFromDB(m_policyID);

        MobileSecurityPreferences preferences = new MobileSecurityPreferences(context);
        boolean conditionsMet = true;

        Log.debug("Device is rooted: " + conditions.isDeviceRooted() + " Root is allowed: " + items.isRootAllowed() + " Current profile is: " + preferences.getProfile());
        boolean privateProfile = preferences.getProfile().equals("Private");
        
        if (conditions.isDeviceRooted() && !items.isRootAllowed() && !privateProfile)
            conditionsMet = false;

        return conditionsMet;
    }

    public void checkPolicy (int triggerAction)
    {
        boolean conditionsMet = checkConditions();

        DevicePolicyReactionItem reactionItem = new DevicePolicyReactionItem(context);
        // Loaded after the conditions so both reaction paths use this policy's stored SSID,
        // profile id and encryption flag.
        reactionItem.loadDevicePolicyReactionItemFromDB(m_policyID);
        
        if (!conditionsMet)
        {
            // If the device is rooted, disconnect wifi, report it and lock the phone (not on emulators)
            reactionItem.triggerWifiReaction(conditionsMet, true);
            DevicePolicyReactionItem.addRootedDeviceReport(context);
            if (!"google_sdk".equals(Build.PRODUCT) && !"sdk".equals(Build.PRODUCT))
            	SMSReceiver.lockPhone(context);
        }
        else
        {
            // conditionsMet is true on this branch, so the wifi reaction inside may connect rather
            // than disconnect.
            reactionItem.triggerDevicePolicyReaction(conditionsMet, triggerAction);
        }
    }
}
