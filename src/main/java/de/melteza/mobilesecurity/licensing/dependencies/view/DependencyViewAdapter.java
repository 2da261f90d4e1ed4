package de.melteza.mobilesecurity.licensing.dependencies.view;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.licensing.dependencies.json.Copyright;
import de.melteza.mobilesecurity.licensing.dependencies.json.Dependency;
import de.melteza.mobilesecurity.licensing.dependencies.json.License;
import de.melteza.mobilesecurity.util.MyUtil;

import java.util.List;

public class DependencyViewAdapter extends RecyclerView.Adapter<DependencyViewHolder> {

    /**
     * Stored as given, not copied; getItemCount reads its current size.
     */
    private final List<Dependency> mValues;

    DependencyViewAdapter(List<Dependency> items) {
        mValues = items;
    }

    @Override
    public DependencyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_dependency, parent, false);

        return new DependencyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DependencyViewHolder holder, int position) {
        // Must be set before the helpers below, which all read holder.dependency.
        holder.dependency = mValues.get(position);
        if(holder.dependency.project.equals("Play Services")){
            System.out.println("Stop");
        }
        setProject(holder);
        setVersion(holder);
        setCopyRight(holder);
        setLicense(holder);
    }

    private void setLicense(DependencyViewHolder holder) {
        // A recycled holder still carries license views from its previous dependency; without
        // clearing them, licenses from several rows would pile up.
        if(holder.license.getChildCount() > 0){
            holder.license.removeAllViews();
        }

        List<License> licenses = holder.dependency.getLicenses();
        // A null or empty license list leaves the container empty.
        if(licenses != null && licenses.size() > 0){
            Context context = holder.rootView.getContext();

            for(License license : licenses){
                holder.license.addView(buildLicenseView(context, license));
            }
        }
    }

    private View buildLicenseView(Context context, License license) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Each license gets its own freshly inflated view, so one row can show several licenses.
        View licenseView = inflater.inflate(R.layout.view_dependency_license, null);

        TextView licenseIntro = (TextView) licenseView.findViewById(R.id.dependency_license_intro);
        String licenseName=context.getString(license.getLicenseNameStrId());

        String introText = context.getString(R.string.dependency_license_intro, licenseName);
        licenseIntro.setText(introText);

        TextView licenseLink = (TextView) licenseView.findViewById(R.id.dependency_license_license_link);

        // The link span covers the whole license name, e.g. for a name of 3 characters it spans 0
        // to 3.
        final int start = 0;
        final int end = licenseName.length();

        // The same listener serves the span and the whole TextView, so a tap anywhere on the text
        // opens the license.
        LicenseClickListener licenseClickListener = new LicenseClickListener(license);
        Spannable link = MyUtil.toGdataLink(context, licenseName, start, end, licenseClickListener);

        licenseLink.setText(link);
        licenseLink.setOnClickListener(licenseClickListener);
        return licenseView;
    }

    private void setCopyRight(DependencyViewHolder holder) {
        List<Copyright> copyrights = holder.dependency.getCopyright();
        if(copyrights != null && copyrights.size()>0){
            Context context = holder.rootView.getContext();
            Copyright copyright = copyrights.get(0);
            String fullCopyRightString = context.getString(R.string.dependency_license_copyright, copyright.getYear(), copyright.getHolder());
            holder.copyright.setText(fullCopyRightString);
        } else {
            holder.copyright.setText("");
        }

    }

    private void setVersion(DependencyViewHolder holder) {
        Context context = holder.rootView.getContext();
        // The raw version is inserted into the dependency_license_version format string.
        holder.version.setText(context.getString(R.string.dependency_license_version, holder.dependency.getVersion()));
    }

    private void setProject(DependencyViewHolder holder) {
        holder.project.setText(holder.dependency.getProject());
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }
}
