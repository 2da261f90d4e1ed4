/*
 * Declares the callbacks a presenter uses to drive the dashboard UI: progress and current-file
 * updates, cancel and infected results, stopping progress, resetting the button, permission checks
 * and requests to bind a service class.
 */
package de.melteza.mobilesecurity.dashboard;

import de.melteza.mobilesecurity.permission.featurepermissions.FeaturePermissions;
import de.melteza.mobilesecurity.scan.results.infection.Infection;

import java.util.List;

/**
 * Contract with the scan dashboard view.
 */
public interface IScanDashboardView {
    void updateCurrentFileText(String filepath);
    void updateScanProgress(float progress);
    void scanCanceled();
    void scanFinishedInfected(List<Infection> infections);
    void showRunningScan(boolean showResult);
    void stopProgress(Boolean scanResult);
    void resetScanButton();
    void checkPermissions(FeaturePermissions featurePermissions);
    void bindService(Class<?> clazz);
}
