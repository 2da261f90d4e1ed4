/*
 * Contract for the debug screen: the presenter accepts a DebugInformation to load. The view
 * receives ready-formatted strings for identifiers, signature details and the next periodic scan,
 * signature update and sync times.
 */
package de.melteza.mobilesecurity.debugmode.view

import de.melteza.mobilesecurity.debugmode.DebugInformation

interface DebugModeContract {
    interface Presenter {
        fun loadGeneralInformation(debugInformation: DebugInformation)
    }
    interface View {
        fun displayGuid(guid: String)
        fun displayTrialId(trialId: String)
        fun updateSignatureInformation(version: String, date: String, size: String)
        fun updatePeriodicScanSettings(nextScan: String)
        fun updatePeriodicSignatureUpdateSettings(nextPeriodicSignaturesUpdateDateString: String)
        fun updatePeriodicSyncSettings(nextPeriodicSyncDateString: String)
    }
}
