/*
 * Lets the purchase fragment ask its host to open a URL in a web view.
 */
package de.melteza.mobilesecurity.purchase.view;

import de.melteza.mobilesecurity.navigation.FragmentInteractor;

interface PurchaseFragmentCallback extends FragmentInteractor {
    void openWebView(String url);
}
