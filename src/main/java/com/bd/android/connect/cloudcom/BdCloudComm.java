package com.bd.android.connect.cloudcom;

import android.content.Context;

import com.bd.android.connect.BDUtils;
import com.bd.android.connect.crash.ICrashReporter;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client of the connect cloud. A JSON-RPC request names a service (the URL path under the server)
 * and a method, and carries the params with the addressing data of the app (its PDI) as
 * "connect_source". Requests go out through BdCloudCommWrapper to the server set by
 * setServerName, else to the dispatch list saved in the settings. The system property
 * {@code connect.cloud.address}, when set, takes the place of the server (tests point it at the
 * connect cloud stand-in on loopback).
 */
public class BdCloudComm {

    public interface ResponseCallback {
        void onResponseCallback(BdCloudCommResponse response);
    }

    /**
     * Shared by every instance. A cached pool gives each concurrent request a thread and reuses
     * idle ones, so async callbacks run on pool threads.
     */
    private static final ExecutorService sAsyncExecutor = Executors.newCachedThreadPool();
    /**
     * JSON-RPC ids start at 1 and rise per process across all instances; getAndIncrement keeps
     * them unique between threads.
     */
    private static final AtomicInteger sRequestId = new AtomicInteger(1);
    private static ICrashReporter sReporter;

    private String mServerName;

    /**
     * Keeps the context for the cloud settings (client id, UUID, dispatch list); each SDK calls it
     * when it starts.
     */
    public static void initialize(Context context) {
        // The application context is handed over, not the caller's, so no activity is held by the
        // settings.
        BdCloudCommSettings.getInstance(context.getApplicationContext());
    }

    public static void setCrashReporter(ICrashReporter reporter) {
        sReporter = reporter;
    }

    static void report(Throwable t) {
        BDUtils.reportToFirebase(sReporter, t);
    }

    static void reporterLog(String message) {
        BDUtils.logToFirebase(sReporter, message);
    }

    public void setServerName(String serverName) {
        mServerName = serverName;
    }

    private Set<String> getServers() {
        // The property wins over both setServerName and the dispatch list; an empty value counts
        // as unset.
        String override = System.getProperty("connect.cloud.address");
        if (override != null && !override.isEmpty()) {
            return Collections.singleton(override);
        }
        if (mServerName != null) {
            return Collections.singleton(mServerName);
        }
        Set<String> dispatch = BdCloudCommSettings.getInstance().getDispatchList();
        // An empty set makes request answer -1 without any network call.
        return dispatch == null ? new LinkedHashSet<String>() : dispatch;
    }

    /**
     * Posts a raw payload (as the Nimbus cloud takes it) to the server; the wrapper sends it as
     * the body.
     */
    public BdCloudCommResponse request(String api, String payload, String contentType) {
        Set<String> servers = getServers();
        if (servers.isEmpty()) {
            // Code -1 with a JSON error body is the "no server" answer; no request is sent.
            return new BdCloudCommResponse(-1, "{\"error\":\"no server\"}");
        }
        // A null api is sent as the empty path.
        return new BdCloudCommWrapper(servers).request(api == null ? "" : api, payload);
    }

    /**
     * Posts the content of a request file (the scan cache writes the Nimbus batches to files).
     */
    public BdCloudCommResponse request(String api, java.io.File payload, String contentType) {
        try {
            // The whole file is read into memory and decoded as UTF-8. On a read error the failure
            // is reported and null is returned, unlike the -1 answer for no server.
            return request(api, new String(java.nio.file.Files.readAllBytes(payload.toPath()), "UTF-8"), contentType);
        } catch (java.io.IOException e) {
            report(e);
            return null;
        }
    }

    /**
     * Plain JSON call (the account services under "user/"): the params are the body and the
     * answer is a JSON object with a "status".
     */
    public BdCloudCommResponse request(String api, JSONObject params) {
        // A null params posts the empty object "{}".
        return request(api, params == null ? "{}" : params.toString(), "application/json");
    }

    public BdCloudCommResponse request(String service, String method, JSONObject params, JSONObject pdi) {
        JSONObject body = new JSONObject();
        try {
            // Copied through its text, so adding connect_source never changes the caller's object.
            JSONObject rpcParams = params == null ? new JSONObject() : new JSONObject(params.toString());
            // Without a PDI the params go out with no connect_source.
            if (pdi != null) {
                rpcParams.put("connect_source", pdi);
            }
            body.put("id", sRequestId.getAndIncrement());
            body.put("jsonrpc", "2.0");
            body.put("method", method);
            body.put("params", rpcParams);
        } catch (JSONException e) {
            report(e);
            return null;
        }
        return request(service, body.toString(), "application/json");
    }

    public void requestAsync(final String service, final String method, final JSONObject params, final JSONObject pdi,
                             final ResponseCallback callback) {
        // The callback runs on a pool thread, with null when the body could not be built or the
        // file read failed.
        sAsyncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                BdCloudCommResponse response = request(service, method, params, pdi);
                if (callback != null) {
                    callback.onResponseCallback(response);
                }
            }
        });
    }
}
