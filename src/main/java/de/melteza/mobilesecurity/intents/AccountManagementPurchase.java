package de.melteza.mobilesecurity.intents;

import de.melteza.mobilesecurity.fragments.AccountManagementPurchaseFragment;
import de.melteza.mobilesecurity.fragments.GdSimpleFragmentActivity;

/**
 * Shows AccountManagementPurchaseFragment; the intent's extras become its arguments.
 */
public class AccountManagementPurchase extends GdSimpleFragmentActivity
{
    @Override
    protected String getFragmentClassName()
    {
        // The fragment needs a public no-argument constructor, since it is created from this name.
        return AccountManagementPurchaseFragment.class.getName();
    }
}
