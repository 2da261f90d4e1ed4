/*
 * Shows the user-facing outcome of a finished scan. scanFinished either shows the canceled
 * notification at once or passes the results to ResultAnalyzer with this object as the callback.
 * onAnalyzeFinished then takes the infected or the clean path. When isBusiness is set, both paths
 * only update the remote infection notifications: the joined infection list when infected, an
 * empty list when clean. Otherwise one notification is built through NotificationFactory and shown
 * via showScanFinishedNotification.
 */
package de.melteza.mobilesecurity.scan

import android.content.Context
import androidx.core.app.NotificationCompat
import de.melteza.androidscan.ScanResultCallback
import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log
import de.melteza.mobilesecurity.notification.NotificationHandler
import de.melteza.mobilesecurity.notification.Notifications
import de.melteza.mobilesecurity.notification.notifications.BaseNotification
import de.melteza.mobilesecurity.notification.notifications.NotificationFactory
import de.melteza.mobilesecurity.notification.notifications.RemoteInfectionNotifications
import de.melteza.mobilesecurity.scan.results.AnalyzedScanResult
import de.melteza.mobilesecurity.scan.results.infection.Infection
import de.melteza.mobilesecurity.scan.results.view.ScanResultActivity
import de.melteza.scan.FullScanResult
import de.melteza.scan.ScanResult
import de.melteza.scan.enums.EngineType

class ScanResultNotificationCallback(
  private val context: Context,
  private val notificationHandler: NotificationHandler,
  private val remoteInfectionNotifications: RemoteInfectionNotifications,
  private val resultAnalyzer: ResultAnalyzer,
  private val scanPreferences: ScanPreferences,
  private val worstScanExceptionDecider: WorstScanExceptionDecider,
  private val analyzedResultsInfectionJoiner: AnalyzedResultsInfectionJoiner,
  private val isBusiness: Boolean
) : ScanResultCallback, ResultAnalyzer.Callback {

  override fun scanStarted() {
  }

  override fun updateProgress(
    progress: Int,
    scanStateString: String?,
    lastProgressStep: String?,
    engineType: EngineType?
  ) {
  }

  override fun scanFinished(fullScanResult: List<FullScanResult>) {
    // Analysis is skipped only when every scan was canceled or the list is empty. A single
    // completed scan among canceled ones is enough to analyze.
    val atLeastOneNonCanceledFullScan = fullScanResult.any { !it.isScanCanceled }

    if (atLeastOneNonCanceledFullScan) {
      resultAnalyzer.analyze(context, fullScanResult, scanPreferences, this)
    } else {
      val scanFinishedNotification = NotificationFactory.get(Notifications.SCAN_CANCELED, context)
      showScanFinishedNotification(scanFinishedNotification)
    }
  }

  override fun onAnalyzeFinished(analyzedScanResults: List<AnalyzedScanResult>) {
    // True when at least one infection in any result is not ignored. Results holding only ignored
    // infections take the clean path.
    val noFilteredResults = analyzedScanResults.any {
      it.infections.any { infection ->
        !infection.isIgnored
      }
    }

    if (noFilteredResults) {
      // The joiner merges infections from all results into one list. isBusiness is passed on as
      // the remote-service flag.
      scanFinishedInfected(analyzedResultsInfectionJoiner.joinInfections(analyzedScanResults), isBusiness)
    } else {
      // The clean path still needs the most severe exception across all results to choose between
      // the clean and the error notifications.
      val exceptionType = worstScanExceptionDecider.decideWorstScanException(analyzedScanResults)
      scanFinishedClean(exceptionType, isBusiness)
    }
  }

  private fun scanFinishedInfected(
    infections: List<Infection>,
    isConnectedToRemoteService: Boolean
  ) {
    if (isConnectedToRemoteService) {
      remoteInfectionNotifications.updateInfectionNotifications(infections)
    } else {
      // Non-business devices get a DEVICE_INFECTED notification whose pending intent opens
      // ScanResultActivity.
      val intent = ScanResultActivity.getPendingIntentToShowResults(context)
      val scanFinishedNotification =
        NotificationFactory.get(Notifications.DEVICE_INFECTED, intent)
      showScanFinishedNotification(scanFinishedNotification)
    }
  }

  private fun scanFinishedClean(
    exceptionTypeEnum: ScanResult.ExceptionTypeEnum,
    isConnectedToRemoteService: Boolean
  ) {
    var scanFinishedNotification: BaseNotification
    if (isConnectedToRemoteService) {
      // A clean business scan sends an empty infection list to the remote infection notifications
      // and shows nothing locally.
      remoteInfectionNotifications.updateInfectionNotifications(emptyList())
    } else {
      // Each known error type gets its own notification; for example, MEMORY_PROBLEM gives
      // SCAN_MEMORY_ERROR.
      if (exceptionTypeEnum.isError) {
        when (exceptionTypeEnum) {
          ScanResult.ExceptionTypeEnum.MEMORY_PROBLEM ->
            scanFinishedNotification = NotificationFactory.get(Notifications.SCAN_MEMORY_ERROR, context)
          ScanResult.ExceptionTypeEnum.CONNECTION_PROBLEM ->
            scanFinishedNotification = NotificationFactory.get(Notifications.SCAN_CONNECTION_ERROR, context)
          ScanResult.ExceptionTypeEnum.IO_PROBLEM ->
            scanFinishedNotification = NotificationFactory.get(Notifications.SCAN_IO_ERROR, context)
          ScanResult.ExceptionTypeEnum.SCAN_CANCELED ->
            scanFinishedNotification = NotificationFactory.get(Notifications.SCAN_CANCELED, context)
          else -> {
            // Any other error type falls back to the clean notification without a result intent,
            // and the log records which exception it was.
            scanFinishedNotification = NotificationFactory.get(Notifications.DEVICE_CLEAN, context)
            Log.error(Flow.SCAN, ScanResultNotificationCallback::class.java, "Scan terminated clean with following exception: ${exceptionTypeEnum.name}")
          }
        }
      } else {
        // Without an error, the clean notification carries the intent to open the results screen.
        val intent = ScanResultActivity.getPendingIntentToShowResults(context)
        scanFinishedNotification = NotificationFactory.get(Notifications.DEVICE_CLEAN, intent)
      }
      // Every branch above assigns the notification, so it is always set here.
      showScanFinishedNotification(scanFinishedNotification)
    }
  }

  private fun showScanFinishedNotification(scanFinishedNotification: BaseNotification) {
    // The builder is created on the notification's own channel, and NotificationHandler fills it
    // in and shows it.
    val notification = NotificationCompat.Builder(context, scanFinishedNotification.channel)
    notificationHandler.show(context, scanFinishedNotification, notification)
  }

  override fun getIdentifier(): String = SCAN_CALLBACK_IDENTIFIER_NOTIFICATION

  companion object {
    private const val SCAN_CALLBACK_IDENTIFIER_NOTIFICATION = "SCAN_CALLBACK_IDENTIFIER_NOTIFICATION"
  }
}
