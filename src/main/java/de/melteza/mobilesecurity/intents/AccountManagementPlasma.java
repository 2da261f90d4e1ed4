package de.melteza.mobilesecurity.intents;

import de.melteza.mobilesecurity.fragments.AccountManagementPlasmaFragment;
import de.melteza.mobilesecurity.fragments.GdSimpleFragmentActivity;

/**
 * Shows AccountManagementPlasmaFragment; the intent's extras become its arguments.
 */
public class AccountManagementPlasma extends GdSimpleFragmentActivity
{
    @Override
    protected String getFragmentClassName()
    {
        // The fragment needs a public no-argument constructor, since it is created from this name.
        return AccountManagementPlasmaFragment.class.getName();
    }
}
