package de.melteza.mobilesecurity.privacy;

import de.melteza.mobilesecurity.fragments.GdSimpleFragmentActivity;

/**
 * Shows DetailsFragment for the hidden contact or number the intent's "uri" extra names (written
 * from PrivacyListFragment).
 */
public class DetailsActivity extends GdSimpleFragmentActivity
{
    @Override
    protected String getFragmentClassName()
    {
        // The fragment is given by class name, so renaming DetailsFragment follows automatically.
        return DetailsFragment.class.getName();
    }
}
