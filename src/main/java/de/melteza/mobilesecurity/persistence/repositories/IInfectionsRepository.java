/*
 * Declares the storage operations for infections: inserting, ignoring, unignoring and removing
 * single entries, marking a list as shown, and loading the list. Insert, ignore, unignore and load
 * report back through callbacks instead of return values, while remove and isShownToUser report
 * nothing.
 */
package de.melteza.mobilesecurity.persistence.repositories;

import android.content.Context;

import de.melteza.mobilesecurity.persistence.callbacks.IInfectionIgnorerCallback;
import de.melteza.mobilesecurity.persistence.callbacks.IInfectionInserterCallback;
import de.melteza.mobilesecurity.persistence.callbacks.IInfectionUnignorerCallback;
import de.melteza.mobilesecurity.persistence.callbacks.IInfectionsListLoaderCallback;
import de.melteza.mobilesecurity.scan.results.infection.Infection;

import java.util.List;

public interface IInfectionsRepository {
    void insert(Infection infection, IInfectionInserterCallback callback);

    void isShownToUser(List<Infection> detectedInfection);

    void ignore(Infection infection, IInfectionIgnorerCallback callback);

    void unignore(Infection infection, IInfectionUnignorerCallback callback);

    /**
     * ResultAnalyzer passes true here, so ignored entries are loaded as well.
     */
    void getInfections(Context context, boolean inludeIgnored, IInfectionsListLoaderCallback callback);

    void remove(Infection infection);
}
