package de.melteza.scan;

import de.melteza.scan.cloud.RegistrationParams;
import de.melteza.scan.enums.EngineType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Result of a whole scan over all engines: the joined detections before and after the whitelist,
 * counts, timing and the exceptions each engine reported.
 */
public class FullScanResult implements Serializable {

    private final int scannedAppsCount;
    private final int scannedFilesCount;
    private final ScanType scanType;
    private final ArrayList<MalwareSet> unfilteredInfections;
    private final ArrayList<MalwareSet> foundInfections;
    private final long duration;
    private final EngineType engineType;
    private final int calcExceptions;
    private final boolean scanCanceled;
    private final long finishedTimestamp;
    private transient RegistrationParams cloudRegistrationParams;
    private HashMap<String, Integer> engineExceptionsOccurred = new HashMap<>();
    private int offlineSignatureVersion;

    public FullScanResult(int scannedAppsCount, int scannedFilesCount, ScanType scanType,
                          ArrayList<MalwareSet> unfilteredInfections, ArrayList<MalwareSet> foundInfections,
                          long duration, EngineType engineType, int calcExceptions, boolean scanCanceled,
                          long finishedTimestamp) {
        this.scannedAppsCount = scannedAppsCount;
        this.scannedFilesCount = scannedFilesCount;
        this.scanType = scanType;
        this.unfilteredInfections = unfilteredInfections;
        this.foundInfections = foundInfections;
        this.duration = duration;
        this.engineType = engineType;
        this.calcExceptions = calcExceptions;
        this.scanCanceled = scanCanceled;
        this.finishedTimestamp = finishedTimestamp;
    }

    public int getScannedAppsCount() {
        return scannedAppsCount;
    }

    public int getScannedFilesCount() {
        return scannedFilesCount;
    }

    public ScanType getScanType() {
        return scanType;
    }

    /**
     * The detections left after the whitelist.
     */
    public ArrayList<MalwareSet> getFoundInfections() {
        return foundInfections;
    }

    /**
     * The detections as joined, before the whitelist.
     */
    public ArrayList<MalwareSet> getFilteredInfections() {
        return unfilteredInfections;
    }

    public long getDuration() {
        return duration;
    }

    public EngineType getEngineType() {
        return engineType;
    }

    public int getCalcExceptions() {
        return calcExceptions;
    }

    public boolean isScanCanceled() {
        return scanCanceled;
    }

    public long getFinishedTimestamp() {
        return finishedTimestamp;
    }

    public RegistrationParams getCloudRegistrationParams() {
        return cloudRegistrationParams;
    }

    public void setCloudRegistrationParams(RegistrationParams cloudRegistrationParams) {
        this.cloudRegistrationParams = cloudRegistrationParams;
    }

    public void setOccurredExceptionsMap(HashMap<String, Integer> engineExceptionsOccurred) {
        this.engineExceptionsOccurred = engineExceptionsOccurred;
    }

    public HashMap<String, Integer> getEngineExceptionsOccurred() {
        return engineExceptionsOccurred;
    }

    public boolean hasExceptionOccurredInEngine(EngineType engine) {
        Integer exception = engineExceptionsOccurred != null ? engineExceptionsOccurred.get(engine.getValue()) : null;
        return exception != null && exception != ScanResult.ExceptionTypeEnum.NO_EXCEPTIONS.getExceptionValue();
    }

    /**
     * The worst exception any engine reported.
     */
    public ScanResult.ExceptionTypeEnum getWorstException() {
        ScanResult.ExceptionTypeEnum worst = ScanResult.ExceptionTypeEnum.NO_EXCEPTIONS;
        if (engineExceptionsOccurred != null) {
            for (Map.Entry<String, Integer> entry : engineExceptionsOccurred.entrySet()) {
                if (entry.getValue() != null && entry.getValue() > worst.getExceptionValue()) {
                    worst = ScanResult.ExceptionTypeEnum.fromValue(entry.getValue());
                }
            }
        }
        return worst;
    }

    public int getOfflineSignatureVersion() {
        return offlineSignatureVersion;
    }

    public void setOfflineSignatureVersion(int offlineSignatureVersion) {
        this.offlineSignatureVersion = offlineSignatureVersion;
    }
}
