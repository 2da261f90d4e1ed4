/*
 * Asks the server in the background whether a license may be transferred, then reports the verdict
 * on the main thread. It logs in with the given credentials and sends this device's computer id.
 * The caller sets a callback and then calls execute. The callback field is read only when the
 * result is posted, so the latest callback set by then receives it.
 */
package de.melteza.mobilesecurity.license.licensetransfer;

import android.os.Handler;
import android.os.Looper;

import de.melteza.mobilesecurity.launcher.UpdateManagerId;
import de.melteza.um.connection.ServerConnection;
import de.melteza.um.requests.update.ComputerId;
import de.melteza.um.utils.Component;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * This task logs in with the given credentials and sends the
 * computerId to check whether a transfer would be allowed.
 * The result is reported to the callback on the main thread.
 */
public class LicenseTransferTask {
    private final UpdateManagerId updateManagerId;
    /**
     * Mutable and may stay null; when it is null at posting time, the result is dropped without
     * notice.
     */
    private Callback callback;

    public LicenseTransferTask(UpdateManagerId updateManagerId) {
        this.updateManagerId = updateManagerId;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void execute(String email, String password) {
        // Each execute call gets its own executor, so two overlapping calls run on separate
        // threads and may report in either order.
        Executor executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());

        executor.execute(() -> {
            ServerConnection.Login login = new ServerConnection.Login(email, password);
            ServerConnection connection = new ServerConnection(login);
            // Only the numeric response code is kept; the rest of the response is discarded.
            int code = ComputerId.execute(connection, Component.SIGNATURES, updateManagerId.calculateComputerId()).getCode();

            handler.post(() -> {
                if (callback != null) {
                    // Codes 200 and 99995 both count as success and return the credentials, and
                    // 99996 asks for support. Any other code, for example 404, goes to onError.
                    if (code == 200 || code == 99995) {
                        callback.onSuccess(email, password);
                    } else if (code == 99996) {
                        callback.onContactSupport();
                    } else {
                        callback.onError();
                    }
                }
            });
        });
    }

    public interface Callback {
        void onSuccess(String email, String password);

        void onContactSupport();

        void onError();
    }
}
