/*
 * Collects callbacks from the LantaVia scanner for one scan: forwards a progress counter to the
 * ProgressReporter, records infected packages and turns negative result codes into a ScanResult
 * exception flag. LantaViaScan polls isFinished and then reads getInfectionMap and
 * getHadException, so finished is set only once the map and flag are complete.
 */
package de.melteza.lantavia;

import com.lantavia.scanner.IResponseScan;
import com.lantavia.scanner.ResultInfo;

import de.melteza.mobile.modularlog.api.Flow;
import de.melteza.mobile.modularlog.api.facade.Log;
import de.melteza.scan.ScanResult;
import de.melteza.scan.enums.EngineType;
import de.melteza.scan.progress.ProgressReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class ResponseScan implements IResponseScan {

    private boolean finished = false;
    /**
     * Keyed by package; only positive result codes are stored, and a package already present is
     * not replaced.
     */
    private final Map<String, ResultInfo> infectionMap = new HashMap<>();
    private int progressToShow = 0;
    private int hadException = ScanResult.ExceptionTypeEnum.NO_EXCEPTIONS.getExceptionValue();

    private final ProgressReporter reporter;

    ResponseScan(ProgressReporter reporter) {
        this.reporter = reporter;
    }

    boolean isFinished() {
        return finished;
    }

    Map<String, ResultInfo> getInfectionMap() {
        return infectionMap;
    }

    @Override
    public void ResponseScanInProgress(int status, String packagename, int localhack) {
        if (null != reporter) {
            reporter.reportScanProgress(progressToShow, packagename, EngineType.BD);
            if (progressToShow < 100) {
                progressToShow += 1;
            }
        }
        switch (status) {
            case 1:
                Log.debug(Flow.SCAN, getClass(), "Building PackageList");
                break;
            case 2:
                Log.debug(Flow.SCAN, getClass(), "Anaylzing package : " + packagename);
                break;
            case 3:
                Log.debug(Flow.SCAN, getClass(), "Asking cloud");
                break;
        }
    }

    @Override
    public void ResponseScanFinished(ArrayList<ResultInfo> arrayList) {
        Log.debug(Flow.SCAN, getClass(), "Cloud responded");
        // A null list still marks the scan finished, leaving the map empty so the waiting thread
        // stops polling.
        if (arrayList == null) {
            finished = true;
            return;
        }
        Iterator<ResultInfo> iterator = arrayList.iterator();

        while (iterator.hasNext()) {
            ResultInfo r = iterator.next();
            if (!infectionMap.containsKey(r.sPackage)) {
                // Negative codes are classified on their decimal text, and a later failure
                // overwrites an earlier flag. Example: -101 becomes CONNECTION_PROBLEM, -303
                // CALCULATION_PROBLEM, and -7 falls through to EXCEPTION.
                if (r.result < 0) {
                    Log.error(Flow.SCAN, getClass(), "BD Engine Failed error Code: " + r.result + " - " + r.sPackage);
                    if (isNetworkException(String.valueOf(r.result))) {
                        hadException = ScanResult.ExceptionTypeEnum.CONNECTION_PROBLEM.getExceptionValue();
                    } else if (String.valueOf(r.result).contains("-303")) {
                        hadException = ScanResult.ExceptionTypeEnum.CALCULATION_PROBLEM.getExceptionValue();
                    } else if (String.valueOf(r.result).contains("-")) {
                        hadException = ScanResult.ExceptionTypeEnum.EXCEPTION.getExceptionValue();
                    }

                } else if (r.result == 0) {
                    // no Infection...
                } else {
                    infectionMap.put(r.sPackage, r);
                }
            }
        }
        finished = true;
    }

    /**
     * Substring tests, so a code such as -1015 also matches "-101", and any code containing 501
     * counts as a network error.
     */
    private boolean isNetworkException(String exception) {
        return (exception.contains("-101")
                || exception.contains("-102")
                || exception.contains("-103")
                || exception.contains("-104")
                || exception.contains("-109")
                || exception.contains("501"));
    }

    int getHadException() {
        return hadException;
    }
}
