/*
 * Hosts the purchase screen inside the navigation activity and answers its fragment callbacks. On
 * first creation it adds the purchase fragment, a URL request swaps in a web view fragment, and a
 * refresh updates the navigation header.
 */
package de.melteza.mobilesecurity.purchase.view;

import android.os.Bundle;

import de.melteza.mobilesecurity.base.view.WebViewFragment;
import de.melteza.mobilesecurity.navigation.view.NavigationActivity;
import de.melteza.mobilesecurity.permission.PermissionCallback;
import de.melteza.mobilesecurity.permission.featurepermissions.FeaturePermissions;

public class PurchaseActivity extends NavigationActivity implements PurchaseFragmentCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds the fragment only on a fresh start, not again when the activity is recreated from
        // saved state.
        if (savedInstanceState == null) {
            addFragment(PurchaseFragment.newInstance(), true);
        }
    }

    @Override
    public void requestPermissions(FeaturePermissions featurePermissions, PermissionCallback permissionCallback) {
        // Not needed here
    }

    @Override
    protected int getNavToolbarTitle() {
        return 0;
    }

    @Override
    public void setToolbarTitle(int titleResId) {
        // Delegates to setNavToolbarTitle, which is overridden below to do nothing, so title
        // requests have no visible effect here.
        setNavToolbarTitle(titleResId);
    }

    @Override
    public void setNavToolbarTitle(int toolBarResourceId) {
        // Do nothing
    };

    @Override
    public void refreshActivityInformation() {
        updateNavigationHeaderInformation();
    }

    @Override
    public void openWebView(String url) {
        replaceFragment(WebViewFragment.newInstance(url), false, true);
    }
}
