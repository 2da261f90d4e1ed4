/*
 * Builds the registration request: the old machine name from the device ID, the package ID from
 * preferences, and a machine name chosen between the stored GUID and an alternative name set
 * statically.
 */
package de.melteza.mobilesecurity.mms.json;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;

import de.melteza.mii.MiiPreferences;
import de.melteza.mobilesecurity.intents.PermissionsHelperActivity;
import de.melteza.mobilesecurity.mms.json.base.register.PostRequest;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;
import de.melteza.mobilesecurity.util.Trial;

public class RegisterPostRequest extends PostRequest {


    /**
     * Shared by every instance and volatile, so a name set on one thread is seen by a constructor
     * running on another; it must be set before construction to take effect.
     */
    private static volatile String alternativeMachineName = "";

    public static void setAlternativeMachineName(String name) {
        alternativeMachineName = name;
    }

    public RegisterPostRequest(Context context) {
        this.setOldMachineName(Trial.getI(context).getDeviceId(context));

        if (context != null) {
            MobileSecurityPreferences mobileSecurityPreferences = new MobileSecurityPreferences(context);
            this.setMmsPackageId(mobileSecurityPreferences.getMMSPackageId());


            // use the GUID unless an alternative machine name was set or the phone state permission is missing
            if (TextUtils.isEmpty(alternativeMachineName) && PermissionsHelperActivity.isPermissionsGranted(context, Manifest.permission.READ_PHONE_STATE))
                this.setMachineName(MiiPreferences.getInstance(context).getGuid(context));
            else
                this.setMachineName(alternativeMachineName);
        }
    }
}
