/*
 * Builds the list of changelogs to show after an update. In the v26 case it loads one fixed asset.
 * Otherwise it loads one asset per version code, starting above the clamped old code and ending at
 * the new code. Each file is parsed with Gson and its changes are filtered through
 * ChangelogFilter. Files that fail to read, or that have no changes left after filtering, are
 * dropped from the multi-file path.
 */
package de.melteza.mobilesecurity.changelog;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

import de.melteza.mobile.modularlog.api.Flow;
import de.melteza.mobile.modularlog.api.facade.Log;
import de.melteza.mobilesecurity.flavor.FlavorDecider;
import de.melteza.mobilesecurity.io.AssetFileReader;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public class ChangelogReader {
    private final ChangelogFilter changelogFilter;
    private final AssetFileReader assetFileReader;

    public ChangelogReader(ChangelogFilter changelogFilter, AssetFileReader assetFileReader) {
        this.changelogFilter = changelogFilter;
        this.assetFileReader = assetFileReader;
    }

    @NonNull
    List<ChangelogPojo> readChangelogs(int oldVersionCode, int newVersionCode, boolean isUpdateFromV26) {
        final int minFromVersionCode = getMinFromVersionCode(oldVersionCode);
        // This branch ignores both version codes and returns a one-element list built from the
        // v26-to-v27 asset.
        if(isUpdateFromV26) {
            final List<ChangelogPojo> pojos = new ArrayList<>();
            pojos.add(readChangelog("changelogs/changelog_v26_to_v27.json"));
            return pojos;
        } else {
            final List<String> changelogFileNames = new ArrayList<>();
            for(int y = minFromVersionCode + 1; y <= newVersionCode; y++) {
                changelogFileNames.add("changelogs/changelog_" + y + ".json");
            }
            // sorted orders the names as strings, which matches numeric order only when the codes
            // have the same number of digits. Even though the stream is parallel, collect keeps
            // the sorted order.
            return changelogFileNames.stream()
                    .sorted()
                    .parallel()
                    .map(this::readChangelog)
                    .filter(Objects::nonNull)
                    .filter(changelog -> !changelog.getChanges().isEmpty())
                    .collect(Collectors.toList());
        }
    }

    private int getMinFromVersionCode(int versionCode) {
        // Raises an old code below the floor to that floor, so no file at or below it is
        // requested. Example: 274 becomes 275 when the first branch does not apply.
        if(FlavorDecider.isDownload("download") && versionCode < 1000275) {
            return 1000275;
        } else if (versionCode < 275) {
            return 275;
        } else {
            return versionCode;
        }
    }

    /**
     * Returns a copy of the parsed changelog with its changes filtered. Any exception, such as a
     * missing asset or malformed JSON, is logged, and null is returned.
     */
    ChangelogPojo readChangelog(String fileName) {
        try {
            ChangelogPojo pojo = getChangelogPojo(assetFileReader.getFileAsString(fileName));
            return new ChangelogPojo(
                    pojo.getVersion(),
                    pojo.getVersionCode(),
                    changelogFilter.getFilteredChanges(pojo.getChanges())
            );
        } catch (Exception e) {
            Log.error(Flow.CORE, ChangelogReader.class, "Could not read changelog for Version: 1000375", e);
        }
        return null;
    }

    private ChangelogPojo getChangelogPojo(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, ChangelogPojo.class);
    }
}
