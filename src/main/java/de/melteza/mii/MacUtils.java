/*
 * Reads hardware identifiers of the device: the Wi-Fi MAC address, the Bluetooth MAC address and a
 * telephony device ID. The legacy Wi-Fi and Bluetooth readers check permissions first and throw
 * SecException when one is denied. They then switch the radio on if needed, poll its state every
 * 250 ms for a bounded number of steps, read the address and put the radio back into its earlier
 * state. The newer readers take the wlan0 interface or a secure setting and leave the radio alone.
 * Validation helpers drop values that carry no identity.
 */
package de.melteza.mii;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import de.melteza.Exception.SecException;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * Helper class to determine hardware identifiers of the device
 */
public final class MacUtils {

    /**
     * isValidMacAddress rejects this address, comparing it without regard to case.
     */
    public static final String DEFAULT_MAC_ANDROID_SIX = "02:00:00:00:00:00";

    private MacUtils() {
        // Prevent object creation
    }

    public static boolean isValidMacAddress(String mac) {
        return mac != null && !TextUtils.isEmpty(mac) && !mac.equalsIgnoreCase(DEFAULT_MAC_ANDROID_SIX);
    }

    /**
     * Accepts only a 15-character string that parses as a long and passes the Luhn checksum. The
     * loop walks from the last digit (i = 15) to the first, doubles each digit at an even i, and
     * adds the digit sum of each term, so a doubled 7 gives 14 and contributes 1 + 4 = 5. A total
     * of zero is rejected, so an all-zero string fails.
     */
    private static boolean isValidImei(String imei) {
        if (imei == null || imei.isEmpty()) {
            return false;
        }

        long value;
        try {
            // Parsing first rejects anything that is not a decimal integer, and 15 digits fit in a
            // long.
            value = Long.parseLong(imei);
        } catch (NumberFormatException nfe) {
            return false;
        }
        int imeiLen = 15;
        if (imei.length() != imeiLen) {
            return false;
        }
        int temp;
        int sum = 0;
        for (int i = imeiLen; i >= 1; i--) {
            temp = (int) (value % 10);
            if (i % 2 == 0) {
                temp *= 2;
            }
            sum += sumDig(temp);
            value /= 10;
        }
        return (sum % 10 == 0) && (sum != 0);
    }

    /**
     * Adds the decimal digits of n, so 16 gives 7; zero or negative n gives 0.
     */
    private static int sumDig(int n) {
        int sum = 0;
        while (n > 0) {
            sum += n % 10;
            n /= 10;
        }
        return sum;
    }

    /**
     * The seconds argument counts polling steps of 250 ms each, so seconds = 8 waits at most about
     * 2 s for WIFI_STATE_ENABLED. The result is an empty string when there is no Wi-Fi feature,
     * Wi-Fi cannot be switched on, or the state is not reached in time.
     */
    public static String getWifiMacLegacy(Context context, int seconds) {
        String wifiMac = "";
        boolean wifiDisabled = false;
        if (ContextCompat.checkSelfPermission(context, (Manifest.permission.CHANGE_WIFI_STATE))
                == PackageManager.PERMISSION_DENIED) {
            throw new SecException(Manifest.permission.CHANGE_WIFI_STATE);
        }
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_WIFI)) {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            // wifiDisabled holds whether Wi-Fi was on before this call, and the final
            // setWifiEnabled(wifiDisabled) puts that state back.
            wifiDisabled = wifiManager.isWifiEnabled();
            boolean wifiActivated = wifiManager.isWifiEnabled() || wifiManager.setWifiEnabled(true);
            if (wifiActivated) {
                int remainingSeconds = seconds;
                while (wifiManager.getWifiState() != WifiManager.WIFI_STATE_ENABLED && remainingSeconds > 0) {
                    try {
                        Thread.sleep(250);
                        remainingSeconds--;
                    } catch (InterruptedException e) {
                    }
                }
                if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
                    WifiInfo info = wifiManager.getConnectionInfo();
                    wifiMac = info.getMacAddress();
                }
                try {
                    wifiManager.setWifiEnabled(wifiDisabled);
                } catch (Exception e) {
                }
            }
        }
        return wifiMac;
    }

    /**
     * Formats the wlan0 hardware address as lowercase hex pairs joined by colons. The result is an
     * empty string when there is no such interface, it reports no address, or enumeration throws.
     */
    public static String getWifiMacAndroid6() {
        String mac = "";
        StringBuilder macSb = new StringBuilder();
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0"))
                    continue;

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return mac;
                }

                macSb = new StringBuilder();

                for (byte b : macBytes) {
                    // Masking with 0xFF turns a byte such as -1 into 255, giving ff. A
                    // single-digit result such as a gets a leading zero.
                    String suffix = Integer.toHexString(b & 0xFF);
                    if (suffix.length() == 1) {
                        suffix = "0" + suffix;
                    }
                    macSb.append(suffix).append(":");
                }
                if (macSb.length() > 0) {
                    macSb.deleteCharAt(macSb.length() - 1);
                }
                mac = macSb.toString();
            }
        } catch (Exception ignore) {
            mac = "";
        }

        return mac;
    }

    /**
     * Works like getWifiMacLegacy: both permissions are checked before anything else, the same 250
     * ms steps wait for STATE_ON, and the adapter is disabled afterwards only if it was off at the
     * start.
     */
    static String getBluetoothMacLegacy(Context context, int seconds) {
        if (ContextCompat.checkSelfPermission(context, (Manifest.permission.BLUETOOTH))
                == PackageManager.PERMISSION_DENIED) {
            throw new SecException(Manifest.permission.BLUETOOTH);
        }
        if (ContextCompat.checkSelfPermission(context, (Manifest.permission.BLUETOOTH_ADMIN))
                == PackageManager.PERMISSION_DENIED) {
            throw new SecException(Manifest.permission.BLUETOOTH_ADMIN);
        }
        String bluetoothMac = "";
        boolean bluetoothDisabled = false;
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH)) {
            return bluetoothMac;
        }
        BluetoothAdapter bluetoothAdapter = null;
        // API 17 and below use the default adapter; later versions get it from BluetoothManager.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        } else {
            BluetoothManager bluetoothManager = (BluetoothManager) context
                    .getSystemService(Context.BLUETOOTH_SERVICE);
            bluetoothAdapter = bluetoothManager.getAdapter();
        }
        if (bluetoothAdapter != null) {
            // bluetoothDisabled holds whether the adapter was already on. When it was, enable() is
            // skipped and the adapter stays on at the end.
            bluetoothDisabled = bluetoothAdapter.isEnabled();
            boolean bluetoothActivated = bluetoothDisabled || bluetoothAdapter.enable();
            if (bluetoothActivated) {
                int remainingSeconds = seconds;
                while (bluetoothAdapter.getState() != BluetoothAdapter.STATE_ON && remainingSeconds > 0) {
                    try {
                        Thread.sleep(250);
                        remainingSeconds--;
                    } catch (InterruptedException e) {
                    }
                }
                if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
                    bluetoothMac = bluetoothAdapter.getAddress();
                }
                if (!bluetoothDisabled) {
                    bluetoothAdapter.disable();
                }
            }
        }
        return bluetoothMac;
    }

    /**
     * Settings.Secure.getString returns null when the setting is absent, so the result here can be
     * null as well as empty.
     */
    static String getBluetoothMacAndroid6(Context context) {
        if (context == null) {
            return "";
        }
        ContentResolver resolver = context.getContentResolver();
        return Settings.Secure.getString(resolver, "bluetooth_address");
    }

    /**
     * Returns the ID only when READ_PHONE_STATE is granted and the value passes isValidImei. Any
     * other value, such as one of a different length, gives an empty string.
     */
    static String getDeviceId(Context context) {
        if (context == null) {
            return "";
        }
        boolean hasPermission = ActivityCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED;
        if (!hasPermission) {
            return "";
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return "";
        }
        String deviceId = telephonyManager.getDeviceId();
        return isValidImei(deviceId) ? deviceId : "";
    }
}
