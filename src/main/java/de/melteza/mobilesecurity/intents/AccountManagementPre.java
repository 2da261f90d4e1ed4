package de.melteza.mobilesecurity.intents;

import de.melteza.mobilesecurity.fragments.AccountManagementPreFragment;
import de.melteza.mobilesecurity.fragments.GdSimpleFragmentActivity;

/**
 * Shows AccountManagementPreFragment; the intent's extras become its arguments.
 */
public class AccountManagementPre extends GdSimpleFragmentActivity
{
    @Override
    protected String getFragmentClassName()
    {
        // The fragment needs a public no-argument constructor, since it is created from this name.
        return AccountManagementPreFragment.class.getName();
    }
}
