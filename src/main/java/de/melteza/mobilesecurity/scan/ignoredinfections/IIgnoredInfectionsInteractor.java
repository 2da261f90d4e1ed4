/*
 * Declares the operations on ignored infections: loading the list, un-ignoring one, undoing that
 * at a list position, deleting through an InfectionDeleter, and setting the presenter that
 * receives results.
 */
package de.melteza.mobilesecurity.scan.ignoredinfections;

import android.content.Context;

import de.melteza.mobilesecurity.scan.ignoredinfections.view.IIgnoredInfectionsPresenter;
import de.melteza.mobilesecurity.scan.results.InfectionDeleter;
import de.melteza.mobilesecurity.scan.results.infection.Infection;

public interface IIgnoredInfectionsInteractor {
    void loadInfectionList(Context context);
    void unignoreInfection(Infection infection);
    void undoUnignoreInfection(Infection infection, int position);
    void deleteInfection(Infection infection, InfectionDeleter parent);
    void setPresenter(IIgnoredInfectionsPresenter presenterView);
}
