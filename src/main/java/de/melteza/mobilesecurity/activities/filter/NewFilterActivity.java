package de.melteza.mobilesecurity.activities.filter;

import de.melteza.mobilesecurity.fragments.GdSimpleFragmentActivity;

/**
 * Edits one filter group (intent extra "filterGroup", written from FilterListFragment): its
 * contacts are chosen in ContactSelectionFragment.
 */
public class NewFilterActivity extends GdSimpleFragmentActivity
{
    @Override
    protected String getFragmentClassName()
    {
        return ContactSelectionFragment.class.getName();
    }
}
