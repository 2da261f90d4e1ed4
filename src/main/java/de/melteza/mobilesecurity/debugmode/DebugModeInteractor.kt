/*
 * Contract for filling a given DebugInformation and reporting it to a settings listener.
 */
package de.melteza.mobilesecurity.debugmode

import de.melteza.mobilesecurity.debugmode.view.OnSettingsChangedListener

interface DebugModeInteractor {

    fun setOnSettingsChangedListener(onSettingsChangedListener: OnSettingsChangedListener)

    fun loadGeneralInformation(debugInformation: DebugInformation)

}
