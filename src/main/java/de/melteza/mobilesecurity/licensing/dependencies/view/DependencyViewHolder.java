/*
 * Caches the views of one dependency card, found once by id in the constructor so binding does not
 * search the view tree again. The license field is a container that DependencyViewAdapter refills
 * with one child view per license on each bind.
 */
package de.melteza.mobilesecurity.licensing.dependencies.view;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.licensing.dependencies.json.Dependency;

public class DependencyViewHolder extends RecyclerView.ViewHolder {
    public final View rootView;
    public final View cardView;
    public final TextView project;
    public final TextView version;
    public final TextView copyright;
    public final LinearLayout license;

    /**
     * Reassigned by the adapter on every bind and read by its helpers; not final because holders
     * are recycled.
     */
    public Dependency dependency;

    DependencyViewHolder(View view) {
        super(view);
        rootView = view;
        cardView = view.findViewById(R.id.dependency_license_cardview);
        project = (TextView) view.findViewById(R.id.dependency_license_project);
        version = (TextView) view.findViewById(R.id.dependency_license_version);
        copyright = (TextView) view.findViewById(R.id.dependency_license_copyright);
        license = (LinearLayout) view.findViewById(R.id.dependency_license_license_container);
    }
}
