/*
 * Shows the ignored-infections list by reusing InfectionAdapter's binding and swipe handling. Each
 * row is switched to its ignored-infection setup, and a left-to-right swipe un-ignores the item.
 */
package de.melteza.mobilesecurity.scan.ignoredinfections.view;

import android.content.Context;

import androidx.annotation.NonNull;

import de.melteza.mobilesecurity.scan.IInfectionListPresenter;
import de.melteza.mobilesecurity.scan.results.infection.Infection;
import de.melteza.mobilesecurity.scan.results.view.InfectionAdapter;
import de.melteza.mobilesecurity.scan.results.view.InfectionViewHolder;

public class IgnoredInfectionsAdapter extends InfectionAdapter {

    public IgnoredInfectionsAdapter(IInfectionListPresenter presenter) {
        super(presenter);
    }

    @Override
    public void onBindViewHolder(@NonNull InfectionViewHolder viewHolder, int position) {
        // The shared binding runs first, so the ignored-infection setup is applied after it.
        super.onBindViewHolder(viewHolder, position);
        viewHolder.initializeIgnoredInfectionHolder();
    }

    @Override
    public void swipeLeftToRight(Context context, int adapterPosition) {
        // The position comes from the swipe callback's binding position. It indexes the inherited
        // list and is passed on with the item, so the presenter knows where it sat.
        Infection infection = infectionList.get(adapterPosition);
        presenter.unignoreInfection(infection, adapterPosition);
    }
}
