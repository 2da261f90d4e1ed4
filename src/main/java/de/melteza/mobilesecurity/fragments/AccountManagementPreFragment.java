/*
 * Builds the tab set for the account-management start screen from preference flags and launch
 * arguments. onCreateView reads the fragment arguments first, so the wizard flag and the requested
 * tab are known before setupTabs adds any tab. Depending on the freemium and OEM-version
 * preferences, the screen gets a register tab and an activate tab, only a register tab, or only an
 * activate tab. getActivateFragment chooses the activate fragment. When the host is not Main, it
 * can instead launch a separate activity and finish the current one.
 */
package de.melteza.mobilesecurity.fragments;

import android.app.Activity;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.inapp.plasma.Plasma;
import de.melteza.mobilesecurity.intents.AccountManagementInApp;
import de.melteza.mobilesecurity.intents.AccountManagementPlasma;
import de.melteza.mobilesecurity.intents.Main;
import de.melteza.mobilesecurity.materialdesign.GdTabsFragment;
import de.melteza.mobilesecurity.materialdesign.MaterialTab;
import de.melteza.mobilesecurity.util.BasePreferences;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;
import de.melteza.mobilesecurity.util.MyUtil;

public class AccountManagementPreFragment extends GdTabsFragment {

    /**
     * Argument key for the tab to preselect. It is read as an int, where 1 selects the register
     * tab and 2 the activate tab.
     */
    public static final String TAB_SELECTED = "TAB_SELECTED";
    private Bundle mBundle = null;
    /**
     * Set only when the arguments carry STARTED_FROM_WIZARD as true. It decides whether the child
     * fragments receive this fragment's own arguments.
     */
    private boolean mStartedFromWizard = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        mBundle = getArguments();
        // A missing key or a false value leaves the flag false.
        if (mBundle != null && mBundle.containsKey("STARTED_FROM_WIZARD") && mBundle.getBoolean("STARTED_FROM_WIZARD")) {
            mStartedFromWizard = true;
        }
        // Tabs are built only after the flag is set, because getRegisterFragment and
        // getActivateFragment both read it.
        setupTabs();
        return root;
    }

    @Override
    public void onActivityCreated (Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the tabs that setupTabs added once the fragment is destroyed.
        removeAllTabs();
    }

    private void setupTabs() {
        // Starts from an empty tab set, so calling setupTabs again does not duplicate tabs.
        removeAllTabs();
        final MobileSecurityPreferences preferences = new MobileSecurityPreferences(getActivity());
        // Freemium installs get only the activate tab. Other installs get the register tab, plus
        // the activate tab unless the OEM-version preference is set.
        if (!preferences.isGoogleFreemium()) {
            final Fragment register = getRegisterFragment();
            if (!preferences.isOrangeOemVersion()) {
                final Fragment activate = getActivateFragment();
                MaterialTab.Builder registerBuilder = new MaterialTab.Builder(getContext());
                MaterialTab.Builder activateBuilder = new MaterialTab.Builder(getContext());
                // The register tab is added first and takes index 0, and the activate tab takes
                // index 1; the TAB_SELECTED switch below depends on this order.
                addTab(registerBuilder
                        .setTag(register.getClass().getSimpleName())
                        .setTitle(R.string.accman_pre_radio_activate)
                        .setFragment(getRegisterFragment()).create());
                addTab(activateBuilder
                        .setTag(activate.getClass().getSimpleName())
                        .setTitle(R.string.accman_pre_tab_activate)
                        .setFragment(getActivateFragment()).create());
                // select desired tab
                if (mBundle != null && mBundle.containsKey(TAB_SELECTED)) {
                    final int tab = mBundle.getInt(TAB_SELECTED);
                    // Maps the 1-based TAB_SELECTED value to a 0-based tab index: 1 selects index
                    // 0, 2 selects index 1, and any other value keeps the default selection.
                    switch (tab) {
                        case 1:
                            selectTab(0);
                            break;
                        case 2:
                            selectTab(1);
                            break;
                        default:
                            break;
                    }
                }
            } else {
                MaterialTab.Builder registerBuilder = new MaterialTab.Builder(getContext());
                addTab(registerBuilder
                        .setTag(register.getClass().getSimpleName())
                        .setTitle(R.string.accman_pre_radio_activate)
                        .setFragment(getRegisterFragment()).create());
            }
        } else {
            Fragment activate = getActivateFragment();
            // getActivateFragment returns null when it has handed over to a separate activity, and
            // then no tab is added.
            if (activate != null) {
                MaterialTab.Builder activateBuilder = new MaterialTab.Builder(getContext());
                addTab(activateBuilder
                        .setTag(activate.getClass().getSimpleName())
                        .setTitle(R.string.accman_pre_tab_activate)
                        .setFragment(activate).create());
            }
        }
    }

    /**
     * Creates a new register fragment on each call. When the screen was started from the wizard,
     * the fragment receives this fragment's arguments so the wizard context is passed on.
     */
    private Fragment getRegisterFragment() {
        final Fragment register = new AccountManagementRegisterFragment();
        if (mStartedFromWizard) {
            register.setArguments(getArguments());
        }
        return register;
    }
    /**
     * Outside the wizard, Plasma availability is checked first, then non-market installs get the
     * plain activate fragment and market installs get the in-app fragment. The Plasma and in-app
     * fragments are embedded only when the host is Main. Otherwise the matching activity is
     * started, the host is finished and null is returned.
     */
    private Fragment getActivateFragment() {
        final Activity activity = getActivity();
        final BasePreferences preferences = new BasePreferences(activity);
        Fragment result;
        if (!mStartedFromWizard) {
            result = null;
            if (Plasma.isPlasmaAvailable()) {
                if (activity instanceof Main) {
                    result = new AccountManagementPlasmaFragment();
                } else {
                    MyUtil.startActivity(activity, AccountManagementPlasma.class);
                    activity.finish();
                }
            } else if (!preferences.isInstalledFromMarket()) {
                result = new AccountManagementActivateFragment();
            } else {
                if (activity instanceof Main) {
                    result = new AccountManagementInAppFragment();
                } else {
                    MyUtil.startActivity(activity, AccountManagementInApp.class);
                    activity.finish();
                }
            }
            // A non-empty stored username sets enter_only on the chosen fragment. With an empty
            // username the fragment gets no arguments at all.
            if (result != null && !"".equals(preferences.getDecryptedUsername())) {
                final Bundle bundle = new Bundle();
                bundle.putBoolean("enter_only", true);
                result.setArguments(bundle);
            }
        } else {
            // In the wizard, the plain activate fragment is always used and reuses this fragment's
            // own argument bundle, so enter_only is written into that same bundle.
            result = new AccountManagementActivateFragment();
            final Bundle bundle = getArguments();
            if (!"".equals(preferences.getDecryptedUsername())) {
                bundle.putBoolean("enter_only", true);
            }
            result.setArguments(bundle);
        }
        return result;
    }
}
