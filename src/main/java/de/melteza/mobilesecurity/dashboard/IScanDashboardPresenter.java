/*
 * Declares what a scan dashboard presenter offers: starting, cancelling and querying a scan,
 * starting one from an intent, reacting to granted permissions, lifecycle calls, and binding or
 * unbinding the scan service's interactor.
 */
package de.melteza.mobilesecurity.dashboard;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import de.melteza.androidscan.ScanParameter;
import de.melteza.mobilesecurity.scan.IScanInteractor;

/**
 * Contract for the scan dashboard presenter.
 */
public interface IScanDashboardPresenter {
    void onScanPermissionsGranted(Context context);
    void attemptScan(final Context context, final ScanParameter scanParameter);
    void cancelScan();
    void onDestroy();
    void onResume(final Application application, final boolean feature);
    boolean isScanRunning();
    void onServiceBound(final IScanInteractor scanInteractor);
    void onServiceUnbound();
    void triggerScanFromIntent(final Context context, final Intent intent);
}
