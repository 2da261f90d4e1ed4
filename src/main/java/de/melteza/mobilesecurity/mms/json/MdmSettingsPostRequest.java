/*
 * Request for MDM settings of one given type. It carries the package ID from preferences when a
 * context is present, and the type is set even when the context is null.
 */
package de.melteza.mobilesecurity.mms.json;

import android.content.Context;

import de.melteza.mobilesecurity.mms.json.base.mdmsettings.PostRequest;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;

public class MdmSettingsPostRequest extends PostRequest {
    public MdmSettingsPostRequest(Context context, Integer type) {
        if (context != null) {
            MobileSecurityPreferences mobileSecurityPreferences = new MobileSecurityPreferences(context);

            this.setMmsPackageId(mobileSecurityPreferences.getMMSPackageId());
        }

        this.withType(type);
    }
}
