package de.melteza.mobilesecurity.activities.antitheft;

import android.app.Activity;
import android.content.Context;

import de.melteza.antitheft.lockscreen.deviceadmin.DeviceAdminHandler;
import de.melteza.mobilesecurity.util.MyUtil;

/**
 * The older screens' name for the app's device administrator: the anti-theft device admin receiver
 * ({@link de.melteza.antitheft.lockscreen.AntiTheftDeviceAdminReceiver}) and its handler.
 */
public class DeviceAdmin {
    /** The device administration API is present on every supported Android version. */
    public static final boolean EXISTS = true;

    /**
     * True while the anti-theft device admin permission is granted.
     */
    public static boolean isActive(Context context) {
        return new DeviceAdminHandler().isDeviceAdminPermissionGranted(context);
    }

    /**
     * Leaves the request to MyUtil; the result arrives later, so check isActive again afterwards.
     */
    public static void requestToAdd(Activity activity) {
        MyUtil.requestToAddDeviceAdmin(activity);
    }
}
