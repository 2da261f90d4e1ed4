/*
 * Holds everything needed for one app download and runs it off the main thread. execute passes the
 * stored credentials, version and device data to an Application, then posts the returned code,
 * together with the target directory, back to the main thread through the dialog's installApk.
 */
package de.melteza.mobilesecurity.update;

import android.os.Handler;
import android.os.Looper;

import de.melteza.um.interfaces.InterfaceClientIdentifier;
import de.melteza.um.update.Application;

import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class UpdateRequest {

    private final String workingDir;
    private final String targetDir;
    private final int sdkVersion;
    private final String packageName;
    private final String userName;
    private final String password;
    private final String updateComponent;
    private final String appVersion;
    private final int computerIdentifier;
    private final String lastProcessedVersion;
    private final Locale locale;
    private final InterfaceClientIdentifier clientIdentifier;
    private final IAppUpdateDialog appUpdateDialog;

    public UpdateRequest(final IAppUpdateDialog appUpdateDialog,
                         final String workingDir,
                         final String targetDir,
                         final int sdkVersion,
                         final String packageName,
                         final String userName,
                         final String password,
                         final String updateComponent,
                         final String appVersion,
                         final int computerIdentifier,
                         final String lastProcessedVersion,
                         final Locale locale,
                         final InterfaceClientIdentifier clientIdentifier) {
        // A null dialog is accepted; the download still runs, but its result is then not
        // delivered.
        this.appUpdateDialog = appUpdateDialog;
        this.workingDir = workingDir;
        this.targetDir = targetDir;
        this.sdkVersion = sdkVersion;
        this.packageName = packageName;
        this.userName = userName;
        this.password = password;
        this.updateComponent = updateComponent;
        this.appVersion = appVersion;
        this.computerIdentifier = computerIdentifier;
        this.lastProcessedVersion = lastProcessedVersion;
        this.locale = locale;
        this.clientIdentifier = clientIdentifier;
    }

    public void execute() {
        // Each call creates its own single-thread executor, so two calls run two downloads side by
        // side.
        Executor executor = Executors.newSingleThreadExecutor();
        // The handler is bound to the main looper, so installApk runs on the UI thread, where the
        // dialog may touch its views.
        Handler handler = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            // The call blocks this background thread until the download finishes and yields an int
            // result code; the dialog treats negative values as errors.
            int resultCode = new Application(workingDir, targetDir, sdkVersion, packageName).execute(
                    userName, password, updateComponent, appVersion,
                    computerIdentifier, lastProcessedVersion,
                    locale, clientIdentifier, false);
            handler.post(() -> {
                if (appUpdateDialog != null) {
                    // The callback holds the dialog's monitor, so it does not overlap with other
                    // code synchronized on the same dialog object.
                    synchronized (appUpdateDialog) {
                        appUpdateDialog.installApk(resultCode, targetDir);
                    }
                }
            });
        });
    }

}
