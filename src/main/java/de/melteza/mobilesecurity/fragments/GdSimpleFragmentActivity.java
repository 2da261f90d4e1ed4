package de.melteza.mobilesecurity.fragments;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import de.melteza.mobilesecurity.intents.GdFragmentActivity;

/**
 * Activity that shows one fragment, named by the subclass, as its whole content; the intent's
 * extras become the fragment's arguments.
 */
public abstract class GdSimpleFragmentActivity extends GdFragmentActivity {

    /**
     * This must be the fully qualified name of a Fragment subclass with a public no-argument
     * constructor, because the fragment factory loads it by name.
     */
    protected abstract String getFragmentClassName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After a configuration change the restored fragment is already there.
        if (fragmentManager.findFragmentById(android.R.id.content) == null) {
            Fragment fragment = fragmentManager.getFragmentFactory()
                    .instantiate(getClassLoader(), getFragmentClassName());
            // Without extras the fragment gets null arguments.
            fragment.setArguments(getIntent().getExtras());
            // No layout is set; the fragment fills the activity's content frame.
            fragmentManager.beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
