package com.bd.android.connect;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.bd.android.connect.cloudcom.BdCloudCommResponse;
import com.bd.android.connect.crash.ICrashReporter;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers only; every method works without instance state.
 */
@SuppressWarnings("WeakerAccess")
public final class BDUtils {
	
	private static final String PHONE = "phone";
	private static final String TABLET = "tablet";
	/**
	 * Android ID known to be shared by many devices, so it cannot identify one device.
	 */
	private static final String PROBLEM_ANDROID_ID = "9774d56d682e549c";
	/**
	 * Placeholder MAC that newer platform versions report instead of the real hardware address.
	 */
	private static final String PROBLEM_MAC_DEFAULT_ANDROID_6 = "02:00:00:00:00:00";
	private static final String PROBLEM_MAC_DEFAULT_EMULATORS = "00:00:00:00:00:00";
	private static final String PROBLEM_IMEI_SAMSUNG_CHANGE_ROM = "004999";

	private static String TAG = BDUtils.class.getSimpleName();
	public static final boolean DEBUG = isDebugBuild();

    /**
     * Returns the SDK version.
     */
    public static int getSDKversion() {

        return Build.VERSION.SDK_INT;
    }


    /**
     * Determine if device has a tablet screen or phone screen
     *  based on DisplayMerics characteristics
     *
     * @param context
     *        Context object for the API call to be made.
     *
     *
     * @return
     *        true for a tablet and false for a phone
     *
     */
    public static boolean isTablet(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);

        float scaleFactor = metrics.density;
        float widthDp = metrics.widthPixels / scaleFactor;
        float heightDp = metrics.heightPixels / scaleFactor;
        float smallestWidth = Math.min(widthDp, heightDp);

        // Smallest screen side in dp must exceed 600. Example: 1200x1920 px at density 2.0 gives
        // 600 dp, which still counts as a phone.
        return smallestWidth > 600;
    }

	public static void logToFirebase(ICrashReporter crashReporter, String message) {
		if(crashReporter != null) crashReporter.log(message);
	}

	public static void reportToFirebase(ICrashReporter crashReporter, Throwable t) {
		if(crashReporter != null) crashReporter.report(t);
	}
    
    /**
    *
    * Method checks if there's an active network
    *
    * @param context
    *        Context object for the API call to be made.
    *
    * @return
    *        True  if there's an active network
    *        False otherwise
    * Permissions required:
    *        android.permission.ACCESS_NETWORK_STATE
    */
	public static boolean isInternetOn(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

	    if (connectivityManager == null) {
            return false;
        }
	    
	    boolean result = false;
	    // Any connected or connecting network counts, not only the default one.
	    NetworkInfo[] allnets = connectivityManager.getAllNetworkInfo();
	    
	    for (NetworkInfo netInfo : allnets) {
	        if (netInfo.isConnectedOrConnecting())
	        	result = true;
	    }

	    if (result) return true;

	    return false;
	}
	
	public static void logDebugInfo(String tag, String msg) {
		if (DEBUG) {
			Log.i(tag != null ? tag : "Lantavia", msg);
		}
	}

	public static void logDebugDebug(String tag, String msg) {
		if (DEBUG) {
			Log.d(tag != null ? tag : "Lantavia", msg);
		}
	}

	public static void logDebugError(String tag, String msg) {
        if (DEBUG) {
            if (tag != null) {
                Log.e(tag, msg);
            } else {
                Log.e("Lantavia", msg);
            }
        }
    }

    public static String getDeviceType(Context context)
    {
        return isTablet(context) ? TABLET : PHONE;
    }


    /**
     * Method for getting last version code of running app
     *
     * @return int that represent the version code, else -1 (can" find package name)
     *
     */
    public static int getRunningAppVersionCode(Context context){

        // any value > 0 is valid -> errors have less than 0 value
        int result = -1;

        if (context == null) {
            return result;
        }

        PackageManager pm = context.getPackageManager();

        if (pm == null) {
            return result;
        }

        try {
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            if (info == null) {
                return result;
            }

            result = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return result;
    }

    /**
     * Returns a version name of running application.
     *
     * @param context reference to application's context
     * @return Application's version name or "UNKNOWN" on error
     */
    public static String getRunningAppVersionName(Context context){
        try {
            if(context != null) {
                PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                return pInfo.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            BDUtils.logDebugError("BDUtils", "getAppVersionName(..) " + e.getMessage());
        }
        return "UNKNOWN";
    }

	public static int gerErrorCodeFromJsonRPCResponse(BdCloudCommResponse response) {
		JSONObject errorResponse = response.getErrorResponse();
		if (errorResponse == null) {
			return ConnectResult.E_UNKNOWN_COMMUNICATION_PROBLEM;
		}

		// optInt yields 0 when "code" is absent, so 0 is treated as no code.
		int code = errorResponse.optInt("code");
		JSONObject errorData = errorResponse.optJSONObject("data");
		if(errorData == null) {
			return code != 0 ? code : ConnectResult.E_UNKNOWN_COMMUNICATION_PROBLEM;
		}

		// A nested data code overrides the top-level code; when data exists but lacks a code, the
		// top-level code is not used.
		int userErrorCode = errorData.optInt("code");
		return userErrorCode != 0 ? userErrorCode : ConnectResult.E_UNKNOWN_COMMUNICATION_PROBLEM;
	}

    /**
     * Generates a MD5string for the device's ID obtained from IMEI, or mac address or android ID.
     *
     * @return <code>String</code> The MD5string of the device ID or <code>null</code> if there is 
     * no ID obtainable (not likely since android ID can be reseted at device reset)
     */
    public static String getDeviceIDmd5(Context ctx) {

        if (ctx == null) {
            return null;
        }

        // Sources are tried in order IMEI, Wi-Fi MAC, Android ID, then a random UUID. A UUID
        // differs on every call, so the result is only stable when a device identifier is found.
        String deviceID = getIMEI(ctx);
        
        if (deviceID == null) {
        	// if no IMEI
            deviceID = getDeviceMacAddress(ctx);
            
            if (deviceID == null || isFakeMacAddress(deviceID)) {
            	// and no mac address
                deviceID = getAndroidID(ctx);
            }

            // Runs only after the MAC fallback, so an IMEI is never replaced here.
            if (deviceID == null || deviceID.equals(PROBLEM_ANDROID_ID)) {
                deviceID = UUID.randomUUID().toString();
            }
        }
        
        // The identifier is hashed to an uppercase MD5 hex string of 32 characters.
        return BDHashing.make_hash(BDHashing.MD5, deviceID, true);
    }

    /**
     * Returns non-null locale device code. If initial call fails, defaults to en_US or en-US
     * @param underscore true if en_US like needed
     * @return Returns non-null locale device code.
     */
    public static String getNonNullLocaleDevice(boolean underscore) {
        String localeDevice = getLocaleDevice(underscore);
        if(TextUtils.isEmpty(localeDevice)) {
            // fallback to predefined one
            return underscore ? "en_US" : "en-US";
        } else {
            return localeDevice;
        }
    }

    /**
     * Convenient method for locale code.
     * Will try to obtain correct locale.
     * If not null, returns locale code like: en-US. Underscore: en_US
     *
     * @param underscore if true, will return locale code in form en_US
     * @return locale code as string or null
     */
    public static String getLocaleDevice(boolean underscore) {

        String language = Locale.getDefault().getLanguage();
        String country = Locale.getDefault().getCountry();

        if (language.length() == 0 && country.length() == 0 ) {
            return null;
        }

        // if issue here with no language, after region
        if (language.length() == 0 ) {
            language = country.toLowerCase(java.util.Locale.ENGLISH);
        }

        // do the same as above, here
        if (country.length() == 0 ) {
            country = language.toUpperCase(java.util.Locale.ENGLISH);
        }

        return language + ( underscore ? "_" : "-" ) + country;
    }


	/**
	 * Obtains the app id.
	 *
	 * @param bundle A non-null bundle containing app fields
	 * @return app_id obtained or null.
	 */
	public static String getTargetAppId(Bundle bundle) {
		String appfieldsDecoded = bundle.getString("app_fields");
		if (appfieldsDecoded == null) {
			return null;
		}

		try {
			JSONObject appFieldsObject = new JSONObject(appfieldsDecoded);
			// getJSONObject throws when "connect_target" is missing, and the catch turns that into
			// null; a missing app_id also yields null.
			JSONObject connectTarget = appFieldsObject.getJSONObject("connect_target");
			return connectTarget.optString("app_id", null);
		} catch (JSONException e){
			return null;
		}
	}


    /**
     * Method for getting the wifi mac address of the device
     *
     * @param context
     *        Context object for the API call to be made.
     *
     * @return
     *         Mac address as a String
     *        or null if address couldn't be retrieved
     */
    public static String getDeviceMacAddress(Context context) {

        if (context == null) {
            return null;
        }
        
        WifiManager wifiMan = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiMan == null) {
            return null;
        }
        
        WifiInfo wifiInfo = wifiMan.getConnectionInfo();
        if (wifiInfo == null) {
        	return null;
        }
        
        return wifiInfo.getMacAddress();
    }

    public static String getDeviceMacAddressV2() {
        try {
            // Only the interface named wlan0 is read; the first match ends the search even when it
            // has no hardware address.
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : interfaces) {
                if (nif.getName().equalsIgnoreCase("wlan0")) {
                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes == null) {
                        return null;
                    }

                    StringBuilder macAddress = new StringBuilder();
                    for (byte b : macBytes) {
                        // Each byte becomes two uppercase hex digits plus a colon, and the
                        // trailing colon is removed below. Example: bytes 0A 1B give "0A:1B".
                        macAddress.append(String.format("%02X:", b));
                    }

                    if (macAddress.length() > 0) {
                        macAddress.deleteCharAt(macAddress.length() - 1);
                    }
                    return macAddress.toString();
                }
            }
        } catch (Exception ex) {
            if (DEBUG) {
                Log.d(TAG, "Method getDeviceMacAddressV2 threw exception: " + ex.toString());
            }
        }
        return null;
    }
    
    /**
     * Method for getting the IMEI of the device
     *
     * @param context
     *        Context object for the API call to be made.
     *    
     * @return
     *        IMEI  as a String 
     *        or  null if IMEI cannot be read
     * Permissions required:    
     *        <uses-permission android:name="android.permission.READ_PHONE_STATE"/>
     */
    public static String getIMEI(Context context)
    {
        TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
        if (telephonyManager == null) {
            return null;
        }

        // The permission result is broadcast in both branches before any read of the device ID.
        int permStatus = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);

        if (permStatus == PackageManager.PERMISSION_DENIED) {
            // No android.permission.READ_PHONE_STATE permission to get imei
            Permissions.broadcastEvent(context, Manifest.permission.READ_PHONE_STATE, false, null);
            return null;
        } else {
            Permissions.broadcastEvent(context, Manifest.permission.READ_PHONE_STATE, true, null);
        }

        String imei = telephonyManager.getDeviceId();
        /* Samsung has an issue. In very rare cases (e.g. as a result of
        * changing ROM), a fake imei may arise with some mcc code. That
        * code is "004999..." and should be treated as a null case.
        */
        if (imei == null || imei.startsWith(PROBLEM_IMEI_SAMSUNG_CHANGE_ROM)) {
            return null;
        }
        
        return imei;
    }
    
    /**
     * Returns android's id. 
     * @return <code>String</code> device's android id (random 64-bits hex value recalculated at each reset) 
     * or <code>null</code> if context is null
     */
    public static String getAndroidID(Context ctx) {
        if (ctx == null) {
            return null;
        }

        return Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Returns <code>true</code> if mac address provided is a known problem (Android6 or emulator's default mac address)
     */
    public static boolean isFakeMacAddress(String mac) {
        return mac.equals(PROBLEM_MAC_DEFAULT_ANDROID_6) || mac.equals(PROBLEM_MAC_DEFAULT_EMULATORS);
    }

    /**
     * Fixed to false, so DEBUG disables debug logging and permission broadcasts.
     */
    private static boolean isDebugBuild() {
        return false;
    }


	public static class Permissions {

		private static final String DBG_TAG = "BMS_PERMISSIONS";

		private static final String BCAST_ACTION = "com.lantavia.PERM_BROADCAST";
		private static final String PERM_NAME = "PERM_NAME";
		private static final String PERM_STATUS = "PERM_STATUS";
		private static final String CALL_INFO = "CALL_LOCATION";
		private static final String EXTRA_INFO = "EXTRA_INFO";


		public static void broadcastEvent(Context ctx, String permissionName, boolean isAvailable, @Nullable String extraInfo) {

			if (ctx == null) {
				return;
			}

			// Outside debug builds no broadcast is sent at all.
			if (!DEBUG) {
				return;
			}

			// The stack is walked from the top to find the first frame outside the runtime, this
			// class and the location lookups, so the broadcast names the real caller.
			StackTraceElement[] stack = Thread.currentThread().getStackTrace();

			int i;
			for (i = 0; i < stack.length; ++i) {

				if (!skipToCaller(stack[i])) {
					break;
				}
			}

			String callInfo = "<unknown>";

			// When every frame is skipped, i equals stack.length and this index is out of range.
			if (stack[i] != null) {
				callInfo = stack[i].toString();
			}

			Intent bcastIntent = new Intent(BCAST_ACTION);

			bcastIntent.putExtra(PERM_NAME, permissionName);
			bcastIntent.putExtra(PERM_STATUS, isAvailable);
			bcastIntent.putExtra(CALL_INFO, callInfo);
			if(extraInfo != null) {
				bcastIntent.putExtra(EXTRA_INFO, extraInfo);
			}

			LocalBroadcastManager.getInstance(ctx).sendBroadcast(bcastIntent);
			logDebugError(DBG_TAG, "Permission status in " + callInfo + " : " + permissionName + " = " + isAvailable);
		}

		private static boolean skipToCaller(StackTraceElement e) {

		    // first check java class or other libraries calls and also those from BDUtils$Permissions
			if (e.getClassName().startsWith("java.lang") ||
					e.getClassName().startsWith("com.bd.android.connect.BDUtils$Permissions") ||
					e.getClassName().startsWith("dalvik.system")) {
				return true;
			}

			// skip GeoLocationManager method calls
            return e.getClassName().contains("GeoLocationManager") && e.getMethodName().contains("getLocation");
        }
	}
}
