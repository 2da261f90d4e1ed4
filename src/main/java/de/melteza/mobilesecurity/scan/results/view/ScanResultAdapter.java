/*
 * Scan-result variant of InfectionAdapter. A left-to-right swipe starts installing the file of a
 * side-loaded scan hit, or marks any other infection as ignored.
 */
package de.melteza.mobilesecurity.scan.results.view;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import de.melteza.ikaruswrapper.scan.ScanType;
import de.melteza.mobilesecurity.scan.IInfectionListPresenter;
import de.melteza.mobilesecurity.scan.results.infection.Infection;

import java.io.File;

/**
 * Adapter to be used for the results of a scan (not for the ignoredInfections)
 */
public class ScanResultAdapter extends InfectionAdapter {

    ScanResultAdapter(IInfectionListPresenter presenter) {
        super(presenter);
    }

    @Override
    public void swipeLeftToRight(Context context, int adapterPosition) {
        Infection infection = infectionList.get(adapterPosition);
        if (infection.getScanType() == ScanType.SIDE_LOAD_SCAN) {
            // FileProvider builds a content URI for the file under the given authority; a path
            // outside the provider's configured roots makes it throw IllegalArgumentException.
            Uri uri = FileProvider.getUriForFile(context, "de.melteza.mobilesecurity2.provider", new File(infection.path));
            presenter.install(context, uri);
        } else {
            presenter.ignoreInfection(context, infection, adapterPosition);
        }
    }

}
