/*
 * Turns raw scan results into per-scan infection lists and keeps the infection store in step with
 * them. analyze records the newest result's type and time in ScanPreferences, then loads every
 * stored infection, ignored ones included, and continues inside the repository callback. There,
 * for each result that was not canceled, stale stored entries are dropped, the rest are joined
 * with the fresh findings, ignored and vanished entries are filtered out, and an
 * AnalyzedScanResult is built. Findings not already stored are then inserted, and the caller's
 * callback receives the list.
 */
package de.melteza.mobilesecurity.scan;

import android.content.Context;

import androidx.annotation.NonNull;

import de.melteza.mobilesecurity.persistence.repositories.IInfectionsRepository;
import de.melteza.mobilesecurity.scan.results.AnalyzedScanResult;
import de.melteza.mobilesecurity.scan.results.infection.AppInfection;
import de.melteza.mobilesecurity.scan.results.infection.Infection;
import de.melteza.mobilesecurity.util.connectivity.NetworkManager;
import de.melteza.scan.FullScanResult;
import de.melteza.scan.MalwareEntry;
import de.melteza.scan.MalwareName;
import de.melteza.scan.MalwareSet;
import de.melteza.scan.ScanType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ResultAnalyzer {
    /**
     * Source of stored infections, and also where new ones are inserted and stale ones removed.
     */
    private final IInfectionsRepository infectionsRepository;
    /**
     * Queried in removeInvalidInfections: while online, a stored infection that the current result
     * did not report counts as stale.
     */
    private final NetworkManager networkManager;

    public ResultAnalyzer(IInfectionsRepository infectionsRepository, NetworkManager networkManager) {
        this.infectionsRepository = infectionsRepository;
        this.networkManager = networkManager;
    }

    void analyze(Context context, List<FullScanResult> fullScanResult,
                 ScanPreferences scanPreferences,
                 Callback callback) {
        setLastScanType(fullScanResult, scanPreferences);
        // Passing true loads ignored infections too, so they count as already stored and are not
        // inserted again, and their ignored flag can filter them out later. Everything after this
        // call runs inside the callback, whenever the repository delivers it.
        infectionsRepository.getInfections(context, true, infections -> {
            List<AnalyzedScanResult> analyzedScanResults = getAndSaveInfections(context, infections, fullScanResult);

            // A null callback is allowed; the infections are still analyzed and saved.
            if (callback != null) {
                callback.onAnalyzeFinished(analyzedScanResults);
            }
        });
    }

    /**
     * An empty list leaves the preferences untouched.
     */
    private void setLastScanType(List<FullScanResult> fullScanResult, ScanPreferences scanPreferences) {
        if (!fullScanResult.isEmpty()) {
            FullScanResult latestScanResult = fullScanResult.get(0);
            for (int i = 1; i < fullScanResult.size(); i++) {
                final FullScanResult result = fullScanResult.get(i);
                // Using >= lets a later element win a tie: for finished timestamps 100, 200, 200
                // the third result is chosen.
                if (result.getFinishedTimestamp() >= latestScanResult.getFinishedTimestamp()) {
                    latestScanResult = result;
                }
            }

            scanPreferences.setLastScanType(latestScanResult.getScanType());
            scanPreferences.setLastScanTime(latestScanResult.getFinishedTimestamp());
        }
    }

    /**
     * Joins the infections of the previous and current scan together and checks each file with
     * infection if it still exists.
     * Stores each new infection in the DB, persisted infections does not need to be updated
     * since it contains all information.
     */
    private List<AnalyzedScanResult> getAndSaveInfections(Context context,
                                                                List<Infection> persistedInfections,
                                                                List<FullScanResult> fullScanResult) {
        List<AnalyzedScanResult> analyzedScanResults = new ArrayList<>();
        List<Infection> validPersistedInfections = new ArrayList<>();

        for (FullScanResult result : fullScanResult) {
            // Canceled results are skipped entirely, so the returned list can be shorter than the
            // input and their findings are never inserted.
            if (result.isScanCanceled()) {
                continue;
            }

            List<Infection> foundInfections = addInfectionsToList(result);
            // Each pass starts again from the full stored list; the result holds the stored
            // infections still considered valid for this scan.
            List<Infection> totalInfectionsThisScan = removeInvalidInfections(context, persistedInfections, foundInfections, fullScanResult);
            for (Infection infection : totalInfectionsThisScan) {
                // contains uses Infection.equals, so a stored infection that stays valid across
                // several results is kept once.
                if (!validPersistedInfections.contains(infection)) {
                    validPersistedInfections.add(infection);
                }
            }

            // Joins the valid stored infections with this result's findings and drops ignored
            // ones; then the filter runs and every entry whose exists check fails is dropped.
            totalInfectionsThisScan = getNotIgnoredInfections(totalInfectionsThisScan, foundInfections);
            totalInfectionsThisScan = getExistingInfections(context,
                    new ScanResultFilter().filterInfections(totalInfectionsThisScan));

            analyzedScanResults.add(new AnalyzedScanResult(result, totalInfectionsThisScan));
        }

        // The union of all results' reported infections, each kept once, is the set that may need
        // inserting.
        List<Infection> allFoundInfections = new ArrayList<>();
        for (AnalyzedScanResult analyzedScanResult : analyzedScanResults) {
            for (Infection infection : analyzedScanResult.getInfections()) {
                if (!allFoundInfections.contains(infection)) {
                    allFoundInfections.add(infection);
                }
            }
        }

        // The insert callback does nothing, so nothing here waits on or reacts to the outcome of
        // an insert.
        insertNewInfections(allFoundInfections, validPersistedInfections);

        return analyzedScanResults;
    }

    /**
     * Keeps only infections whose exists(context) check passes, preserving input order.
     */
    public List<Infection> getExistingInfections(Context context, List<Infection> infections) {
        List<Infection> existingInfections = new ArrayList<>();
        for (Infection infection : infections) {
            if (infection.exists(context)) {
                existingInfections.add(infection);
            }
        }

        return existingInfections;
    }

    /**
     * The list named ignoredInfections collects the entries whose isIgnored() is false.
     */
    private List<Infection> getNotIgnoredInfections(List<Infection> persistedInfections,
                                                   List<Infection> foundInfections) {
        List<Infection> allDetectedInfections = joinInfections(persistedInfections, foundInfections);

        List<Infection> ignoredInfections = new ArrayList<>();
        for (Infection infection : allDetectedInfections) {
            if (!infection.isIgnored()) {
                ignoredInfections.add(infection);
            }
        }

        return ignoredInfections;
    }

    /**
     * Keeps stored infections first, in order, then appends found ones not equal to any stored
     * one. Example: stored [A, B] and found [B, C] give [A, B, C], where B is the stored object
     * and so carries the stored ignored flag.
     */
    private List<Infection> joinInfections(List<Infection> persistedInfections, List<Infection> foundInfections) {
        List<Infection> joinedInfections = new ArrayList<>(persistedInfections);
        for (Infection foundInfection : foundInfections) {
            if (!persistedInfections.contains(foundInfection)) {
                joinedInfections.add(foundInfection);
            }
        }

        return joinedInfections;
    }

    private void insertNewInfections(List<Infection> infectionsToBeStored, List<Infection> persistedInfections) {
        for (Infection infection : infectionsToBeStored) {
            if (!persistedInfections.contains(infection)) {
                infectionsRepository.insert(infection, insertedInfection -> {
                    //do nothing
                });
            }
        }
    }

    /**
     * This particular infection is removed if it is not in either package or filesystem anymore but was before.
     * In this case the user had already cleaned the infection and therefore we don't need to
     * show this infection to the user again.
     */
    private List<Infection> removeInvalidInfections(Context context,
                                                    List<Infection> persistedInfections,
                                                    List<Infection> foundInfections,
                                                    List<FullScanResult> fullScanResult) {
        // Works on a copy so that removing entries does not disturb the loop over
        // persistedInfections.
        List<Infection> nonFalsePositiveInfections = new ArrayList<>(persistedInfections);
        for (Infection persistedInfection : persistedInfections) {
            boolean valid = persistedInfection.exists(context);
            // A stored infection is stale if its exists check fails, or if the device is online
            // and this result did not report it; offline, an entry that still exists is kept even
            // when unreported.
            boolean okWithoutNetworkConnection = !networkManager.isConnectedToAnyNetwork() || foundInfections.contains(persistedInfection);
            if (!valid || !okWithoutNetworkConnection) {
                // Stale entries are removed only when every result is SCAN_ALL (any infection
                // type) or every result is INSTALLED_APP_SCAN (AppInfection only); with mixed scan
                // types nothing is removed.
                if (isOnlySystemScan(fullScanResult)) {
                    removeFalsePositiveInfection(nonFalsePositiveInfections, persistedInfection);
                } else if (isOnlyAppScan(fullScanResult)) {
                    if (persistedInfection instanceof AppInfection) {
                        removeFalsePositiveInfection(nonFalsePositiveInfections, persistedInfection);
                    }
                }
            }
        }
        return nonFalsePositiveInfections;
    }

    /**
     * Also returns true for an empty list.
     */
    private boolean isOnlySystemScan(List<FullScanResult> fullScanResult) {
        for (FullScanResult result : fullScanResult) {
            if (result.getScanType() != ScanType.SCAN_ALL) {
                return false;
            }
        }
        return true;
    }

    private boolean isOnlyAppScan(List<FullScanResult> fullScanResult) {
        for (FullScanResult result : fullScanResult) {
            if (result.getScanType() != ScanType.INSTALLED_APP_SCAN) {
                return false;
            }
        }
        return true;
    }

    /**
     * Deletes the entry from the repository and from the working copy, so it is left out of this
     * scan's list.
     */
    private void removeFalsePositiveInfection(List<Infection> nonFalsePositiveInfections, Infection persistedInfection) {
        infectionsRepository.remove(persistedInfection);
        nonFalsePositiveInfections.remove(persistedInfection);
    }

    /**
     * Uses only the main entry of each filtered malware set, skips sets without one, and gives
     * every infection from one result the same first-found time.
     */
    private List<Infection> addInfectionsToList(FullScanResult fullScanResult) {
        List<Infection> infections = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (MalwareSet infectionSet : fullScanResult.getFilteredInfections()) {
            MalwareEntry entry = infectionSet.getMainEntry();
            if (entry != null) {
                Infection includedInfection = getNewInfection(entry, now);
                if (!infections.contains(includedInfection)) {
                    infections.add(includedInfection);
                }
            }
        }
        return infections;
    }

    @NonNull
    private Infection getNewInfection(MalwareEntry entry, long now) {
        Infection infection;
        File file = new File(entry.getPackageOrFileName());
        MalwareName detectedMalwareName = entry.getMalwareName();
        // An entry counts as a file infection only if it is flagged as one and its path exists on
        // disk right now; otherwise, including a flagged file that is already gone, it is built
        // with the APP_INFECTION type.
        if (entry.isFileInfection() && file.exists()) {
            // New infections start out neither ignored nor shown to the user.
            infection = new Infection.InfectionBuilder(file.getPath())
                    .setDetectionName(detectedMalwareName.getDetectionName())
                    .setDetectionNameHash(detectedMalwareName.getDetectionNameHash())
                    .setCategory(detectedMalwareName.getCategoryName())
                    .setMalware(detectedMalwareName.isMalware())
                    .setIgnored(false)
                    .setIsShownToUser(false)
                    .setScanType(entry.getScanType())
                    .setFirstFound(now)
                    .build("FILE_INFECTION");
        } else {
            infection = new Infection.InfectionBuilder(file.getPath()).setDetectionName(detectedMalwareName.getDetectionName())
                    .setDetectionNameHash(detectedMalwareName.getDetectionNameHash())
                    .setCategory(detectedMalwareName.getCategoryName())
                    .setMalware(detectedMalwareName.isMalware())
                    .setIgnored(false)
                    .setIsShownToUser(false)
                    .setScanType(entry.getScanType())
                    .setFirstFound(now)
                    .build("APP_INFECTION");
        }
        return infection;
    }

    /**
     * Receives the analyzed results once the stored infections have been loaded and the new ones
     * handed to insert.
     */
    interface Callback {
        void onAnalyzeFinished(List<AnalyzedScanResult> analyzedScanResult);
    }
}
