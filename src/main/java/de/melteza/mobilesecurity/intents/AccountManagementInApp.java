package de.melteza.mobilesecurity.intents;

import de.melteza.mobilesecurity.fragments.AccountManagementInAppFragment;
import de.melteza.mobilesecurity.fragments.GdSimpleFragmentActivity;

/**
 * Shows AccountManagementInAppFragment; the intent's extras become its arguments.
 */
public class AccountManagementInApp extends GdSimpleFragmentActivity
{
    @Override
    protected String getFragmentClassName()
    {
        // The fragment needs a public no-argument constructor, since it is created from this name.
        return AccountManagementInAppFragment.class.getName();
    }
}
