/*
 * Keeps the text and license views of one dependency row, taken once from the view binding so that
 * rebinding a row needs no view lookups. The dependency field is not set by the constructor and
 * stays null until it is assigned. container is the parent ViewGroup that was passed in, and
 * rootView is the same view as itemView.
 */
package de.melteza.mobilesecurity.information.dependencies.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.melteza.mobilesecurity.databinding.ViewDependencyBinding;
import de.melteza.mobilesecurity.information.dependencies.json.Dependency;

public class DependencyViewHolder extends RecyclerView.ViewHolder {

    public final TextView project;
    public final TextView version;
    public final TextView copyright;
    public final LinearLayout license;

    Dependency dependency;

    final View rootView;
    final ViewGroup container;

    DependencyViewHolder(ViewDependencyBinding view, ViewGroup viewGroup) {
        super(view.getRoot());
        container = viewGroup;
        rootView = view.getRoot();
        project = view.dependencyLicenseProject;
        version = view.dependencyLicenseVersion;
        copyright = view.dependencyLicenseCopyright;
        license = view.dependencyLicenseLicenseContainer;
    }
}
