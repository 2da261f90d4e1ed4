/*
 * Presenter callbacks for the ignored-infections list, extending the shared infection-list
 * presenter with notices for an un-ignored item, a replaced list and a reinserted item.
 */
package de.melteza.mobilesecurity.scan.ignoredinfections.view;

import androidx.annotation.NonNull;

import de.melteza.mobilesecurity.scan.IInfectionListPresenter;
import de.melteza.mobilesecurity.scan.results.infection.Infection;

import java.util.List;

public interface IIgnoredInfectionsPresenter extends IInfectionListPresenter {
    void onInfectionUnignored(Infection infection);
    void updateIgnoredInfectionsList(List<Infection> infectionList);
    void addInfectionAtPos(@NonNull Infection infection, int pos);
}
