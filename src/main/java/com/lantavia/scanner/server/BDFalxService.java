/*
 * Runs scan requests inside a bound service that clients reach through a Messenger. A start
 * message builds ScanRequestParams, launches a FalxScanningThread on a shared cached thread pool
 * and records the task by request id. Stop and legacy-response messages look the task up by that
 * same id. Each task reports back through a FalxGlueCallback that holds the client Messenger
 * current when its scan started. The legacy path is a round trip: the callback sends
 * MSG_LEGACY_SCAN with a file list, and the client's MSG_LEGACY_SCAN_RESPONSE result is handed to
 * the matching task.
 */
package com.lantavia.scanner.server;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bd.android.connect.BDUtils;
import com.bd.android.connect.crash.ICrashReporter;
import com.lantavia.antimalware.falx.BDAVException;
import com.lantavia.antimalware.falx.BDAVSDK;
import com.lantavia.scanner.CustomizableAsyncTask;
import com.lantavia.scanner.ResultInfo;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BDFalxService extends Service {
  private static final String TAG = "ScannerFalx";

  /**
   * Codes 1003 to 1005 share this Messenger with codes 1 and 2 from BDScanService, so they must
   * stay distinct from those.
   */
  public final static int MSG_LEGACY_SCAN_RESPONSE = 1005;
  public final static int MSG_LEGACY_SCAN = 1004;
  public final static int MSG_REVERT_SCAN_V2 = 1003;

  /**
   * Static, so every instance of this service shares one pool; a cached pool creates threads on
   * demand, letting several scans run at once.
   */
  private static ExecutorService asyncExecutor = Executors.newCachedThreadPool();

  Messenger mMessenger = new Messenger(new FalxScanRequestHandler());
  /**
   * Overwritten by each MSG_START_SCAN; a scan already running keeps the Messenger its callback
   * captured.
   */
  Messenger mCaller;
  private ConcurrentHashMap<Integer, FalxScanningThread> hashMap = new ConcurrentHashMap<>();
  private BDAVSDK mAVSDK;

  /**
   * onCreate passes the value held at that moment to BDAVSDK, so a later setReporter changes only
   * the message logging.
   */
  private static ICrashReporter reporter;

  public static ICrashReporter getReporter() {
    return reporter;
  }

  public static void setReporter(ICrashReporter reporter) {
    BDFalxService.reporter = reporter;
  }

  public interface IFalxScanAccess extends BDScanService.IScanAccess {
    void legacyScan(ArrayList<String> fileStrings);
    void revertScanner(Throwable exception, String lastAnalyzedFile, ArrayList<String> target, int type);
  }

  public static class FalxGlueCallback extends BDScanService.GlueCallback implements IFalxScanAccess {
    FalxGlueCallback(Context context, int requestId, Messenger caller) {
      super(context, requestId, caller);
    }

    @Override
    public void legacyScan(ArrayList<String> fileStrings) {
      // The handler routes a MSG_LEGACY_SCAN_RESPONSE back to this scan only if it carries the
      // same request id.
      Message msg = Message.obtain(null, MSG_LEGACY_SCAN, 0, 0);
      Bundle data = new Bundle();

      data.putInt("request_id", scanRequestId);
      data.putStringArrayList("target", fileStrings);
      msg.setData(data);
      try {
        caller.send(msg);
      } catch (RemoteException e) {
        BDUtils.logDebugError(TAG, "legacyScan: RemoteException" + Log.getStackTraceString(e));
      }

    }

    @Override
    public void revertScanner(Throwable exception, String lastAnalyzedFile, ArrayList<String> target, int process) {
      // The exception travels through Bundle serialisation, which works because every Throwable is
      // Serializable.
      Message msg = Message.obtain(null, MSG_REVERT_SCAN_V2, 0, 0);
      Bundle data = new Bundle();

      data.putInt("request_id", scanRequestId);
      data.putSerializable("exception", exception);
      data.putString("last_file_md5", lastAnalyzedFile);
      data.putStringArrayList("target", target);
      data.putInt("scan_type", process);
      data.putInt("PID", android.os.Process.myPid());
      msg.setData(data);
      try {
        caller.send(msg);
      } catch (RemoteException e) {
        BDUtils.logDebugError(TAG, "revertScanner: RemoteException" + Log.getStackTraceString(e));
      }

    }
  }

  class FalxScanRequestHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {

      Bundle mBundle = msg.getData();

      switch (msg.what) {

        case BDScanService.MSG_START_SCAN:
          // Assign the caller;
          // will use it as a sender when responding to the client;
          mCaller = msg.replyTo;
          ScanRequestParams params = new ScanRequestParams(mBundle);

          BDUtils.logToFirebase(reporter, String.format(Locale.ENGLISH, "BDFalxService MSG_START_SCAN for %d", params.requestId));
          startScan(params);
          break;

        case BDScanService.MSG_STOP_SCAN:
          AbstractScanRequestParams abstractParams = new ScanRequestParams(mBundle);

          BDUtils.logToFirebase(reporter, String.format(Locale.ENGLISH, "BDFalxService MSG_STOP_SCAN for %d", abstractParams.requestId));
          stopScan(abstractParams.requestId);
          break;

        case MSG_LEGACY_SCAN_RESPONSE:
          LegacyResponseParams legacyParams = new LegacyResponseParams(mBundle);
          BDUtils.logToFirebase(reporter, String.format(Locale.ENGLISH, "BDFalxService MSG_LEGACY_SCAN_RESPONSE for %d", legacyParams.requestId));
          legacyScanResponse(legacyParams.requestId, legacyParams.result);
          break;

        default:
          super.handleMessage(msg);
          break;
      }
    }
  }

  @Override
  public void onCreate() {
    super.onCreate();
    mAVSDK = new BDAVSDK(this, reporter);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    if(mAVSDK != null) {
      try {
        // Errors from destroy are swallowed so shutdown carries on.
        mAVSDK.destroy();

      } catch (BDAVException e) {

      }
    }
  }

  @Override
  public boolean onUnbind(Intent intent) {
    // Returning false means the system does not call onRebind when clients bind again after all
    // have unbound.
    return false;
  }

  @Override
  public IBinder onBind(Intent intent) {
    BDUtils.logDebugDebug(TAG, "onBind done");
    return mMessenger.getBinder();
  }

  private void startScan(ScanRequestParams params) {
    CustomizableAsyncTask scanningThread = null;
    FalxGlueCallback callback = new FalxGlueCallback(this, params.requestId, mCaller);
    scanningThread = new FalxScanningThread(this, params, callback);
    // With packages [a, b, c], types 1 and 2 pass only {a}, so they need at least one package;
    // types 3 to 5 pass nothing; type 6 passes {a, b, c}. Any other type starts no task.
    switch (params.scanType) {
      case 1:
      case 2:
        scanningThread.executeOnExecutor(asyncExecutor, new String[]{params.packages.get(0)});
        break;
      case 3:
      case 4:
      case 5:
        scanningThread.executeOnExecutor(asyncExecutor, new String[0]);
        break;
      case 6:
        scanningThread.executeOnExecutor(asyncExecutor, params.packages.toArray(new String[params.packages.size()]));
        break;
    }

    // Stop and legacy-response messages are handled on the same handler thread, so any that arrive
    // after this start find the task here; a repeated request id replaces the earlier entry.
    hashMap.put(params.requestId, (FalxScanningThread) scanningThread);
  }

  private void stopScan(int id) {
    FalxScanningThread scanningThread = null;

    if (null != (scanningThread = hashMap.get(id))) {
      // An unknown id is ignored, and a cancelled task stays in the map.
      scanningThread.cancel(true);
    }
  }

  private void legacyScanResponse(int requestId, @NonNull ResultInfo result) {
    FalxScanningThread scanningThread = null;

    if (null != (scanningThread = hashMap.get(requestId))) {
      // A response whose request id has no task is dropped.
      scanningThread.onLegacyResponseReceived(result);
    }
  }

}
