/*
 * Decides which scanner engine the app uses and reports fallbacks to the cloud.
 * queryScannerToUseSync sends device details as a Nimbus control request, stores the answer's "f"
 * field in a private preferences file and passes the whole answer to BDAVSDK.handleCtrl.
 * reportFallbackSync sends a second kind of control request describing a fallback, its reason and
 * its exception chain. The same preferences file keeps a counter of started but unfinished scans
 * and the last core version seen; every access to that counter is synchronized on
 * scanCounterMutex. The Sync methods block on network I/O, so reportFallback and
 * reportFallbackAsync run them on new threads.
 */
package com.lantavia.scanner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bd.android.connect.BDUtils;
import com.bd.android.shared.Nimbus;
import com.bd.android.shared.NimbusBinaryResponse;
import com.bd.android.connect.crash.ICrashReporter;
import com.lantavia.antimalware.falx.BDAVSDK;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Locale;

import org.joda.time.DateTimeUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScannerHelper {
  private static final boolean DEBUG = false;

  public static final String SCANNER_PREF_FILE = "scanner_to_use.xml";
  public static final String KEY_SCANNER_TYPE = "key_scanner";
  public static final String KEY_SCAN_COUNTER = "key_scan_counter";
  public static final String KEY_BDCORE_VERISON = "key_bdcore_version";

  public static final String SCANNER_FALX = "falx";
  public static final String SCANNER_LEGACY = "legacy";

  private static final String TAG = "ScannerHelper";
  /**
   * Keeps the read-increment-write steps on the scan counter from interleaving between threads of
   * this process.
   */
  private static final Object scanCounterMutex = new Object();

  /**
   * Values stored under KEY_SCANNER_TYPE; DEFAULT_SCANNER applies when nothing has been stored
   * yet.
   */
  public static final int USE_FALX_SCANNER = 1;
  public static final int USE_LEGACY_SCANNER = 0;
  public static final int USE_SCANNER_UNDECIDED = -1;

  public static final int DEFAULT_SCANNER = USE_FALX_SCANNER;

  /**
   * Source retention only, so the annotation has no effect at runtime.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface ScannerToUse {}


  /* Asks the cloud which scanner to use, stores the decision and applies the returned control settings. */
  @SuppressLint("CommitPrefEdits")
  public static void queryScannerToUseSync(@NonNull Context context, @Nullable ICrashReporter crashLog) {
    JSONObject request = new JSONObject();
    String deviceId = BDUtils.getDeviceIDmd5(context);
    try {

      // The device id is optional; when it is null the "d" key is simply left out.
      if (deviceId != null) {
        request.put("d", deviceId.toLowerCase(Locale.ENGLISH));
      }
      request.put("a", getCPUABI());
      request.put("v", BDUtils.getRunningAppVersionCode(context));
      request.put("p", context.getPackageName());

      BDUtils.logDebugInfo(TAG, "queryScannerToUseSync: getFalxVersion=" + BDAVSDK.getVersion());

      request.put("fv", BDAVSDK.getVersion());
      request.put("dm", Build.MODEL);

    } catch (JSONException e) {
      BDUtils.logDebugError(TAG, Log.getStackTraceString(e));
      BDUtils.reportToFirebase(crashLog, e);
      return;
    }

    BDUtils.logDebugInfo("Nimbus", "queryScannerToUseSync : " + request.toString());

    // Request type 4097 wraps the JSON text as bytes in the platform default charset; type 4098 is
    // used for fallback reports.
    NimbusBinaryResponse nimbusRes = Nimbus.queryCloud(
            new byte[][]{Nimbus.createCTRLRequest((short) 4097, request.toString().getBytes())},
            Nimbus.getNimbusService().getBytes(),
            Nimbus.getNimbusHost());

    JSONObject response = null;

    // Only a 200 status is decoded, and only the first response in the array is read.
    if (nimbusRes.statusCode == 200) {
      response = Nimbus.decodeCRTLResponse(nimbusRes.responses[0]);
    } else {
      BDUtils.reportToFirebase(crashLog,
              new RuntimeException("error on cloud query, not taking any decision, error=" + nimbusRes.statusCode));
    }

    if (response != null) {
      // A missing "f" yields -1 and leaves the stored choice and its timestamp untouched; for
      // example {"f":0} stores 0, which selects the legacy scanner.
      int whichScanner = response.optInt("f", USE_SCANNER_UNDECIDED);
      if (whichScanner != USE_SCANNER_UNDECIDED) {
        BDUtils.logDebugInfo("INS", "cloud says to use scanner: " + (whichScanner == USE_LEGACY_SCANNER ? SCANNER_LEGACY : SCANNER_FALX));
        context.getSharedPreferences(SCANNER_PREF_FILE, Context.MODE_PRIVATE)
                .edit()
                .putInt(KEY_SCANNER_TYPE, whichScanner)
                .apply();

        SettingsManager.getInstance(context).setLastQueryScannerToUseTimestamp(DateTimeUtils.currentTimeMillis());

      }

      // Runs for any decoded response, even one without an "f" field.
      BDAVSDK.handleCtrl(context, response, crashLog);

      return;

    } else {
      // Reached on a non-200 status or when decoding returns null; nothing is stored and
      // handleCtrl is not called.
      BDUtils.logDebugInfo("INS", "error on cloud query, not taking any decision.");
    }
  }

  public static void reportFallback(@NonNull Context context,
                                    Throwable exception,
                                    @Nullable String reason,
                                    @Nullable ICrashReporter crashLog) {

    // Passing null for the core version makes reportFallbackSync use the last version saved by
    // persistScanStarted.
    new Thread(() -> reportFallbackSync(context, null, exception, reason, crashLog)).start();
  }

  public static void reportFallbackAsync(@NonNull Context context, @Nullable ICrashReporter crashLog) {
    new Thread(() -> reportFallbackSync(context, null, null, null, crashLog)).start();
  }

  /**
   * Builds nested JSON with keys n (class name), m (message), s (stack frames) and c (cause),
   * recursing through the cause chain; for example an IOException caused by an EOFException gives
   * an object whose "c" holds the EOFException. A null exception yields null, so the caller leaves
   * out "ex".
   */
  private static JSONObject jsonifyException(Throwable exception) throws JSONException {
    if (exception == null) {
      return null;
    }

    JSONObject exceptionJson = new JSONObject();
    exceptionJson.put("n", exception.getClass().getName());
    exceptionJson.put("m", exception.getMessage());

    StackTraceElement st[] = exception.getStackTrace();
    if (st != null) {
      JSONArray stJson = new JSONArray();
      for (StackTraceElement el : st) {
        stJson.put(el.toString());
      }
      exceptionJson.put("s", stJson);
    }

    JSONObject cause = jsonifyException(exception.getCause());
    if (cause != null) {
      exceptionJson.put("c", cause);
    }

    return exceptionJson;

  }

  /**
   * Lists Build.SUPPORTED_ABIS in the platform's preference order.
   */
  private static JSONArray getCPUABI() {
    JSONArray abisJson = new JSONArray();
    String[] abis = Build.SUPPORTED_ABIS;
    for (String abi: abis) {
      abisJson.put(abi);
    }
    return abisJson;
  }

  /**
   * Blocks on the network, so it must not be called on the main thread; the wrappers above start
   * their own threads.
   */
  public static void reportFallbackSync(@NonNull Context context,
                                        @Nullable String bdcoreVersion,
                                        @Nullable Throwable exception,
                                        @Nullable String reason,
                                        @Nullable ICrashReporter crashLog) {
    BDUtils.logDebugDebug("fallback", "reporting fallback");
    JSONObject request = new JSONObject();

    try {
      // The version falls back in order: the argument if non-empty, then the last stored version,
      // then a fixed placeholder text.
      if (bdcoreVersion == null || bdcoreVersion.isEmpty()) {
        bdcoreVersion = getLastBDCoreVersionUsed(context);
        if (bdcoreVersion == null) {
          bdcoreVersion = "unknown bdcore version";
        }
      }

      JSONObject fallbackException = jsonifyException(exception);
      JSONArray cpuABI = getCPUABI();

      request.put("av", context.getApplicationContext().getPackageName() + "_" + BDUtils.getRunningAppVersionCode(context));
      // putOpt skips a null reason, so "m" appears only when one is given.
      request.putOpt("m", reason);
      request.put("t", System.currentTimeMillis());
      request.put("v", bdcoreVersion);
      String deviceId = BDUtils.getDeviceIDmd5(context);

      if (deviceId != null) {
        request.put("d", deviceId.toLowerCase(Locale.ENGLISH));
      }
      request.put("a", cpuABI);

      BDUtils.logDebugInfo(TAG, "reportFallbackSync: getFalxVersion=" + BDAVSDK.getVersion());
      request.put("fv", BDAVSDK.getVersion());

      request.put("dm", Build.MODEL);
      request.put("os", Build.VERSION.SDK_INT);
      if (fallbackException != null) {
        request.put("ex", fallbackException);
      }
    } catch (JSONException e) {
      BDUtils.logDebugError(TAG, Log.getStackTraceString(e));
      BDUtils.reportToFirebase(crashLog, e);
      return;
    }
    NimbusBinaryResponse nimbusRes = Nimbus.queryCloud(
            new byte[][]{Nimbus.createCTRLRequest((short) 4098, request.toString().getBytes())},
            Nimbus.getNimbusService().getBytes(),
            Nimbus.getNimbusHost());

    // The decoded answer is not used; only a failure status is reported, together with its error
    // text.
    if (nimbusRes.statusCode == 200) {
      Nimbus.decodeCRTLResponse(nimbusRes.responses[0]);
    } else {
      BDUtils.reportToFirebase(crashLog, new RuntimeException("reportFallbackSync cloud said ERROR(" + nimbusRes.statusCode + "): " + nimbusRes.error));
      BDUtils.logDebugDebug("fallback", "cloud said ERROR(" + nimbusRes.statusCode + "): " + nimbusRes.error);
    }
  }

  public static int getScannerToUse(@NonNull Context context) {
    SharedPreferences sharedPref = context.getSharedPreferences(SCANNER_PREF_FILE, Context.MODE_PRIVATE);
    // Returns whatever was last stored, or 1 (the Falx scanner) if no value has been saved yet.
    return sharedPref.getInt(KEY_SCANNER_TYPE, DEFAULT_SCANNER);
  }

  public static void saveScannerToUse(@NonNull Context context, int value) {
    SharedPreferences sharedPref = context.getSharedPreferences(SCANNER_PREF_FILE, Context.MODE_PRIVATE);
    sharedPref.edit()
            .putInt(KEY_SCANNER_TYPE, value)
            .apply();
  }

  public static void persistScanStarted(@NonNull Context context, @Nullable String bdCoreVersion) {
    SharedPreferences sharedPref = context.getSharedPreferences(SCANNER_PREF_FILE, Context.MODE_PRIVATE);
    // Counts a scan start: after two starts and one stop the counter reads 1. An empty or null
    // version keeps the previously stored one.
    synchronized (scanCounterMutex) {
      int scanCount = sharedPref.getInt(KEY_SCAN_COUNTER, 0);
      scanCount++;
      SharedPreferences.Editor editor = sharedPref.edit();
      editor.putInt(KEY_SCAN_COUNTER, scanCount);
      if (bdCoreVersion != null && !bdCoreVersion.isEmpty()) {
        editor.putString(KEY_BDCORE_VERISON, bdCoreVersion);
      }
      editor.apply();
    }
  }

  public static void persistScanStopped(@NonNull Context context) {
    SharedPreferences sharedPref = context.getSharedPreferences(SCANNER_PREF_FILE, Context.MODE_PRIVATE);
    synchronized (scanCounterMutex) {
      int scanCount = sharedPref.getInt(KEY_SCAN_COUNTER, 0);
      // There is no floor, so more stops than starts drive the counter below zero.
      scanCount--;
      sharedPref.edit().putInt(KEY_SCAN_COUNTER, scanCount).apply();
    }
  }

  public static int getIncompleteScans(@NonNull Context context) {
    int ret = 0;
    SharedPreferences sharedPref = context.getSharedPreferences(SCANNER_PREF_FILE, Context.MODE_PRIVATE);
    synchronized (scanCounterMutex) {
      // A value above zero means more scan starts than stops were recorded.
      ret = sharedPref.getInt(KEY_SCAN_COUNTER, 0);
    }
    return ret;
  }

  public static void resetIncompleteScans(@NonNull Context context) {
    SharedPreferences sharedPref = context.getSharedPreferences(SCANNER_PREF_FILE, Context.MODE_PRIVATE);
    synchronized (scanCounterMutex) {
      sharedPref.edit().putInt(KEY_SCAN_COUNTER, 0).apply();
    }
  }

  private static String getLastBDCoreVersionUsed(@NonNull Context c) {
    String bdcoreVersion = null;
    SharedPreferences sharedPref = c.getSharedPreferences(SCANNER_PREF_FILE, Context.MODE_PRIVATE);
    synchronized (scanCounterMutex) {
      // Returns null when persistScanStarted has never stored a non-empty version.
      bdcoreVersion = sharedPref.getString(KEY_BDCORE_VERISON, null);
    }

    return bdcoreVersion;
  }
}
