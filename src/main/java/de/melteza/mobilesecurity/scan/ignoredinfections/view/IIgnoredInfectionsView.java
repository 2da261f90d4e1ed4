/*
 * View operations for the ignored-infections screen: remove an item, replace the list, reinsert an
 * item at a position, and offer an undo that remembers its original position.
 */
package de.melteza.mobilesecurity.scan.ignoredinfections.view;

import androidx.annotation.NonNull;

import de.melteza.mobilesecurity.scan.results.infection.Infection;

import java.util.List;

public interface IIgnoredInfectionsView {
    void removeInfectionFromList(Infection visibleInfection);

    void updateIgnoredInfectionsList(List<Infection> infectionList);

    void addInfectionAtPos(@NonNull Infection infection, int position);

    void showUndoSnackBar(Infection visibleInfection, int infectionOriginalPosition);
}
