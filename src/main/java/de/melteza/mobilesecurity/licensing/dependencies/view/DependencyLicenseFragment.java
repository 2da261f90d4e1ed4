package de.melteza.mobilesecurity.licensing.dependencies.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.licensing.dependencies.json.Dependency;
import de.melteza.mobilesecurity.licensing.dependencies.json.Report;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the dependencies of the report handed to newInstance, written from its caller
 * DependencyLicenseActivity; a missing report shows an empty list.
 */
public class DependencyLicenseFragment extends Fragment {
    private static final String ARG_REPORT = "report";

    public static DependencyLicenseFragment newInstance(Report report) {
        DependencyLicenseFragment fragment = new DependencyLicenseFragment();
        Bundle args = new Bundle();
        // Kept in the arguments rather than a field, so the report is still there when the
        // fragment is recreated.
        args.putParcelable(ARG_REPORT, report);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root must be a RecyclerView, or this cast throws.
        RecyclerView view = (RecyclerView) inflater.inflate(R.layout.fragment_dependency_license, container, false);
        // Expects the arguments set by newInstance; a null report there gives an empty list below.
        Report report = getArguments().getParcelable(ARG_REPORT);
        List<Dependency> dependencies = report != null ? report.getDependencies() : new ArrayList<Dependency>();
        view.setLayoutManager(new LinearLayoutManager(getContext()));
        view.setAdapter(new DependencyViewAdapter(dependencies));
        return view;
    }
}
