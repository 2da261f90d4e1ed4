/*
 * Builds a common-settings request that carries the MMS package id read from preferences; with a
 * null context the id is left unset.
 */
package de.melteza.mobilesecurity.mms.json;

import android.content.Context;

import de.melteza.mobilesecurity.mms.json.base.commonsettings.PostRequest;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;

/**
 * Class CommonSettingsPostRequest
 */
public class CommonSettingsPostRequest extends PostRequest {

    /**
     * Constructor method for CommonSettingsPostRequest.
     *
     * @param context
     */
    public CommonSettingsPostRequest(Context context) {
        // A null context skips the preferences lookup rather than failing.
        if(context != null){
            MobileSecurityPreferences mobileSecurityPreferences = new MobileSecurityPreferences(context);
            setMmsPackageId(mobileSecurityPreferences.getMMSPackageId());
        }
    }
}
