/*
 * Background WorkManager task that deletes the one file named by the
 * FILE_PATH_TO_CLEAN_UP_SIDELOAD input value, then asks FileUtilities to remove the side-load
 * directory if it is empty. Every path returns success, so problems only reach the debug log and
 * the task is not retried.
 */
package de.melteza.mobilesecurity.scan.sideload.cleaner;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import de.melteza.mobile.modularlog.api.Flow;
import de.melteza.mobile.modularlog.api.facade.Log;
import de.melteza.mobilesecurity.util.FileUtilities;

import java.io.File;

public class CleanerWorker extends Worker {
  public CleanerWorker(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
    super(appContext, workerParams);
  }

  @NonNull @Override public Result doWork() {
    String filePath = getInputData().getString("FILE_PATH_TO_CLEAN_UP_SIDELOAD");
    if (filePath == null) {
      return Result.success();
    }
    Log.debug(Flow.SCAN, CleanerWorker.class, "CleanerWorker for apk: " + filePath);
    // A failed delete is only logged and does not skip the directory step below.
    if (!FileUtilities.cleanUpFile(new File(filePath))) {
      Log.debug(Flow.SCAN, CleanerWorker.class, "Could not delete file: " + filePath);
    }
    if (FileUtilities.deleteSideLoadDirectoryIfEmpty(new File(FileUtilities.SIDE_LOAD_DIRECTORY))) {
      Log.debug(Flow.SCAN, CleanerWorker.class, "Could not delete side load directory");
    }
    return Result.success();
  }
}
