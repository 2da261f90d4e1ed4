/*
 * Fills an authentication request with the MMS package id from preferences and a machine name. The
 * name is the device GUID from MiiPreferences when no alternative name is set and READ_PHONE_STATE
 * is granted, and the static alternative name otherwise. A null context leaves both fields unset.
 */
package de.melteza.mobilesecurity.mms.json;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;

import de.melteza.mii.MiiPreferences;
import de.melteza.mobilesecurity.intents.PermissionsHelperActivity;
import de.melteza.mobilesecurity.mms.json.base.auth.PostRequest;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;

/**
 * Class AuthPostRequest
 */
public class AuthPostRequest extends PostRequest {

    private static volatile String alternativeMachineName = "";

    /**
     * The value is static, and every later constructor call reads it until it is changed.
     */
    public static void setAlternativeMachineName(String pAlternativeMachineName) {
        alternativeMachineName = pAlternativeMachineName;
    }

    /**
     * Constructor method for AuthPostRequest.
     *
     * @param context
     */
    public AuthPostRequest(Context context) {
        if(context != null){
            MobileSecurityPreferences mobileSecurityPreferences = new MobileSecurityPreferences(context);
            setMmsPackageId(mobileSecurityPreferences.getMMSPackageId());
            if(TextUtils.isEmpty(alternativeMachineName) &&  PermissionsHelperActivity.isPermissionsGranted(context, Manifest.permission.READ_PHONE_STATE)) {
                setMachineName(MiiPreferences.getInstance(context).getGuid(context));
            } else {
                // Also reached when the alternative is empty but the permission is missing, and
                // the machine name is then the empty string.
                setMachineName(alternativeMachineName);
            }
        }
    }
}
