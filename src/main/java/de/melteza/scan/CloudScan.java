package de.melteza.scan;

import de.melteza.mobile.modularlog.api.Flow;
import de.melteza.mobile.modularlog.api.facade.Log;
import de.melteza.scan.cloud.RegistrationParams;
import de.melteza.scan.cloud.ScanRequest;
import de.melteza.scan.cloud.ScanResponse;
import de.melteza.scan.enums.EngineType;
import de.melteza.scan.progress.ProgressReporter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Cloud engine: asks the cloud about the hashes the FileScanner listed, in one scan request
 * carrying the cloud ident of the registration params. The cloud's address comes from the system
 * property {@value #CLOUD_ADDRESS_PROPERTY}; without it, or when the cloud can't be reached, the
 * result reports a connection problem, which starts the offline fallback.
 */
class CloudScan implements ScanModule {

    static final String CLOUD_ADDRESS_PROPERTY = "scan.cloud.address";
    private static final int TIMEOUT_MS = 15000;

    private final RegistrationParams registrationParams;
    private volatile boolean canceled;

    CloudScan(RegistrationParams registrationParams) {
        this.registrationParams = registrationParams;
    }

    @Override
    public void startScanAsync(ScanModuleCallback callback, ScanType scanType, String fileOrDir, ArrayList<MalwareEntry> malwareBuffer, ProgressReporter progressReporter) {
        long start = System.currentTimeMillis();
        ArrayList<MalwareEntry> scanned = malwareBuffer != null ? malwareBuffer : new ArrayList<MalwareEntry>();
        ArrayList<MalwareEntry> found = new ArrayList<>();
        int exception = ScanResult.ExceptionTypeEnum.NO_EXCEPTIONS.getExceptionValue();
        String address = System.getProperty(CLOUD_ADDRESS_PROPERTY);
        try {
            if (address == null || address.isEmpty()) {
                throw new IOException("No cloud address set");
            }
            HashMap<String, ScanRequest.HashRequest> hashes = new HashMap<>();
            for (MalwareEntry entry : scanned) {
                if (entry != null && !"".equals(entry.getHash())) {
                    hashes.put(entry.getHash(), new ScanRequest.HashRequest(entry.getHashType(), entry.getHash()));
                }
            }
            ScanRequest request = new ScanRequest(registrationParams.getTmid(), registrationParams.getCloudIdent(), hashes);
            if (progressReporter != null) {
                progressReporter.reportScanProgress(50, "", EngineType.GD);
            }
            String answer = post(address, request.toJson());
            ScanResponse response = ScanResponse.fromJson(answer, scanned, scanType);
            if (canceled) {
                exception = ScanResult.ExceptionTypeEnum.SCAN_CANCELED.getExceptionValue();
            } else if (response == null || !response.isValidResponse(request)) {
                exception = ScanResult.ExceptionTypeEnum.EXCEPTION.getExceptionValue();
            } else {
                found.addAll(response.getFoundMalware());
            }
        } catch (IOException e) {
            Log.error(Flow.SCAN, getClass(), "Cloud scan failed: " + e.getMessage());
            exception = canceled ? ScanResult.ExceptionTypeEnum.SCAN_CANCELED.getExceptionValue()
                    : ScanResult.ExceptionTypeEnum.CONNECTION_PROBLEM.getExceptionValue();
        }
        ScanResult result = new ScanResult(scanned.size(), System.currentTimeMillis() - start, EngineType.GD, exception, found);
        result.setCloudRegistrationParams(registrationParams);
        callback.finished(EngineType.GD, result);
    }

    @Override
    public void stopScan() {
        canceled = true;
    }

    private static String post(String address, String json) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("Cloud answered " + connection.getResponseCode());
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                body.write(buffer, 0, read);
            }
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
