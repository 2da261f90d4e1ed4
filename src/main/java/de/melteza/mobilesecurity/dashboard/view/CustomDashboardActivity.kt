/*
 * Constructing this class does nothing except write a debug message under the MDM log flow.
 */
package de.melteza.mobilesecurity.dashboard.view

import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log

class CustomDashboardActivity {

    init {
        Log.debug(Flow.MDM, CustomDashboardActivity::class.java, "Custom Dashboard Activity called from wrong flavor.")
    }
}
