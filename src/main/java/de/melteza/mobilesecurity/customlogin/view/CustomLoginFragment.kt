package de.melteza.mobilesecurity.customlogin.view

import dagger.android.support.DaggerFragment
import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log

/**
 * The custom (business) login screen; in this flavor it shows nothing and logs that it was
 * reached, as CustomRootActivity does.
 */
class CustomLoginFragment : DaggerFragment() {

    /**
     * Logged whenever an instance is constructed, including when the fragment manager recreates
     * it.
     */
    init {
        Log.debug(Flow.MDM, CustomLoginFragment::class.java, "Custom login called from wrong flavor.")
    }
}
