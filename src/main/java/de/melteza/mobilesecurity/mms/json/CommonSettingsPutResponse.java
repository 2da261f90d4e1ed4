/*
 * Stores the ETag returned for a common-settings upload. setETag must be called before persist,
 * which saves only that value and nothing from the response body.
 */
package de.melteza.mobilesecurity.mms.json;

import android.content.Context;

import de.melteza.mobilesecurity.mms.json.base.commonsettings.PutResponse;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;

public class CommonSettingsPutResponse extends PutResponse {
    String eTag;

    public void persist(Context context, MobileSecurityPreferences mobileSecurityPreferences) {
        mobileSecurityPreferences.setMMSCommonSettingsETag(eTag);
    }

    public void setETag(String eTag) {
        this.eTag = eTag;
    }
}
