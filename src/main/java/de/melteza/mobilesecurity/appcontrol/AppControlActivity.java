/*
 * Hosts the app-control screens inside the navigation shell. On a fresh start, onCreate shows the
 * setup fragment when a registered account opens app control for the first time, and the app list
 * otherwise. Detail fragments go on the back stack over the list. A back-press callback pops that
 * stack or finishes the activity, and the toolbar title stays the app-control title whatever
 * callers pass. securePreferences must be set before onCreate runs, because onCreate reads it.
 */
package de.melteza.mobilesecurity.appcontrol;

import android.os.Bundle;
import android.view.Menu;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import de.melteza.AppControlPreferences;
import de.melteza.mobile.encryptedpreferences.AccountState;
import de.melteza.mobile.encryptedpreferences.SecurePreferences;
import de.melteza.mobile.modularlog.api.Flow;
import de.melteza.mobile.modularlog.api.facade.Log;
import de.melteza.mobilesecurity.navigation.ToolbarItem;
import de.melteza.mobilesecurity.navigation.view.NavigationActivity;
import de.melteza.mobilesecurity2.R;
import de.melteza.protection.view.AppControlFragment;
import de.melteza.settings.view.AppControlActivityHandler;
import de.melteza.settings.view.AppControlSetUpFragment;
import de.melteza.view.detailview.AppDetailFragment;

import java.util.List;

import javax.inject.Inject;

public class AppControlActivity extends NavigationActivity implements AppControlActivityHandler {

    /**
     * Created once per activity instance and reused; the filter toolbar action targets the list
     * fragment held by the fragment manager, falling back to this object.
     */
    private final AppControlFragment appControlFragment = AppControlFragment.Companion.newInstance();
    /**
     * Created on first use by startSetupFragment and reused after that; destroySetupFragment
     * clears it, so the next start builds a new instance.
     */
    private AppControlSetUpFragment appControlSetupFragment;

    @Inject
    SecurePreferences securePreferences;

    /**
     * Looks only at the last fragment in the manager's list and turns on back navigation when that
     * fragment is a detail fragment and an action bar exists. An empty list makes get(-1) throw;
     * that exception is caught and logged like any other failure.
     */
    private void handleBackNavigationForAppDetailFragment() {
        try {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            Fragment fragment = fragments.get(fragments.size() - 1);
            ActionBar supportActionBar = getSupportActionBar();
            if (fragment instanceof AppDetailFragment && supportActionBar != null) {
                setBackNavigation(true);
            }
        } catch (Exception e) {
            Log.error(Flow.CORE, AppControlActivity.class, "Could not set back navigation for app detail fragment.", e);
        }
    }

    @Override
    public void setNavToolbarTitle(int title) {
        // The argument is ignored, so every call, including the one after a back-stack pop, shows
        // the app-control title.
        super.setNavToolbarTitle(R.string.appcontrol_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppControlPreferences sp = new AppControlPreferences(this);
        // Runs only on a fresh start; on recreation the fragment manager restores its own
        // fragments, so nothing is replaced here.
        if (savedInstanceState == null) {
            if (securePreferences.getAccountState() == AccountState.REGISTERED && sp.isFirstAppControlStart()) {
                startSetupFragment();
            } else {
                startAppControlFragment();
            }
        }
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                try {
                    List<Fragment> fragments = getSupportFragmentManager().getFragments();
                    Fragment fragment = fragments.get(fragments.size() - 1);
                    // Finishing here does not return early, so the back-stack handling below still
                    // runs during the same press.
                    if (fragment instanceof AppControlFragment) {
                        finish();
                    }
                } catch (Exception e) {
                    Log.error(Flow.CORE, AppControlActivity.class, "Could not finish App Control Fragment", e);
                }
                // With at least one entry, only the top entry is popped and the title is reset;
                // with zero entries, the activity finishes.
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getSupportFragmentManager().popBackStackImmediate();
                    setNavToolbarTitle(R.string.appcontrol_title);
                } else {
                    finish();
                }
                syncToggle();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        addToolbarItem(new ToolbarItem(
                getApplicationContext().getResources().getString(R.string.filter_apps),
                R.drawable.ic_filter_permissions,
                R.id.btn_filter
        ) {
            @Override
            public void onClick() {
                // Prefers the list fragment the manager actually holds, which after recreation is
                // a restored instance rather than the field; the field is used only when no such
                // fragment is attached.
                for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                    if (fragment instanceof AppControlFragment) {
                        ((AppControlFragment) fragment).updateFilterVisibility();
                        return;
                    }
                }
                appControlFragment.updateFilterVisibility();
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        setNavigationItemChecked(3);
        handleBackNavigationForAppDetailFragment();
        super.onResume();
    }

    @Override
    public void destroySetupFragment() {
        appControlSetupFragment = null;
    }

    @Override
    public void startAppControlFragment() {
        replaceFragment(appControlFragment, true, false);
        syncToggle();
    }

    @Override
    public void startAppDetailDetailFragment(AppDetailFragment appDetailFragment) {
        replaceFragment(appDetailFragment, true, true);
    }

    @Override
    public void startSetupFragment() {
        // Reuses a setup fragment that is already held, so repeated calls before
        // destroySetupFragment all use the same instance.
        if (appControlSetupFragment == null) {
            appControlSetupFragment = AppControlSetUpFragment.Companion.newInstance();
        }
        replaceFragment(appControlSetupFragment, false, false);
    }

    @Override
    protected int getNavToolbarTitle() {
        return R.string.appcontrol_title;
    }

}
