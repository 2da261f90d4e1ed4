/*
 * Static helpers for the scan server. They turn numeric result codes into text or status values,
 * wrap request JSON in a batch envelope, read installer and timestamp data from PackageManager
 * with null or 0 fallbacks, and collect SHA-1 hashes of the signing-certificate files inside an
 * APK. No state is shared between the methods.
 */
package com.lantavia.scanner.server;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

import com.bd.android.connect.BDUtils;
import com.lantavia.antimalware.falx.BDAVHash;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScanServerUtils {

    /**
     * Codes 0, 1, 2, 4 and 8 are verdict words, and the listed negative codes map to a category
     * with the code appended; several codes share the same text. Unlisted codes from 400 to 599
     * inclusive are labelled HTTP errors, and anything else is returned as plain decimal, so 3
     * gives "3" and 404 gives "HTTP err: 404".
     */
    static String interpretScanResult(int returnValue) {
        switch (returnValue) {
            case 0:
                return "clean";
            case 1:
                return "malware";
            case 2:
                return "aggressive adware";
            case 4:
                return "adware";
            case 8:
                return "pua";

            case -101:
                return "network error: unknown problem: " + returnValue;
            case -102:
                return "network error: unknown host: " + returnValue;
            case -103:
                return "network error: socket timeout: " + returnValue;
            case -104:
                return "network error: connection timeout: " + returnValue;
            case -312:
                return "cache write error: " + returnValue;
            case -109:
                return "network error: blank response: " + returnValue;

            case -308:
                return "scan stopped: " + returnValue;
            case -310:
                return "storage unavailable: " + returnValue;
            case -309:
                return "illegal state: " + returnValue;
            case -106:
                return "illegal state: " + returnValue;
            case -302:
                return "can not parse: " + returnValue;
            case -303:
                return "can not parse: " + returnValue;
            case -306:
                return "can not parse: " + returnValue;
            case -300:
                return "illegal state: " + returnValue;
            case -108:
                return "malformed response: " + returnValue;
            case -307:
                return "malformed response: " + returnValue;

            case -301:
                return "file or path error: " + returnValue;
            case -304:
                return "file or path error: " + returnValue;
            case -305:
                return "file or path error: " + returnValue;

            default:
                if (returnValue >= 400 && returnValue <= 599) {
                    return "HTTP err: " + returnValue;
                } else {
                    return Integer.toString(returnValue);
                }
        }
    }

    /**
     * Always returns an object, because a JSONException is swallowed and may leave the envelope
     * partly filled; data is nested as given under "data".
     */
    @NonNull
    static JSONObject encapsulateRequestForBatchMode(JSONObject data) {
        JSONObject requestContainer = new JSONObject();
        try {
            requestContainer.put("service", "jose/scanner_v2");
            requestContainer.put("type", "application/json");
            requestContainer.put("transfer-encoding", "utf-8");
            requestContainer.put("data", data);
        } catch (JSONException ignored) {
        }
        return requestContainer;
    }

    /**
     * Returns null when the manager is null or the lookup throws anything, for example for an
     * unknown package, so null does not mean there is no installer.
     */
    static String getInstallSource(PackageManager packageManager, String packageName) {
        if (packageManager == null) {
            return null;
        }

        try {
            return packageManager.getInstallerPackageName(packageName);
        } catch (Exception ignored) {
        }

        return null;
    }

    /**
     * Returns 0 when the manager is null or the package is not found, which callers cannot tell
     * apart from a real timestamp of 0; flags 0 are enough because only the timestamps are read.
     */
    static long getInstallTime(PackageManager packageManager, String packageName) {
        if (packageManager == null) {
            return 0;
        }

        try {
            PackageInfo pInfo = packageManager.getPackageInfo(packageName, 0);
            return pInfo.firstInstallTime;
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        return 0;
    }

    static long getUpdateTime(PackageManager packageManager, String packageName) {
        if (packageManager == null) {
            return 0;
        }
        try {
            PackageInfo pInfo = packageManager.getPackageInfo(packageName, 0);
            return pInfo.lastUpdateTime;
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        return 0;
    }

    /**
     * Despite its name, the argument is an APK file path. Non-directory entries under META-INF/
     * whose names end in .RSA, .DSA or .EC are each read whole and hashed; a null hash is skipped.
     * Any exception ends the scan but keeps the hashes already collected, so the result is never
     * null and may be empty or partial.
     */
    static JSONArray getHashSignature(String packageName) {
        JSONArray result = new JSONArray();
        ZipFile zipFile = null;
        String uppercaseName = null;

        try {
            File fil = new File(packageName);
            zipFile = new ZipFile(fil, ZipFile.OPEN_READ);
            Enumeration<? extends ZipEntry> entries;
            ZipEntry entry;
            entries = zipFile.entries();

            while (entries.hasMoreElements()) {
                entry = entries.nextElement();
                if ((entry == null) || (entry.isDirectory()))
                    continue;

                String entryName = entry.getName();
                if ((entryName == null) || (!entryName.startsWith("META-INF/"))) {
                    continue;
                }

                // Locale.ENGLISH keeps the uppercase mapping independent of the device locale, so
                // the suffix checks behave the same everywhere.
                uppercaseName = entryName.toUpperCase(Locale.ENGLISH);
                if (uppercaseName.endsWith(".RSA") || uppercaseName.endsWith(".DSA") || uppercaseName.endsWith(".EC")) {
                    InputStream is;
                    byte[] certif;
                    is = zipFile.getInputStream(entry);
                    certif = readBytes(is);
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    String sigSHA1 = BDAVHash.getCertifSHA1(certif);
                    if (sigSHA1 == null)
                        continue;

                    result.put(sigSHA1);
                    BDUtils.logDebugDebug("LOG_GEO", "LOG_GEO " + packageName + " : " + "Signature SHA1 for " + entryName + " : " + sigSHA1);
                }
            }
        } catch (Exception ex) {
            // uppercaseName holds the last META-INF entry examined, or null if the failure
            // happened before any such entry.
            BDUtils.logDebugError("Scanner", "LOG_GEO: Error in getHashSignature for " + uppercaseName + " : " + ex.toString());
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;

    }

    /**
     * Reads until end of stream and keeps the whole entry in memory; the caller closes the stream.
     */
    private static byte[] readBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

        // The buffer size only sets the read chunk size and does not limit the total amount read.
        int bufferSize = 8092;
        byte[] buffer = new byte[bufferSize];

        int len;
        while ((len = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }

        return byteBuffer.toByteArray();
    }

    /**
     * Maps 0, 1 and 2 unchanged, 3 to 4 and 4 to 8, and 255 to -307, which interpretScanResult
     * reports as "malformed response". Any other value becomes 0, which interpretScanResult
     * reports as "clean"; for example, 3 gives 4 and then "adware".
     */
    public static int convertToScanStatus(int returnValue) {
        switch (returnValue) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 4;
            case 4:
                return 8;
            case 255:
                return -307;
            default:
                return 0;
        }
    }
}
