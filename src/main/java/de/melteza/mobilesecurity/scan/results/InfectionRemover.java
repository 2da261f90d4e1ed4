/*
 * Removes infections off the main thread and reports what is left on it. Each removeInfection call
 * creates a main-looper Handler and a new single-thread executor, runs removeInfections there, and
 * posts the result to the callback. The callback therefore always runs on the main thread,
 * whichever thread the call came from.
 */
package de.melteza.mobilesecurity.scan.results;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import de.melteza.mobilesecurity.scan.results.infection.FileInfection;
import de.melteza.mobilesecurity.scan.results.infection.Infection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

public class InfectionRemover {

    private final Context context;
    private final boolean isBusinessFlavor;

    public InfectionRemover(final Context context, final boolean isBusinessFlavor) {
        this.context = context;
        this.isBusinessFlavor = isBusinessFlavor;
    }

    /**
     * Wraps the single infection in a one-element list so both overloads share the same removal
     * path.
     */
    public void removeInfection(final Infection infection, IInfectionRemoverCallback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        Executors.newSingleThreadExecutor().execute(() -> {
            final List<Infection> remainingInfections = removeInfections(Collections.singletonList(infection));

            handler.post(() -> callback.onInfectionRemovalFinished(context, remainingInfections, isBusinessFlavor));
        });
    }

    /**
     * The list is read on the background thread, so the caller must not change it until the
     * callback arrives.
     */
    void removeInfection(final List<Infection> infections, IInfectionRemoverCallback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        Executors.newSingleThreadExecutor().execute(() -> {
            final List<Infection> remainingInfections = removeInfections(infections);

            handler.post(() -> callback.onInfectionRemovalFinished(context, remainingInfections, isBusinessFlavor));
        });
    }

    // Only file infections can be deleted here; everything else that still exists is reported back
    private List<Infection> removeInfections(final List<Infection> infections) {
        // Example: an existing file deleted successfully, an existing non-file infection and an
        // already-missing file give a one-element list holding the non-file infection. Infections
        // that no longer exist are dropped without any delete attempt.
        final List<Infection> remainingInfections = new ArrayList<>();

        for (Infection infection : infections) {
            if (infection.exists(context)) {
                if (infection instanceof FileInfection) {
                    if (!infection.delete(context)) {
                        remainingInfections.add(infection);
                    }
                } else {
                    remainingInfections.add(infection);
                }
            }
        }

        return remainingInfections;
    }
}
