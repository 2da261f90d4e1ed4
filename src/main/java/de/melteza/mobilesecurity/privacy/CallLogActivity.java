/*
 * Activity shell that shows CalllogFragment, naming it by class name for the
 * GdSimpleFragmentActivity base.
 */
package de.melteza.mobilesecurity.privacy;

import de.melteza.mobilesecurity.contacts.CalllogFragment;
import de.melteza.mobilesecurity.fragments.GdSimpleFragmentActivity;

public class CallLogActivity extends GdSimpleFragmentActivity
{
    @Override
    protected String getFragmentClassName()
    {
        return CalllogFragment.class.getName();
    }
}
