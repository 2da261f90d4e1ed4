/*
 * Measures the wall-clock time spent in consecutive numbered scan phases and logs a table of
 * durations at the end. Phases are 1-based and timing starts in the constructor. Each switchPhase
 * call stores the elapsed time in the current phase's slot and moves to the next phase. finish
 * stores the time of the last phase, then logs every slot and their sum.
 */
package de.melteza.scan.progress;

import de.melteza.mobile.modularlog.api.Flow;
import de.melteza.mobile.modularlog.api.facade.Log;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class ScanPhase {

    public static int PHASE_ONE = 1;
    public static int MAX_PHASE_COUNT = 4;

    private int currentPhase;
    private long time;
    private long[] durations;

    public ScanPhase(int initialPhase, int maxPhaseCount) {
        currentPhase = initialPhase;
        durations = new long[maxPhaseCount];
        time = System.currentTimeMillis();
    }

    public int getCurrentPhase() {
        return currentPhase;
    }

    public void switchPhase() {
        // Calls after the last phase are ignored, so that phase keeps accumulating time until
        // finish.
        if(currentPhase < durations.length) {
            Log.debug(Flow.SCAN, getClass(), "Switching scan phase from " + currentPhase + " to " + (currentPhase + 1));
            // Phase 1 maps to index 0, so initialPhase must be at least 1.
            durations[currentPhase - 1] = System.currentTimeMillis() - time;
            time = System.currentTimeMillis();
            currentPhase++;
        }
    }

    public void finish() {
        try {
            durations[currentPhase - 1] = System.currentTimeMillis() - time;
            Log.debug(Flow.SCAN, getClass(), "SCAN PHASE Durations");
            Log.debug(Flow.SCAN, getClass(), "--------------------");
            long completeDuration = 0;
            // Phases that were never reached keep 0 ms and still appear in the log and the sum.
            for(int i = 0; i < durations.length; i++) {
                Log.debug(Flow.SCAN, getClass(), String.format("Phase %1s: %2s", (i + 1), formatTime(durations[i])));
                completeDuration += durations[i];
            }
            Log.debug(Flow.SCAN, getClass(), "Complete duration: " + formatTime(completeDuration));
        } catch(ArrayIndexOutOfBoundsException e) {
            Log.error(Flow.SCAN, getClass(), "ArrayIndexOutOfBounds at finish method to measure time", e);
        }
    }

    private String formatTime(long millis) {
        long hours = TimeUnit.MILLISECONDS.toHours(millis);
        // Each unit subtracts the larger units already counted. For example, 3723004 ms gives 1 h,
        // 62-60=2 min, 3723-3720=3 s and 4 ms, formatted as 01:02:03.04.
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis));
        long seconds = TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis));
        long milliseconds = TimeUnit.MILLISECONDS.toMillis(millis) - TimeUnit.SECONDS.toMillis(TimeUnit.MILLISECONDS.toSeconds(millis));

        return String.format(Locale.GERMAN, "%02d:%02d:%02d.%02d", hours, minutes, seconds, milliseconds);
    }
}
