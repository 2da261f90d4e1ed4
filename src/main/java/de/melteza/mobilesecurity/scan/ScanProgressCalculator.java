/*
 * Converts a 1-based scan phase and the progress inside it into an overall progress value, giving
 * the four phases fixed shares of 65, 30, 2.5 and 2.5 percent.
 */
package de.melteza.mobilesecurity.scan;

public class ScanProgressCalculator {

    /**
     * Adds the shares of all earlier phases to the weighted progress of the current phase, then
     * divides by 100.
     */
    public float calculateProgress(float scanProgress, int scanPhase) {
        final float previousPhaseTotalPercentage = calculatePreviousPhases(scanPhase);
        final float phasePercentage = calculatePhasePercentage(scanProgress, scanPhase);
        return (0 + previousPhaseTotalPercentage + phasePercentage) / 100f;
    }

    private float calculatePreviousPhases(int scanPhase) {
        float total = 0;
        // Phase 3 sums phases 1 and 2: (0.65 + 0.30) * 100 = 95; phase 1 sums nothing and gives 0.
        for (int counter = 1; counter < scanPhase; counter++) {
            final ProgressPhase progressPhase = ProgressPhase.byPhaseNumber(counter);
            total += progressPhase.getPercentage();
        }
        return total * 100;
    }

    public float calculatePhasePercentage(float scanProgress, int scanPhase) {
        final ProgressPhase progressPhase = ProgressPhase.byPhaseNumber(scanPhase);
        // Example: progress 0.5 in phase 2 gives 0.5 * 0.30 = 0.15.
        return scanProgress * progressPhase.getPercentage();
    }

    private enum ProgressPhase {
        PHASE_1_FILE_WALKER(0.65f),
        PHASE_2_MALWARE_CHECK(0.30f),
        PHASE_3_RESULT_JOIN(0.025f),
        PHASE_4_WHITELISTING(0.025f);

        private final float percentage;

        ProgressPhase(float percentage) {
            this.percentage = percentage;
        }

        public float getPercentage() {
            return percentage;
        }

        public static ProgressPhase byPhaseNumber(int phaseNumber) {
            // Phase numbers are 1-based; 0 or anything above 4 throws
            // ArrayIndexOutOfBoundsException.
            return values()[phaseNumber - 1];
        }
    }
}
