/*
 * Keeps only the changelog entries whose category string names a ChangelogCategories constant. The
 * kept entries go into a new list in their original order, and the input list is left unchanged.
 * An empty input gives an empty result.
 */
package de.melteza.mobilesecurity.changelog;

import androidx.annotation.NonNull;

import de.melteza.mobile.modularlog.api.Flow;
import de.melteza.mobile.modularlog.api.facade.Log;

import java.util.ArrayList;
import java.util.List;

public class ChangelogFilter {

    @NonNull
    List<ChangePojo> getFilteredChanges(@NonNull List<ChangePojo> changes) {
        final List<ChangePojo> filteredList = new ArrayList<>();
        for(ChangePojo change : changes) {
            if (isCategoryIncludedInChangelogCategories(change.getCategory())) {
                filteredList.add(change);
            }
        }
        return filteredList;
    }

    /**
     * Enum.valueOf is case-sensitive, so a category such as "bug_fix" or "" is rejected and
     * logged. A null category throws NullPointerException, which this catch does not handle.
     */
    private boolean isCategoryIncludedInChangelogCategories(@NonNull String category) {
        try {
            ChangelogCategories.valueOf(category);
        } catch (IllegalArgumentException e) {
            Log.debug(Flow.UPDATE, getClass(), "Removing change for: " + category + " from changelog");
            return false;
        }
        return true;
    }
}
