/*
 * Presenter contract for sideload scanning: it receives the scan interactor when the service
 * binds, drops it on unbind, and starts scans once permissions are granted.
 */
package de.melteza.mobilesecurity.scan.sideload.view;

import android.content.Context;

import de.melteza.androidscan.ScanParameter;
import de.melteza.mobilesecurity.scan.IScanInteractor;

public interface ISideLoadPresenter {
    void onServiceBound(Context context, IScanInteractor iScanInteractor);
    void onServiceUnbound();
    void attemptScan(Context context, ScanParameter scanParameter);
    void onScanPermissionsGranted(final Context context);
}
