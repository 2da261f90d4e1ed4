/*
 * Writes a debug log under the MDM flow whenever it is instantiated, and does nothing else.
 */
package de.melteza.mobilesecurity.dashboard.view

import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log

class CustomRootActivity {

    init {
        Log.debug(Flow.MDM, CustomRootActivity::class.java,"Custom Dashboard Activity called from wrong flavor.")
    }

}
