/*
 * Serves scans to clients bound through a Messenger. MSG_START_SCAN creates a ScanningThread with
 * a GlueCallback tied to the message's replyTo, runs it on a shared cached thread pool and stores
 * it by request id. MSG_STOP_SCAN cancels that task and removes its entry. GlueCallback turns the
 * task's callbacks into messages for the client, each carrying request_id. onCreate clears
 * leftover scan cache files before any request arrives.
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

import com.bd.android.connect.BDUtils;
import com.lantavia.scanner.CustomizableAsyncTask;
import com.lantavia.scanner.IResponseScan;
import com.lantavia.scanner.ResultInfo;
import com.lantavia.scanner.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BDScanService extends Service{

  /**
   * The Falx service handles codes 1 and 2 for the same requests, so changing them changes both
   * protocols.
   */
  public static final int MSG_START_SCAN = 1;
  public static final int MSG_STOP_SCAN = 2;
  public static final int MSG_SCAN_PROGRESS = 3;
  public static final int MSG_SCAN_FINISHED = 4;
  public static final int MSG_SCAN_ADD_UPLOAD_RECORD = 5;
  public static final int MSG_SCAN_START_UPLOAD = 6;

  private static ExecutorService asyncExecutor = Executors.newCachedThreadPool();

  private Messenger mMessenger = new Messenger(new ScanRequestHandler());

  private ConcurrentHashMap<Integer, ScanningThread> runningThreadsMap = new ConcurrentHashMap<>();


  public interface IScanAccess extends IResponseScan {
    void addUploadRecord(ResultInfo result);
    void startUpload();
  }

  public static class GlueCallback implements IScanAccess {
    int scanRequestId;
    Messenger caller;
    protected Context mContext;

    /**
     * Set by the two-argument progress call and forwarded only with the next three-argument one;
     * both start at 0, so progress sent before any count update reports 0 of 0.
     */
    private int mScannedCount = 0;
    private int mToScanCount = 0;

    GlueCallback(Context context, int requestId, Messenger caller) {
      this.mContext = context;
      scanRequestId = requestId;
      this.caller = caller;
    }

    @Override
    public void addUploadRecord(ResultInfo result) {
      // Only results with snd set are forwarded; others are dropped without a message.
      if (!result.snd)
        return;

      Message msg = Message.obtain(null, MSG_SCAN_ADD_UPLOAD_RECORD, 0, 0);
      Bundle data = new Bundle();

      data.putInt("request_id", scanRequestId);
      data.putSerializable("result", result);
      msg.setData(data);
      try {
        // With no reply Messenger the message is silently dropped; a RemoteException, such as from
        // a dead client, is printed only when BDUtils.DEBUG is set.
        if (caller != null)
          caller.send(msg);
      } catch (RemoteException e) {
        if (BDUtils.DEBUG)
          e.printStackTrace();
      }
    }

    @Override
    public void startUpload() {
      Message msg = Message.obtain(null, MSG_SCAN_START_UPLOAD, 0, 0);
      Bundle data = new Bundle();

      data.putInt("request_id", scanRequestId);
      msg.setData(data);
      try {
        if (caller != null)
          caller.send(msg);
      } catch (RemoteException e) {
        if (BDUtils.DEBUG)
          e.printStackTrace();
      }
    }

    @Override
    public void ResponseScanInProgress(int scannedCount, int toScanCount) {
      mScannedCount = scannedCount;
      mToScanCount = toScanCount;
    }

    @Override
    public void ResponseScanInProgress(int actionType, String packageAnalyzed, int progress) {
      Message msg = Message.obtain(null, MSG_SCAN_PROGRESS, 0, 0);
      Bundle data = new Bundle();

      data.putInt("request_id", scanRequestId);
      data.putInt("action_type", actionType);
      data.putString("package_analyzed", packageAnalyzed);
      data.putInt("progress", progress);

      data.putInt("SCANNED_COUNT", mScannedCount);
      data.putInt("TO_SCAN_COUNT", mToScanCount);

      msg.setData(data);
      try {
        if (caller != null)
          caller.send(msg);
      } catch (RemoteException e) {
        if (BDUtils.DEBUG)
          e.printStackTrace();
      }
    }

    @Override
    public void ResponseScanFinished(ArrayList<ResultInfo> results) {
      Message msg = Message.obtain(null, MSG_SCAN_FINISHED, 0, 0);
      Bundle data = new Bundle();

      data.putInt("request_id", scanRequestId);

      // The results go to Utils.writeResultsToFile rather than into the bundle, so the message
      // carries only request_id.
      Utils.writeResultsToFile(mContext, scanRequestId, results);

      msg.setData(data);
      try {
        if (caller != null)
          caller.send(msg);
      } catch (RemoteException e) {
        if (BDUtils.DEBUG)
          e.printStackTrace();
      }
    }
  }

  private class ScanRequestHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {

      Bundle mBundle = msg.getData();
      // Parsed for every message, including unknown codes, before the switch.
      ScanRequestParams params = new ScanRequestParams(mBundle);

      switch (msg.what) {
        case BDScanService.MSG_START_SCAN:
          // Each scan gets its own callback bound to this message's replyTo, so each client
          // receives only its own scan's messages.
          GlueCallback callback = new GlueCallback(BDScanService.this, params.requestId, msg.replyTo);
          CustomizableAsyncTask<Void, Object, List<ResultInfo>> scanningThread = new ScanningThread(BDScanService.this, params, callback);
          scanningThread.executeOnExecutor(asyncExecutor);
          // A repeated request id replaces the earlier map entry.
          runningThreadsMap.put(params.requestId, (ScanningThread) scanningThread);
          break;

        case BDScanService.MSG_STOP_SCAN:

          ScanningThread thread = runningThreadsMap.get(params.requestId);
          if(thread != null)
            thread.cancel(true);
          // Removal also runs when no task was found; for an unknown id it changes nothing.
          runningThreadsMap.remove(params.requestId);
          break;

        default:
          super.handleMessage(msg);
          break;
      }
    }
  }


  @Override
  public void onCreate() {
    // Empties the scan cache directory each time the service is created.
    CacheDir.initScanning(this);
  }

  @Override
  public IBinder onBind(Intent intent) {
    return mMessenger.getBinder();
  }
}
