/*
 * Uploads each stored MII protocol file as a form post to a region-specific HTTPS endpoint, and
 * deletes a file once the server answers 200 and the response has been read in full. Static
 * settings (consent, region, version name and debug flag) are set through init and shared by every
 * instance. transmit binds a context, listener and job parameters, then runs executeTransmission.
 * Before uploading, the last written protocol is rewritten: detections whose file or package is
 * gone get their sigapp counter raised and the resolved path appended. A static running flag stops
 * a second run from starting while one is in progress, and finishMiiTransmit clears it and tells
 * the listener to stop the job.
 */
package de.melteza.mii;

import android.app.job.JobParameters;
import android.content.Context;
import android.text.TextUtils;

import de.melteza.mii.storage.InternalMiiStorageAccessor;
import de.melteza.mii.storage.MiiStorageAccessor;
import de.melteza.mobile.modularlog.api.Flow;
import de.melteza.mobile.modularlog.api.facade.Log;
import de.melteza.mobile.packagemanager.AndroidPackageManager;

import io.sentry.instrumentation.file.SentryFileReader;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import javax.net.ssl.HttpsURLConnection;

/**
 * Uploads the stored MII protocol files to the server.
 */

public class Transmitter {


    /**
     * True only when the newer init receives exactly "yes", or when the deprecated init passes
     * true; read through isTelemetryAllowed().
     */
    private static boolean isTelemetryAllowed = false;

    /**
     * Substituted for the region placeholder in the upload URL.
     */
    private static String serverRegion = "europ";

    /**
     * Static, so it guards runs across all instances, not just the one being called.
     */
    private static volatile boolean mIsRunning = false;

    private Context mContext;
    private ProtocolTransmitterServiceListener mListener;
    /**
     * Handed back unchanged to the listener's stopService when a run finishes.
     */
    private JobParameters mParams;
    private static boolean isDebugMode = false;
    private static String versionName = "";
    /**
     * Holds "yes", "no" or UNDEFINED; only the newer init writes it, so the deprecated init leaves
     * the previous answer in place.
     */
    private static String telemetryConsent = ProtocolTransmitter.UNDEFINED;
    /**
     * Per-run status text, reset at the start of executeTransmission and written to a send report
     * file only in debug mode.
     */
    private String send_status_log = "";
    private MiiStorageAccessor miiStorageAccessor;


    /**
     * Sets the allowed flag directly without touching telemetryConsent, so isTelemetryDenied and
     * isTelemetryUndefined keep reporting whatever the newer init last stored.
     */
    @Deprecated
    public static void init(boolean isTelemetryAllowed, String serverRegion, String versionName, boolean isDebugMode) {
        Transmitter.isTelemetryAllowed = isTelemetryAllowed;
        Transmitter.serverRegion = serverRegion;
        Transmitter.versionName = versionName;
        Transmitter.isDebugMode = isDebugMode;
    }

    /**
     * @param telemetryConsent the user's answer to the telemetry question ("yes" or "no"), or
     *                         ProtocolTransmitter.UNDEFINED before the question was answered
     */
    public static void init(String telemetryConsent, String serverRegion, String versionName, boolean isDebugMode) {
        // A null answer is stored as UNDEFINED, so isTelemetryUndefined reports true for it.
        Transmitter.telemetryConsent = telemetryConsent != null ? telemetryConsent : ProtocolTransmitter.UNDEFINED;
        // The comparison is case-sensitive, so "Yes" or null leave telemetry disallowed.
        init("yes".equals(telemetryConsent), serverRegion, versionName, isDebugMode);
    }

    public static boolean isTelemetryDenied() {
        return "no".equals(telemetryConsent);
    }

    public static boolean isTelemetryUndefined() {
        return ProtocolTransmitter.UNDEFINED.equals(telemetryConsent);
    }

    public static void setIsDebugMode(boolean debugMode) {
        isDebugMode = debugMode;
    }

    /**
     * Must run before executeTransmission, which relies on the context, listener and storage
     * accessor set here.
     */
    public void transmit(Context context, ProtocolTransmitterServiceListener listener, JobParameters params) {
        mContext = context;
        mListener = listener;
        mParams = params;
        miiStorageAccessor = new InternalMiiStorageAccessor(mContext);
        executeTransmission();
    }


    public static boolean isTelemetryAllowed() {
        return isTelemetryAllowed;
    }

    private synchronized boolean isRunning() {
        return mIsRunning;
    }

    private synchronized void setRunning(boolean running) {
        mIsRunning = running;

    }

    /**
     * Copies the response body line by line into the debug log and closes the stream. Returns true
     * only if the whole body was read without an IOException, and executeTransmission folds that
     * result into its success check.
     */
    private boolean writeResponseToLog(InputStream inputStream) {
        boolean success = false;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
            String line;
            while ((line = reader.readLine()) != null) {
                Log.debug(Flow.MII, getClass(), line);
            }
            success = true;
        } catch (IOException e) {
            Log.error(Flow.MII, getClass(), "Failed to write stream to log.", e);
        }
        return success;
    }

    // If the detected file is gone (or is a directory), bumps the sigapp counter by 2 and appends the resolved path
    private String refactorSigApp(String sigApp, HashMap<String, String> storagePackages, String filePath)
    {
        // An empty sigapp comes back empty, and setValueForTags then leaves the empty element as
        // it was.
        if(TextUtils.isEmpty(sigApp))
            return "";

        // A package name is swapped for its installed APK path before the existence check.
        boolean bIsPackage = isPathPackage(filePath);
        if(bIsPackage) {
            filePath = getApkPathFromPackage(filePath, storagePackages);
        }
        // A path counts as present only if it exists and is not a directory; in that case the
        // sigapp value is returned unchanged.
        boolean bFpExist = new File(filePath).exists() && (!new File(filePath).exists() || !new File(filePath).isDirectory());
        if (bFpExist) {
            return sigApp;
        }
        // Example: "a:b:3[old]" splits into "a:b:3" and "old]", the counter 3 becomes 5, and the
        // result is "a:b:5[" plus the path plus "]". Any text after the third colon field and the
        // old bracket content are dropped. Values without "[" or with fewer than three colon
        // fields come back unchanged.
        String[] sigSpt = sigApp.split("\\[");
        if(sigSpt.length > 1) {
            String[] sftp = sigSpt[0].split(":");
            if(sftp.length > 2) {
                boolean endsWithBracket = sigApp.endsWith("]");
                // A non-numeric third field throws NumberFormatException, which
                // setMiiFlagHasBeenRemoved catches, so the protocol file is not rewritten.
                int intSig = Integer.parseInt(sftp[2]);
                sftp[2] = String.valueOf(intSig + 2);
                sigApp = sftp[0] + ":" + sftp[1] + ":" + sftp[2];
                if(endsWithBracket) {
                    sigApp += "[" + filePath + "]";
                } else {
                    sigApp += "[" + filePath;
                }
            }
        }
        return sigApp;
    }

    private boolean isPathPackage(String path)
    {
        // A string with no separator but with a dot, such as "com.app.x", is treated as a package
        // name rather than a file path.
        return !path.contains(File.separator) && path.contains(".");
    }

    /**
     * Looks the name up in the package-to-sourceDir map built in executeTransmission. Known
     * packages come back as the absolute APK path; unknown names and real paths come back as
     * given.
     */
    private String getApkPathFromPackage(String filePath, HashMap<String, String> storagePackages) {
        String apkPath = null;
        if(filePath != null && filePath.contains(".") && !filePath.contains("/")) {
            // has not file path but maybe a package name -> search apk path
            apkPath = storagePackages.get(filePath);
        }
        return apkPath != null ? new File(apkPath).getAbsolutePath() : filePath;
    }

    /**
     * Rewrites only the protocol file whose absolute path equals the stored last protocol name; if
     * none matches, nothing changes and the name stays set.
     */
    private void setMiiFlagHasBeenRemoved(Context context, HashMap<String, String> storagePackages) {
        ArrayList<String> detections = new ArrayList<>();
        List<File> miiProtocolFiles = miiStorageAccessor.getMiiProtocolFiles();
        Optional<File> protocolFile = miiProtocolFiles.stream().filter(file -> file.getAbsolutePath().equals(MiiPreferences.getInstance(context).getLastProtocolName())).findFirst();
        if (!protocolFile.isPresent()) {
            return;
        }

        File file = protocolFile.get();
        if (file.exists() && file.isFile()) {
            try {
                BufferedReader bufferedReader = new BufferedReader(new SentryFileReader(file));
                // Only the first line is read, and only that line is written back, so the protocol
                // is expected on a single line.
                String protocol = bufferedReader.readLine();
                String detectionsBlock = getValueForTags(protocol, "<detections>", "</detections>");
                // Splitting on the opening tag leaves an empty first piece before the first
                // detect, which the empty check below drops.
                String[] detectParts = detectionsBlock.split("<detect>");
                if (detectParts.length > 0) {
                    for (String detect : detectParts) {
                        detect = detect.replaceAll("<detect>", "");
                        detect = detect.replaceAll("</detect>", "");
                        String filepathValue  = getValueForTags(detect, "<filepath>", "</filepath>");
                        // Empties the filepath element and then strips its tags, so the rebuilt
                        // detection carries no filepath. The path survives only inside the sigapp
                        // value, when refactorSigApp appends it.
                        String filePath = setValueForTags(detect, "<filepath>", "</filepath>", "");
                        filePath = filePath.replace("<filepath>", "");
                        filePath = filePath.replace("</filepath>", "");
                        String sigApp = getValueForTags(filePath, "<sigapp>", "</sigapp>");
                        sigApp = refactorSigApp(sigApp, storagePackages, filepathValue);

                        if (!TextUtils.isEmpty(filePath)) {
                            filePath = setValueForTags(filePath, "<sigapp>", "</sigapp>", sigApp);
                            detections.add(filePath);
                        }
                    }
                }

                if (protocol != null) {
                    String rebuiltDetections = "";
                    Iterator<String> detectionIterator = detections.iterator();
                    while (detectionIterator.hasNext()) {
                        String detection = detectionIterator.next();
                        rebuiltDetections += "<detect>" + detection + "</detect>";

                    }
                    // Replaces the whole detections block with the rebuilt list; if the block was
                    // empty, setValueForTags leaves the protocol unchanged.
                    protocol = setValueForTags(protocol, "<detections>", "</detections>", rebuiltDetections);
                }

                bufferedReader.close();
                miiStorageAccessor.writeContentToFile(file, protocol);
                // Clearing the name after a successful rewrite stops the next run from raising the
                // same counters again. After an exception the name stays set and the rewrite is
                // tried again.
                MiiPreferences.getInstance(context).setLastProtocolName("");

            } catch (Exception e) {
                Log.error(Flow.MII, getClass(), "Failed to correct mii flag after removal.", e);
            }
        }
    }

    /**
     * Returns the trimmed text between the first tag1 and the next tag2 after it, or up to the end
     * if tag2 appears only earlier. For example, "<a> x </a>" with "<a>" and "</a>" gives "x".
     * Missing tags or empty input give "".
     */
    private String getValueForTags(String detections, String tag1, String tag2) {
        if(TextUtils.isEmpty(detections)) {
            return "";
        }
        String result = "";
        if(detections.contains(tag1) && detections.contains(tag2)) {
            int indexFileHash = detections.indexOf(tag1) + tag1.length();
            int lastIndexFileHash = detections.indexOf(tag2, indexFileHash);
            if(lastIndexFileHash == -1) {
                lastIndexFileHash = detections.length();
            }
            if(indexFileHash < lastIndexFileHash && lastIndexFileHash <= detections.length()) {
                result = detections.substring(indexFileHash, lastIndexFileHash);
                result = result.trim();
            }
        }

        return result;
    }

    /**
     * Replaces the text between the first tag1 and the following tag2 with value, so "<s>old</s>"
     * becomes "<s>new</s>". If either tag is missing or the element is empty, the input comes back
     * unchanged; empty input gives "".
     */
    private String setValueForTags(String detections, String tag1, String tag2, String value) {
        if(TextUtils.isEmpty(detections)) {
            return "";
        }
        String result = detections;
        if(detections.contains(tag1) && detections.contains(tag2)) {
            int indexFileHash = detections.indexOf(tag1) + tag1.length();
            int lastIndexFileHash = detections.indexOf(tag2, indexFileHash);
            if(indexFileHash < lastIndexFileHash && lastIndexFileHash < detections.length()) {
                StringBuilder sb = new StringBuilder(detections);
                sb.delete(indexFileHash, lastIndexFileHash);
                sb.insert(indexFileHash, value);
                result = sb.toString();
            }
        }
        return result;
    }

    /**
     * Reads both debug preferences, then checks the running flag, builds the URL, rewrites the
     * last protocol and walks every stored protocol file. Every path ends in finishMiiTransmit
     * except the early return for a run already in progress, which does not notify the listener.
     */
    public void executeTransmission() {
        send_status_log = "";
        final boolean sendMiiReportInDebugMode = MiiPreferences.getInstance(mContext.getApplicationContext()).getMiiReportInDebugMode();
        boolean deleteMiiReportInDebugMode = MiiPreferences.getInstance(mContext.getApplicationContext()).getDeleteMiiReportInDebugMode();
        Log.debug(Flow.MII, getClass(), "Sending MII reports: " );

        if (isRunning()) {
            return;
        }
        setRunning(true);
        URL url;
        // A null or empty region falls back to the default.
        if(TextUtils.isEmpty(serverRegion)) {
            serverRegion = "europ";
        }

        final String urlServer = "https://#region#-mobile-comchan.mii-server.example/cce/mobilemii/mobile/".replaceAll("#region#", serverRegion);

        try {
            url = new URL(urlServer);
        } catch (MalformedURLException ioe) {
            Log.error(Flow.MII, getClass(), "Error while sending protocols: " + ioe.getMessage(), ioe);
            finishMiiTransmit();
            return;
        }
        HashMap<String, String> storagePackages = new HashMap<>();
        // Maps each installed package name to its APK source path, so detections recorded by
        // package name can be checked against the file on disk.
        AndroidPackageManager.create(mContext).getInstalledApplicationsWithMetaData().forEach(applicationInfo -> {
            storagePackages.put(applicationInfo.packageName, applicationInfo.sourceDir);
        });
        setMiiFlagHasBeenRemoved(mContext, storagePackages);

        List<File> miiProtocolFiles = miiStorageAccessor.getMiiProtocolFiles();
        if (miiProtocolFiles.isEmpty()) {
            Log.debug(Flow.MII, getClass(), "No protocols found to send.");
        } else {
            // A null version name becomes "", so the replace calls below never run on null.
            versionName = versionName != null ? versionName : "";
            boolean success;
            int code;
            send_status_log += "\n " + urlServer;
            Log.debug(Flow.MII, getClass(), "Processing files: " + miiProtocolFiles.size());
            send_status_log += "Processing files: " + miiProtocolFiles.size();
            for (File file : miiProtocolFiles) {
                String fName = file.getName();
                send_status_log += "\n Processing file: " + fName +  " [" + sendMiiReportInDebugMode + "]";
                Log.debug(Flow.MII, getClass(), "Processing file: " + fName +  " [" + sendMiiReportInDebugMode + "]");
                // protocols older than one week are dropped
                if ( (System.currentTimeMillis() - file.lastModified()) >= 604800000 ) {
                    Log.debug(Flow.MII, getClass(), "Mii response: times up");
                    send_status_log += "\n  Mii response: times up";
                    miiStorageAccessor.deleteFile(file);
                } else {
                    send_status_log += "\n   if (!isDebugMode || sendMiiReportInDebugMode) " + isDebugMode + " - " + sendMiiReportInDebugMode ;
                    // Uploads when not in debug mode, or in debug mode only when the send
                    // preference is on. Otherwise a debug run deletes the file unsent if the
                    // delete preference is on, and keeps it if not.
                    if (!isDebugMode || sendMiiReportInDebugMode) {
                        HttpURLConnection conn = null;
                        try {
                            conn = (HttpsURLConnection) url.openConnection();
                            ClientHttpRequest request = new ClientHttpRequest(conn);
                            request.setParameter("protocol", "1");
                            request.setParameter("product", versionName.replace("MSAPGM_", ""));
                            request.setParameter("debug", isDebugMode && !sendMiiReportInDebugMode ? 1 : 0);
                            request.setParameter("xml", file);
                            try {
                                success = writeResponseToLog(request.post());
                            } catch (Exception ex) {
                                Log.error(Flow.MII, getClass(), "Error while sending protocol: " +ex.getMessage(), ex);
                                success = false;
                            }
                            // Success needs both a fully read response body and HTTP 200. A file
                            // that fails stays on disk and is tried again on later runs until it
                            // passes the one-week age limit.
                            code = conn.getResponseCode();
                            success = code == 200 && success;
                            Log.debug(Flow.MII, getClass(), "Server response: " + code + " - " + success + " - " +versionName.replace("MSAPGM_", "") + " - " + 1);
                            send_status_log += "\n  Server response: " + code + " - " + success + " - " +versionName.replace("MSAPGM_", "") + " - " + 1;
                            if (success) {
                                miiStorageAccessor.deleteFile(file);
                            }
                        } catch (Exception exc) {
                            Log.error(Flow.MII, getClass(), "Error while sending protocols: " + exc.getMessage(), exc);
                        } finally {
                            if (conn != null) {
                                // Disconnecting in finally releases the connection even when post
                                // or getResponseCode throws.
                                conn.disconnect();
                            }
                        }
                    } else if (deleteMiiReportInDebugMode && isDebugMode) {
                        Log.debug(Flow.MII, getClass(), "Deleting file: " + fName +  " [" + deleteMiiReportInDebugMode + "]");
                        send_status_log += "\n Deleting file: " + fName +  " [" + deleteMiiReportInDebugMode + "]";
                        miiStorageAccessor.deleteFile(file);
                    }
                }
            }
        }
        finishMiiTransmit();
    }

    /**
     * Clears the running flag and notifies the listener last. Before that, old send reports are
     * removed and, in debug mode, this run's status text is saved.
     */
    private void finishMiiTransmit() {
        deleteOldMiiSendLogs();
        if(isDebugMode) {
            File sendLog = miiStorageAccessor.createMiiSendReport();
            if(sendLog != null && sendLog.exists()) {
                miiStorageAccessor.writeContentToFile(sendLog, send_status_log);
            }
        }
        setRunning(false);
        mListener.stopService(mParams);
    }

    private void deleteOldMiiSendLogs() {
        // Old send reports are removed only when not in debug mode and only when the delete
        // preference is on. Reports written during debug runs therefore remain until a later
        // non-debug run with that preference set.
        if(MiiPreferences.getInstance(mContext.getApplicationContext()).getDeleteMiiReportInDebugMode() && !isDebugMode) {
            miiStorageAccessor.deleteMiiSendReports();
        }
    }
}
