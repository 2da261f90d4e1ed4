/*
 * Shows the result of a scan inside the navigation shell. On create and on every new intent it
 * loads a list fragment in scan-result mode, and it manages two toolbar buttons: one deletes all
 * infections and one opens scan info. Opening scan info swaps in a second fragment and removes
 * both buttons. The back handler then pops that fragment, restores the title and re-adds the info
 * button, or finishes the activity when nothing is stacked. A static helper builds the pending
 * intent that reopens this screen.
 */
package de.melteza.mobilesecurity.scan.results.view;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import de.melteza.mobilesecurity.navigation.FragmentInteractor;
import de.melteza.mobilesecurity.navigation.ToolbarItem;
import de.melteza.mobilesecurity.navigation.view.NavigationActivity;
import de.melteza.mobilesecurity.permission.PermissionCallback;
import de.melteza.mobilesecurity.permission.featurepermissions.FeaturePermissions;
import de.melteza.mobilesecurity2.R;

public class ScanResultActivity extends NavigationActivity implements FragmentInteractor {

    /**
     * Replaced by each showScanResultFragment call, and checked with isAdded before any toolbar
     * button refers to it.
     */
    private InfectionListFragment infectionListFragment;

    /**
     * Every call uses request code 0 and the same component intent, so the system hands back one
     * shared PendingIntent, which FLAG_UPDATE_CURRENT refreshes.
     */
    public static PendingIntent getPendingIntentToShowResults(@NonNull Context context) {
        Intent showGoodResultIntent = new Intent(context, ScanResultActivity.class);
        // NEW_TASK lets the activity start from a context that is outside any task, such as a
        // notification or a service.
        showGoodResultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(context, 0, showGoodResultIntent, getPendingIntentFlag());
    }

    public static int getPendingIntentFlag() {
        // From Android 12 (S) onward a PendingIntent must declare its mutability, so
        // FLAG_IMMUTABLE is added there; older releases keep only FLAG_UPDATE_CURRENT.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return PendingIntent.FLAG_UPDATE_CURRENT;
        } else {
            return PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        }
    }

    @Override
    protected int getNavToolbarTitle() {
        return R.string.scan_result_title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showScanResultFragment();

        // The callback is enabled from the start and bound to this activity's lifecycle, so it
        // handles every back press while the activity is alive.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                FragmentManager fragmentManager = getSupportFragmentManager();
                // An empty back stack means the list is the only content, so back leaves the
                // screen.
                if (fragmentManager.getBackStackEntryCount() == 0) {
                    finish();
                } else {
                    // The title is reset first so the list shows its own title again. Popping
                    // immediately means the isAdded check below already sees the list back in
                    // place.
                    setToolbarTitle(getNavToolbarTitle());
                    fragmentManager.popBackStackImmediate();
                    // The info click removed both buttons, so the info button is restored once the
                    // list shows; the delete button is left to showDeleteAllInfectionsButton.
                    if (infectionListFragment != null && infectionListFragment.isAdded()) {
                        addScanInfoBtn();
                    }
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(@NonNull Menu menu) {
        addScanInfoBtn();

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void setToolbarTitle(int titleResId) {
        setNavToolbarTitle(titleResId);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // A fresh list fragment replaces the current one, so a relaunch through the pending intent
        // shows the latest results.
        showScanResultFragment();
    }

    @Override
    public void refreshActivityInformation() {
        updateNavigationHeaderInformation();
    }

    @Override
    public void requestPermissions(FeaturePermissions permissions, PermissionCallback callback) {
        startPermissionRequest(permissions, callback);
    }

    /**
     * Adds the delete-all button only when it is requested, the list fragment is attached and the
     * button is absent, so repeat calls add no duplicates; any other case removes it.
     */
    public void showDeleteAllInfectionsButton(boolean showAllInfectionsButton) {
        if (showAllInfectionsButton && infectionListFragment != null && infectionListFragment.isAdded()) {
            if (!hasToolbarItem(R.id.btn_delete)) {
                addToolbarItem(new ToolbarItem(getString(R.string.scan_result_menu_delete_all), R.drawable.ic_scan_delete_all, R.id.btn_delete) {

                    @Override
                    public void onClick() {
                        infectionListFragment.deleteAllInfections();
                    }
                });
            }
        } else {
            removeToolbarItem(R.id.btn_delete);
        }
    }

    private void showScanResultFragment() {
        infectionListFragment = (InfectionListFragment) InfectionListFragment.newInstance(InfectionListFragment.InfectionViewMode.SCAN_RESULT);
        replaceFragment(infectionListFragment, false, true);
    }

    private void showScanInfoFragment() {
        replaceFragment(new ScanInfoFragment(), true, true);
    }

    /**
     * On click, switches the title and clears both buttons so neither acts on the hidden list,
     * then shows the info fragment.
     */
    private void addScanInfoBtn() {
        addToolbarItem(new ToolbarItem(getString(R.string.scan_result_menu_delete_all), R.drawable.ic_info, R.id.btn_info) {

            @Override
            public void onClick() {
                setNavToolbarTitle(R.string.scan_info_title);
                removeToolbarItem(R.id.btn_delete);
                removeToolbarItem(R.id.btn_info);
                showScanInfoFragment();
            }
        });
    }
}
