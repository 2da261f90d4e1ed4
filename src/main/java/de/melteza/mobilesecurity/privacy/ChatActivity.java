package de.melteza.mobilesecurity.privacy;

import de.melteza.mobilesecurity.fragments.GdSimpleFragmentActivity;

/**
 * Shows ChatFragment for the hidden contact or number the intent's "uri" extra names (written
 * from PrivacyListFragment).
 */
public class ChatActivity extends GdSimpleFragmentActivity
{
    @Override
    protected String getFragmentClassName()
    {
        // The fragment is given by class name, so renaming ChatFragment follows automatically.
        return ChatFragment.class.getName();
    }
}
