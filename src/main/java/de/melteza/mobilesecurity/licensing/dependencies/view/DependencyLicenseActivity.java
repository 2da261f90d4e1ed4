/*
 * Shows the app's list of third-party dependency licenses. On first creation it reads a JSON
 * asset, parses it with Gson into a Report, and adds a DependencyLicenseFragment built from that
 * report to the content frame that GdToolbarActivity provides. The toolbar gets an up arrow and a
 * licenses title, and the up arrow acts like the back button. If the asset cannot be read, the
 * error is logged and the fragment is built with a null report.
 */
package de.melteza.mobilesecurity.licensing.dependencies.view;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.ActionBar;
import android.view.MenuItem;

import com.google.gson.Gson;

import de.melteza.logging.Log;
import de.melteza.logging.logenums.FlowName;
import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.licensing.dependencies.json.Report;
import de.melteza.mobilesecurity.materialdesign.GdToolbarActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class DependencyLicenseActivity extends GdToolbarActivity {
    private static final String JSON_FILE_NAME = "dependency_licenses.json";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The no-argument overload from GdToolbarActivity installs the toolbar layout built in
        // super.onCreate, so it must come after that call; the fragment is later added into its
        // R.id.content frame.
        setContentView();

        ActionBar actionBar = getSupportActionBar();

        enableBackButtonInToolbar(actionBar);
        setToolbarTitle(actionBar);

        // On recreation the fragment manager restores the existing fragment, so adding another
        // here would stack a second copy.
        if (savedInstanceState == null) {
            addFragment(getReport());
        }
    }

    private void addFragment(Report report) {
        DependencyLicenseFragment dependencyLicenseFragment = DependencyLicenseFragment.newInstance(report);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Tagged with the fragment's simple class name.
        ft.add(R.id.content, dependencyLicenseFragment, dependencyLicenseFragment.getClass().getSimpleName());
        ft.commit();
    }

    private void enableBackButtonInToolbar(ActionBar actionBar) {
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }


    private void setToolbarTitle(ActionBar actionBar) {
        actionBar.setTitle(R.string.pref_licenses);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                consumed = true;
                break;
            default:
                consumed = super.onOptionsItemSelected(item);
        }
        return consumed;
    }

    /**
     * Returns null when the asset cannot be read; callers pass that straight to the fragment.
     */
    private Report getReport() {
        Report report;
        try {
            Gson gson = new Gson();
            String jsonFileContent = readJsonFileFromAssets();
            report = gson.fromJson(jsonFileContent, Report.class);
        } catch (IOException exception) {
            Log.error("Could not create dependency license report.", FlowName.CORE, exception, getClass().getName());
            report = null;
        }

        return report;
    }

    /**
     * Line breaks are dropped while concatenating, which is harmless for JSON because newlines are
     * only whitespace between tokens.
     */
    private String readJsonFileFromAssets() throws IOException {
        StringBuilder buf = new StringBuilder();
        InputStream json = getAssets().open(JSON_FILE_NAME);
        BufferedReader in =
                new BufferedReader(new InputStreamReader(json, "UTF-8"));
        String str;

        while ((str = in.readLine()) != null) {
            buf.append(str);
        }

        in.close();
        json.close();

        return buf.toString();
    }
}
