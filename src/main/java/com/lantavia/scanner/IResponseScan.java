/*
 * Callbacks for a running scan: progress updates, then the final result list, all marked to run on
 * the main thread.
 */
package com.lantavia.scanner;

import androidx.annotation.MainThread;

import java.util.ArrayList;

public interface IResponseScan {
    @MainThread
    void ResponseScanInProgress(int progressType, String applicationName, int progress);

    @MainThread
    default void ResponseScanInProgress(int rawAppsSize, int diff) {
    }

    @MainThread
    void ResponseScanFinished(ArrayList<ResultInfo> list);

}
