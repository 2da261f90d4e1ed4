package de.melteza.scan;

import de.melteza.scan.progress.ProgressReporter;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Joins the detections of all engines into one set per app or file.
 */
class Joiner {

    /**
     * When false, joinEnginesResults stops taking further entries.
     */
    private static volatile boolean keepJoining = true;

    private Joiner() {
    }

    static void setKeepJoining(boolean keepJoining) {
        Joiner.keepJoining = keepJoining;
    }

    /**
     * Entries for the same package or file name (an APK and its classes.dex share it) form one
     * set, in the order first found.
     */
    static ArrayList<MalwareSet> joinEnginesResults(ArrayList<MalwareEntry> found, ProgressReporter reporter) {
        LinkedHashMap<String, MalwareSet> sets = new LinkedHashMap<>();
        for (int i = 0; i < found.size() && keepJoining; i++) {
            MalwareEntry entry = found.get(i);
            if (reporter != null) {
                reporter.reportScanProgress(Math.round((100.0F / found.size()) * i), entry.getPackageOrFileName(), null);
            }
            String key = entry.getPackageOrFileName() != null ? entry.getPackageOrFileName() : entry.getHash();
            MalwareSet set = sets.get(key);
            if (set == null) {
                sets.put(key, new MalwareSet(entry));
            } else {
                set.add(entry);
            }
        }
        return new ArrayList<>(sets.values());
    }
}
