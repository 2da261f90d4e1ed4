/*
 * Presenter for the debug screen that forwards load requests to the interactor. As the
 * interactor's registered settings listener, it also turns DebugInformation into display strings
 * for the view. Registration happens in init, so callbacks can arrive as soon as the presenter
 * exists.
 */
package de.melteza.mobilesecurity.debugmode.view

import de.melteza.mobilesecurity.debugmode.DebugInformation
import de.melteza.mobilesecurity.debugmode.DebugModeInteractor
import de.melteza.mobilesecurity.extension.getDeclarativeFileSize

import org.joda.time.format.DateTimeFormat

class DebugModePresenter(private val view: DebugModeContract.View, private val interactor: DebugModeInteractor) : DebugModeContract.Presenter, OnSettingsChangedListener {

    init {
        interactor.setOnSettingsChangedListener(this)
    }

    /**
     * Signature date, next scan and next signature update share the yyyy-MM-dd HH:mm formatter, a
     * minute-precision form without seconds or zone. The sync time is passed through unchanged,
     * and the size is rendered by getDeclarativeFileSize.
     */
    override fun updateGeneralInformation(debugInformation: DebugInformation) {
        view.displayGuid(debugInformation.guid)
        view.displayTrialId(debugInformation.trialId)
        val formatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm")
        val version = debugInformation.signatureVersion.toString()
        val date = formatter.print(debugInformation.signatureDate)
        val size = debugInformation.signatureSize.getDeclarativeFileSize()
        view.updateSignatureInformation(version, date, size)
        val nextScan = formatter.print(debugInformation.nextPeriodicScanTime)
        view.updatePeriodicScanSettings(nextScan)
        val nextPeriodicSyncDate = debugInformation.nextPeriodicSyncTime
        view.updatePeriodicSyncSettings(nextPeriodicSyncDate)
        val nextPeriodicSignaturesUpdateDate = debugInformation.nextPeriodicSignaturesUpdateTime
        val nextPeriodicSignaturesUpdateDateString = formatter.print(nextPeriodicSignaturesUpdateDate)
        view.updatePeriodicSignatureUpdateSettings(nextPeriodicSignaturesUpdateDateString)
    }

    override fun loadGeneralInformation(debugInformation: DebugInformation) {
        interactor.loadGeneralInformation(debugInformation)
    }
}
