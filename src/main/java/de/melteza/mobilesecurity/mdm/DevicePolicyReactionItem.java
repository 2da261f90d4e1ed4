/*
 * Holds the reaction settings stored for one policy in mdmpolicyreaction_item (phone type,
 * encryption requirement, WLAN SSID, password and encryption, profile id) and carries out the
 * device reactions. triggerDevicePolicyReaction picks reactions by trigger code: switching
 * profile, connecting or disconnecting wifi, setting the camera through DevicePolicyManager, and
 * prompting for storage encryption. The reactions read the current profile type and redirect and
 * log timestamps from MobileSecurityPreferences, and the camera reaction reloads DevicePolicyItems
 * by m_policyId, so loadDevicePolicyReactionItemFromDB should run first. Static helpers let other
 * code connect wifi, set the camera or write report entries through WatcherService without an
 * instance.
 */
package de.melteza.mobilesecurity.mdm;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import de.melteza.logging.Log;
import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.database.core.DatabaseHelper;
import de.melteza.mobilesecurity.mms.ProfileSelector;
import de.melteza.mobilesecurity.mms.json.base.mdmsettings.Profile;
import de.melteza.antitheft.lockscreen.AntiTheftDeviceAdminReceiver;
import de.melteza.mobilesecurity.WatcherService;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;
import de.melteza.mobilesecurity.util.MyUtil;

import java.util.List;

public class DevicePolicyReactionItem
{
    public static final int REACTION_ITEM_SEVERITY_ALLOWED = 0;
    public static final int REACTION_ITEM_SEVERITY_REQUIRED = 1;
    public static final int REACTION_ITEM_SEVERITY_PROHIBITED = 2;

    public static final String REACTION_ITEM_NAME_PROFILE = "profile";
    public static final String REACTION_ITEM_NAME_WIFI = "wifi";

    private int m_policyId;
    private int m_phoneType;
    private boolean m_requireEncryption;
    /**
     * Null when no row was loaded; the wifi reactions still pass it on, and connectToWifi does
     * nothing for a null SSID.
     */
    private String m_wlanSsid;
    private String m_wlanPassword;
    private int m_wlanEncryption;
    private long m_profileId;

    Context context;

    public DevicePolicyReactionItem (Context ctx)
    {
    	context = ctx;
    }

    public int getPolicyId ()
    {
        return m_policyId;
    }
    public void setPolicyId (int m_policyId)
    {
        this.m_policyId = m_policyId;
    }

    public int getPhoneType ()
    {
        return m_phoneType;
    }
    public void setPhoneType (int m_phoneType)
    {
        this.m_phoneType = m_phoneType;
    }

    public boolean getRequireEncryption ()
    {
        return m_requireEncryption;
    }
    public void setRequireEncryption (boolean m_requireEncryption)
    {
        this.m_requireEncryption = m_requireEncryption;
    }

    public String getWlanSsid ()
    {
        return m_wlanSsid;
    }
    public void setWlanSsid (String m_wlanSsid)
    {
        this.m_wlanSsid = m_wlanSsid;
    }

    public String getWlanPassword ()
    {
        return m_wlanPassword;
    }
    public void setWlanPassword (String m_wlanPassword)
    {
        this.m_wlanPassword = m_wlanPassword;
    }

    public int getWlanEncryption ()
    {
        return m_wlanEncryption;
    }
    public void setWlanEncryption (int m_wlanEncryption)
    {
        this.m_wlanEncryption = m_wlanEncryption;
    }

    public long getProfileId ()
    {
        return m_profileId;
    }
    public void setProfileId (long m_profileId)
    {
        this.m_profileId = m_profileId;
    }

    /**
     * Copies the first row for policyId into this object; with no matching row the fields keep
     * their current values, such as a null SSID and profile id 0 on a fresh instance.
     */
    public void loadDevicePolicyReactionItemFromDB (int policyId)
    {
        try
        {
            SQLiteDatabase db = DatabaseHelper.getDatabase(context, "loadDevicePolicyReactionItemFromDB");
            String selectQuery = "SELECT * FROM mdmpolicyreaction_item WHERE policy_id = ?";
            Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(policyId) });
            if (cursor != null)
            {
                if (cursor.moveToFirst())
                {
                    m_policyId = cursor.getInt(cursor.getColumnIndex("policy_id"));
                    m_phoneType = cursor.getInt(cursor.getColumnIndex("phone_type"));
                    m_requireEncryption = (cursor.getInt( cursor.getColumnIndex("require_encryption")) != 0);
                    m_wlanSsid = cursor.getString(cursor.getColumnIndex("wlan_ssid"));
                    m_wlanPassword = cursor.getString(cursor.getColumnIndex("wlan_password"));
                    m_wlanEncryption = cursor.getInt(cursor.getColumnIndex("wlan_encryption"));
                    m_profileId = cursor.getInt(cursor.getColumnIndex("profile_id"));
                }

                cursor.close();
            }
        }
        catch (Exception e)
        {
        	Log.error ("Exception while executing loadDevicePolicyReactionItemFromDB(): " + e, getClass().getName());
        }
        finally
        {
           DatabaseHelper.close("loadDevicePolicyReactionItemFromDB");
        }
    }

    public void saveDevicePolicyReactionItem()
    {
        int iRequireEncryption = m_requireEncryption ? 1 : 0;

        // Values fill the table columns by position: id, policy_id, phone_type,
        // require_encryption, wlan_ssid, wlan_password, wlan_encryption, profile_id. Max(id)
        // reuses the id already stored for this policy so the row is replaced, SSID and password
        // are escaped as SQL literals, and a null SSID or password is stored as the text null.
        String insertStatement = "INSERT OR REPLACE INTO mdmpolicyreaction_item SELECT Max(id), " +
                m_policyId + ", " + m_phoneType + ", " + iRequireEncryption + ", " +
                DatabaseUtils.sqlEscapeString(String.valueOf(m_wlanSsid)) + ", " +
                DatabaseUtils.sqlEscapeString(String.valueOf(m_wlanPassword)) + ", " + m_wlanEncryption + ", " + m_profileId +
                " FROM mdmpolicyreaction_item WHERE policy_id = " + m_policyId;

        try
        {
            SQLiteDatabase db = DatabaseHelper.getDatabase(context, "saveDevicePolicyReactionItem");
            SQLiteStatement statement = db.compileStatement(insertStatement);
            statement.executeInsert();
        }
        catch (Exception e)
        {
            Log.error ("Exception while executing saveDevicePolicyReactionItem(): " + e, getClass().getName());
        }
        finally
        {
            DatabaseHelper.close("saveDevicePolicyReactionItem");
        }
    }

    /**
     * On a profile change the profile switch runs first, so the wifi and camera reactions after it
     * read the profile type from preferences after the switch call; MMS and wifi changes only redo
     * wifi. The private-profile trigger forces conditionsMet to true, so only the profile type
     * decides between connecting and disconnecting. Any other code does nothing.
     */
    public void triggerDevicePolicyReaction (boolean conditionsMet, int triggerAction)
    {
        if (triggerAction == DevicePolicy.TRIGGER_ACTION_PROFILE_CHANGE)
        {
            // The numeric profile id is passed as text, so 7 becomes "7" and is compared with the
            // stored profile; an unloaded id of 0 still gives the non-empty text "0".
            triggerProfileReaction(String.valueOf(m_profileId));
            triggerWifiReaction(conditionsMet, false);
            triggerCameraReaction();
            triggerEncryptionReaction();
        }
        else if (triggerAction == DevicePolicy.TRIGGER_ACTION_MMS_CHANGE)
        {
            triggerWifiReaction(conditionsMet, false);
        }
        else if (triggerAction == DevicePolicy.TRIGGER_ACTION_WIFI_CHANGE)
        {
            triggerWifiReaction(conditionsMet, false);
        }
        else if (triggerAction == DevicePolicy.TRIGGER_ACTION_PRIVATE_PROFILE)
        {
            triggerWifiReaction(true, false);
            triggerCameraReaction();
        }
    }

    /**
     * Only when the conditions hold and the profile type is not private does it connect to
     * m_wlanSsid. disconnectRooteDevice is only forwarded to MyUtil.disconnectFromWifi;
     * DevicePolicy passes true on its rooted-device path, while the dispatcher passes false.
     */
    public void triggerWifiReaction (boolean conditionsMet, boolean disconnectRooteDevice)
    {
        // If the device is rooted, disconnect in any case
        if (!conditionsMet)
        {
            // Disconnect wifi
            MyUtil.disconnectFromWifi(context, m_wlanSsid, disconnectRooteDevice);
        }
        else
        {
            // If the private profile is activated, disconnect Wifi
            MobileSecurityPreferences prefs = new MobileSecurityPreferences(context);
            if (prefs.getProfileType() == Profile.Types.PRIVATE.intValue ())
            {
                MyUtil.disconnectFromWifi(context, m_wlanSsid, disconnectRooteDevice);
            }
            else
                connectToWifi(context, m_wlanSsid);
        }
    }

    /**
     * Connects the device to the given wifi, if it is saved in the wifi configurations
     *
     * @param context
     * @param SSID - The SSID string of the Wifi
     */
    public static void connectToWifi(Context context, String SSID)
    {
        // Check the current connected wifi first
        WifiManager mainWifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo connection = mainWifi.getConnectionInfo();
        String currentWifi = "";

        if (connection != null && connection.getSSID() != null)
        {
            currentWifi = connection.getSSID();
        }

        // WifiInfo can report the SSID wrapped in double quotes, so they are removed before
        // comparing; this lets a reported "Office" match Office.
        currentWifi = currentWifi.replace("\"", "");

        // Nothing happens for a null SSID or when that network is already the current one.
        if (SSID != null && !SSID.equals(currentWifi))
        {
            // If the wifi is not already connected, search in configurations
            List<WifiConfiguration> wifis = MyUtil.getEmptyIfNull(mainWifi.getConfiguredNetworks());

            // Configured SSIDs are unquoted the same way; the first match is enabled and the
            // method returns, so later duplicates are never tried, and no match leaves the
            // connection unchanged.
            for (WifiConfiguration wifi : wifis)
            {
                if (wifi.SSID != null && SSID.equals(wifi.SSID.replace("\"", "")))
                {
                    // Connect
                    int netId = wifi.networkId;

                    // A networkId of -1 means WifiManager does not have this configuration
                    // registered, so addNetwork registers it and returns the id to enable.
                    if (netId == -1)
                    {
                        // Wifi connection settings are not present
                        netId = mainWifi.addNetwork(wifi);
                    }

                    // Passing true disables the other configured networks so the device attempts
                    // this one.
                    mainWifi.enableNetwork(netId, true);
                    return;
                }
            }
        }
    }

    /**
     * Switches only when the requested profile text is non-empty and differs from the profile name
     * in preferences; ProfileSelector.apply does the switch.
     */
    private void triggerProfileReaction (String profile)
    {
        MobileSecurityPreferences prefs = new MobileSecurityPreferences(context);
        String currentProfile = prefs.getProfile();

        // Switch profile, if it is not already active
        if (!TextUtils.isEmpty(profile) && !profile.equals(currentProfile))
        {
            ProfileSelector selector = new ProfileSelector(context);
            selector.apply(profile);
        }
    }

    /**
     * The camera is disabled only when the profile type is corporate and the policy's items forbid
     * it; every other profile type enables it. Example: corporate with camera_allowed 0 gives
     * bDisabled true, while a private profile gives false.
     */
    public void triggerCameraReaction ()
    {
        DevicePolicyItems policyItems = new DevicePolicyItems(context);
        policyItems.loadPolicyItemsFromDB(m_policyId);

        MobileSecurityPreferences prefs = new MobileSecurityPreferences(context);
        boolean bDisabled = false;

        if (prefs.getProfileType() == Profile.Types.CORPORATE.intValue())
            bDisabled = !policyItems.isCameraAllowed();

        setCameraState(context, bDisabled);
    }

    /**
     * With this app's device admin active, the requested state is applied either way. Without it
     * nothing can be set: only a request to disable writes a report entry, and a request to enable
     * is dropped.
     */
    public static void setCameraState(Context context, boolean bDisabled)
    {
        ComponentName cn = AntiTheftDeviceAdminReceiver.getComponentName(context);
        DevicePolicyManager policyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);

        if (policyManager.isAdminActive(cn))
    		policyManager.setCameraDisabled(cn, bDisabled);
        else if (bDisabled == true)
        	DevicePolicyReactionItem.addSetCameraStateReport(context);
    }

    public void triggerEncryptionReaction ()
    {
        ComponentName cn = AntiTheftDeviceAdminReceiver.getComponentName(context);
        DevicePolicyManager devManager = (DevicePolicyManager)context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        DevicePolicyItems policyItems = new DevicePolicyItems(context);
        policyItems.loadPolicyItemsFromDB(m_policyId);

        // Prompts only when this item requires encryption, the device admin is active, the API
        // level is at least Honeycomb, storage is neither encrypted nor being encrypted, no
        // redirect happened in the last 24 hours and the current password meets the admin's
        // requirements.
        if (m_requireEncryption && devManager.isAdminActive(cn))
        {
            // Redirect to encryption system settings
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB &&
                    devManager.getStorageEncryptionStatus() != DevicePolicyManager.ENCRYPTION_STATUS_ACTIVATING &&
                    devManager.getStorageEncryptionStatus() != DevicePolicyManager.ENCRYPTION_STATUS_ACTIVE)
            {
                MobileSecurityPreferences preferences = new MobileSecurityPreferences(context);

                // Check, that the encryption settings were not already opened in the last 24 hours
                if ((System.currentTimeMillis() - preferences.getLastDeviceAdminRedirect()) > 24*60*60*1000 &&
                    devManager.isActivePasswordSufficient())
                {
                    // Saved before the settings screen opens, so repeated triggers within 24 hours
                    // do not open it again; addStorageEncryptionReport later compares against this
                    // time.
                    preferences.setLastDeviceAdminRedirect(System.currentTimeMillis());
                    devManager.setStorageEncryption(cn, m_requireEncryption);

                    Intent intent = new Intent(DevicePolicyManager.ACTION_START_ENCRYPTION);
                    // Android requires NEW_TASK when an activity is started from a context that is
                    // not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        }
    }

    /**
     * Reports the encryption outcome at most once per 12 hours and never after success has been
     * recorded. Besides the required flag and API level, it needs either a redirect newer than the
     * last log and over 60 seconds old, or a prior log over 24 hours old. Example: redirect at T
     * and no prior log; at T+61 s it logs a denial if storage is still unencrypted, and otherwise
     * records success, which stops all later reports.
     */
    public void addStorageEncryptionReport ()
    {
        DevicePolicyManager devManager = (DevicePolicyManager)context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        MobileSecurityPreferences preferences = new MobileSecurityPreferences(context);

        if (!preferences.getEncryptionSuccess() && m_requireEncryption && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB &&
            (System.currentTimeMillis() - preferences.getLastEncryptionLog()) > 12*60*60*1000 &&
            ((preferences.getLastDeviceAdminRedirect() > preferences.getLastEncryptionLog() && System.currentTimeMillis () > (preferences.getLastDeviceAdminRedirect() + 60000)) ||
             (preferences.getLastEncryptionLog() != 0 && (System.currentTimeMillis() - preferences.getLastEncryptionLog()) > 24*60*60*1000)))
        {
            // Check, that the storage is not encrypted
            if (devManager.getStorageEncryptionStatus() != DevicePolicyManager.ENCRYPTION_STATUS_ACTIVATING &&
                devManager.getStorageEncryptionStatus() != DevicePolicyManager.ENCRYPTION_STATUS_ACTIVE)
            {
                preferences.setLastEncryptionLog(System.currentTimeMillis());
                WatcherService.insertLogEntry (context, 30, context.getString(R.string.mdm_storage_encryption_denied_by_user), true, 1);
            }
            else
            {
                preferences.setEncryptionSuccess(true);
                WatcherService.insertLogEntry (context, 31, context.getString(R.string.mdm_storage_encryption_accepted_by_user), false, 1);
            }
        }
    }

    /**
     * Writes the fixed rooted-device report entry; DevicePolicy.checkPolicy calls it after the
     * wifi reaction.
     */
    public static void addRootedDeviceReport (Context context)
    {
        WatcherService.insertLogEntry (context, 32, context.getString(R.string.mdm_device_compromised_rooted_locked), true, 1);
    }

    /**
     * Writes the report used when the camera should be disabled but the device admin is not
     * active.
     */
    public static void addSetCameraStateReport(Context context)
    {
        WatcherService.insertLogEntry (context, 42, context.getString(R.string.mdm_set_camera_state), true, 1);
    }
}
