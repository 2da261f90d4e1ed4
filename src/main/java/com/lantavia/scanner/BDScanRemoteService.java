/*
 * Runs a remote "scan" command delivered by intent: it checks the intent, parses the command
 * bundle, acknowledges the command to the server and, once that is acknowledged, reports status
 * "running" and starts a full scan through the shared Scanner. When the scan ends, ScanResponse
 * counts unresolved results, builds a JSON summary, reports "idle", then sends the summary, then
 * broadcasts the result list inside this app and stops the service. Each network step runs inside
 * the acknowledgement callback of the step before it, so the order is ack, running, scan, idle,
 * summary, broadcast, stop. The fields are set in onStartCommand and read later from those
 * callbacks.
 */
package com.lantavia.scanner;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import com.bd.android.connect.BDUtils;
import com.bd.android.connect.cloudcom.BdCloudCommResponse;
import com.bd.android.connect.commands.BdCommand;
import com.bd.android.connect.commands.CommandsManager;
import com.bd.android.shared.notifications.NotificationsUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BDScanRemoteService extends Service {

    /**
     * Scan callback created for each start command; onAck checks it before starting the scan.
     */
    private ScanResponse mScanResponse = null;
    private Scanner mScanner = null;

    private BdCommand mTask = null;
    /**
     * Used by ScanResponse to report status and summary, so it has to be set before the scan
     * starts; it is, because the scan only starts inside this manager's ack callback.
     */
    private CommandsManager mCommandsManager = null;

    @Override
    public void onCreate() {
        super.onCreate();

        // From API 26 the receiver starts this service with startForegroundService, so it has to
        // call startForeground soon after starting or the system stops it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(9999, NotificationsUtils.getForegroundServicesNotification(this, 0).build());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, a missing action or bundle, an action other than "scan", or a bundle that
        // does not parse into a command each stop the service without contacting the server.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }

        String action = intent.getAction();
        Bundle commandParams = intent.getBundleExtra("command");

        if (action == null || commandParams == null) {
            stopSelf();
            return START_NOT_STICKY;
        }

        if (!action.equals("scan")) {
            stopSelf();
            return START_NOT_STICKY;
        }

        mTask = CommandsManager.parseBundle(commandParams);
        if (mTask == null) {
            stopSelf();
            return START_NOT_STICKY;
        }

        mScanner = Scanner.getInstance();
        mScanResponse = new ScanResponse();
        mCommandsManager = new CommandsManager(BDScanRemoteService.this);
        // Nothing else happens until the server acknowledges the command; the scan is started from
        // onAck.
        mCommandsManager.ackAsync(mTask, null, new CommandsManager.CommandsListener() {
            @Override
            public void onAck(BdCloudCommResponse response) {
                // Both fields were assigned just above, so normally the scan starts here;
                // otherwise "idle" is reported and the service stops once that report is
                // acknowledged.
                if (mScanner != null && mScanResponse != null) {
                    //report the scan as running and start it
                    mCommandsManager.reportStatusAsync("scan", "running", Scanner.getAppID(), null);
                    mScanner.ScanAll(mScanResponse);
                } else {
                    //Stopping remote service
                    mCommandsManager.reportStatusAsync("scan", "idle", Scanner.getAppID(), new CommandsManager.CommandsListener() {
                        @Override
                        public void onAck(BdCloudCommResponse response) {
                            stopSelf();
                        }

                        @Override
                        public void onRegister(String regId) {
                        }
                    });
                }
            }

            @Override
            public void onRegister(String regId) {

            }
        });

        // The system will not recreate the service with a null intent if it is killed while a scan
        // runs.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Only started, never bound, so binding returns no interface.
        return null;
    }

    /**
     * Receives the scan result and turns it into status, summary and broadcast calls, in that
     * order.
     */
    private class ScanResponse implements IResponseScan {
        @Override
        public void ResponseScanFinished(final ArrayList<ResultInfo> resultScan) {
            // A null or empty list, or a null first entry, means nothing to report: "idle" is
            // sent, then the service stops, with no summary and no broadcast.
            if (resultScan == null || resultScan.size() == 0 || resultScan.get(0) == null) {
                mCommandsManager.reportStatusAsync("scan", "idle", Scanner.getAppID(), new CommandsManager.CommandsListener() {
                    @Override
                    public void onAck(BdCloudCommResponse response) {
                        stopSelf();
                    }

                    @Override
                    public void onRegister(String regId) {
                    }
                });
                return;
            }

            int unresolvedObjects = 0;
            JSONObject taskSummary = new JSONObject();
            JSONArray unresolvedDetails = new JSONArray();
            for (ResultInfo r : resultScan) {
                switch (r.result) {
                    // The first -308 result ends processing: "idle" is reported and the service
                    // stops, so entries counted before it are never summarized.
                    case -308:
                        mCommandsManager.reportStatusAsync("scan", "idle", Scanner.getAppID(), new CommandsManager.CommandsListener() {
                            @Override
                            public void onAck(BdCloudCommResponse response) {
                                stopSelf();
                            }

                            @Override
                            public void onRegister(String regId) {
                            }
                        });
                        return;

                    case 4://SS_INCOMPLETENESS
                    case 8://SS_DEVICEINCOMPLETENESS
                    case 1://SS_SHOULDBESCANNEDBY32
                    case 2://SS_SHOULDBESCANNEDBY_64
                        // At most 16 details are kept (counter values 0 through 15), but the
                        // counter keeps rising, so with 20 unresolved entries the details array
                        // holds 16 and apps_unresolved is 20.
                        if (unresolvedObjects <= 15) {
                            JSONObject objectData = new JSONObject();
                            try {
                                objectData.put("path", r.sPackage);
                                objectData.put("threat", r.sThreatName);
                                unresolvedDetails.put(objectData);
                            } catch (JSONException e) {
                            }
                        }
                        unresolvedObjects++;
                        break;

                    default:
                        break;
                }
            }
            // If any put fails, the summary becomes null, and after the "idle" ack the service
            // stops without sending a summary or a broadcast.
            try {
                taskSummary.put("apps_unresolved", unresolvedObjects);
                taskSummary.put("details_unresolved", unresolvedDetails);
                taskSummary.put("scanned_apps", resultScan.size());
            } catch (JSONException e) {
                taskSummary = null;
            }
            // A final copy is needed because the anonymous listener below captures it.
            final JSONObject finalTaskSummary = taskSummary;

            mCommandsManager.reportStatusAsync("scan", "idle", Scanner.getAppID(), new CommandsManager.CommandsListener() {
                @Override
                public void onAck(BdCloudCommResponse response) {
                    if (finalTaskSummary != null) {
                        mCommandsManager.reportSummaryAsync("scan", finalTaskSummary, Scanner.getAppID(), new CommandsManager.CommandsListener() {
                            @Override
                            public void onAck(BdCloudCommResponse response) {
                                // setPackage limits the broadcast to this app; the extra carries
                                // the whole result list, not just the unresolved entries.
                                Intent intent = new Intent("com.lantavia.scanner.ON_REMOTE_SCAN_RESULT");
                                intent.setPackage(getPackageName());
                                intent.putExtra("RESULT_LIST", resultScan);

                                BDUtils.logToFirebase(Scanner.getInstance().getCrashReporter(), "BDScanRemoteService.listSize=" + resultScan.size());
                                sendBroadcast(intent);

                                // The service stops only after the summary is acknowledged and the
                                // broadcast is sent.
                                stopSelf();
                            }

                            @Override
                            public void onRegister(String regId) {
                            }
                        });
                    } else {
                        stopSelf();
                    }
                }

                @Override
                public void onRegister(String regId) {
                }
            });
        }

        /**
         * Progress updates are not reported to the server.
         */
        @Override
        public void ResponseScanInProgress(int processed, String sAppInScan, int threatsFound) {
        }
    }
}
