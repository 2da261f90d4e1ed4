/*
 * Runs one signature update for WorkManager and publishes its progress and result to observers in
 * the same process. doWork checks for a stop request and a network, then picks an initial download
 * or an incremental update through IkarusEngine, using credentials from getAccountData. After that
 * it notifies, emits the result and records the update date. The running flag and the result
 * stream live in the companion object, so every worker instance writes to the same flows.
 * Dependencies are injected in init, before doWork can use them.
 */
package de.melteza.mobilesecurity.scan.signatures

import android.content.Context

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import de.melteza.ikaruswrapper.IkarusEngine
import de.melteza.ikaruswrapper.signatureUpdate.IkarusNoInternet
import de.melteza.ikaruswrapper.signatureUpdate.IkarusNoUpdate
import de.melteza.ikaruswrapper.signatureUpdate.IkarusUpdateResult
import de.melteza.ikaruswrapper.signatureUpdate.IkarusUpdateSuccess
import de.melteza.mobile.debug.DebugPackage
import de.melteza.mobile.encryptedpreferences.AccountState
import de.melteza.mobile.encryptedpreferences.SecurePreferences
import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log
import de.melteza.mobilesecurity.base.CorePreferences
import de.melteza.mobilesecurity.di.custom.inject
import de.melteza.mobilesecurity.notification.NotificationHandler
import de.melteza.mobilesecurity.notification.Notifications
import de.melteza.mobilesecurity.notification.notifications.QaSignaturesUpdateNotification
import de.melteza.mobilesecurity.notification.notifications.SignaturesUpdateNotification
import de.melteza.mobilesecurity.scan.ScanPreferences
import de.melteza.mobilesecurity.util.connectivity.NetworkManager

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

import org.joda.time.DateTime

class SignaturesUpdateWorker(
    context: Context,
    workerParams: WorkerParameters
) :
    CoroutineWorker(context, workerParams) {

    @Inject
    lateinit var securePreferences: SecurePreferences

    @Inject
    lateinit var corePreferences: CorePreferences

    @Inject
    lateinit var networkManager : NetworkManager

    private val notificationHandler: NotificationHandler by lazy {
        NotificationHandler.newInstance(context)
    }

    /**
     * Every exit returns success, so WorkManager never retries a skipped or failed update, and the
     * next attempt comes from the periodic schedule.
     */
    override suspend fun doWork(): Result {

        if (isStopped) {
            Log.debug(
                Flow.CORE,
                SignaturesUpdateWorker::class.java,
                "Signatures update worker has been stopped before it could update the signatures."
            )
            return Result.success()
        }

        val appContext = applicationContext
        val accountData = getAccountData()

        // Without a network it emits IkarusNoInternet and returns before the running flag is
        // raised. Observers therefore see a result with no running phase.
        if (!networkManager.isConnectedToAnyNetwork()) {
            _workerResultFlow.emit(
                IkarusNoInternet
            )
            return Result.success()
        }

        _isWorkerRunning.emit(true)

        // A missing signature file means a first download, which also clears any
        // signatures-missing notification. Both branches use the staging flag from a fresh
        // CorePreferences and the credentials chosen above.
        val result = if (!IkarusEngine.signatureFileExists()) {
            // first signatures update / download
            notificationHandler.cancel(Notifications.SIGNATURES_MISSING)
            IkarusEngine.downloadInitialSignatures(
                appContext,
                CorePreferences(appContext).isUpdateManagerStaging(),
                accountData.first as String,
                accountData.second as String
            )
        } else {
            // default update
            IkarusEngine.updateSignatures(
                appContext,
                CorePreferences(appContext).isUpdateManagerStaging(),
                accountData.first as String,
                accountData.second as String
            )
        }

        Log.info(
            Flow.SIGNATURES,
            this::class.java,
            "Signature update: " + result::class.java.simpleName
        )

        sendNotification(result)

        // The shared flow has no replay buffer. emit suspends until current collectors receive the
        // value, and the result is dropped when nobody is collecting.
        _workerResultFlow.emit(result)

        // Only success and no-update refresh the date that getNextPeriodicWorkDate counts from.
        // Any other result leaves that date unchanged.
        if (result is IkarusUpdateSuccess || result is IkarusNoUpdate) {
            // refresh periodic update date
            ScanPreferences(appContext).setLastPeriodicSignatureUpdateDate(DateTime())
        }

        _isWorkerRunning.emit(false)

        return Result.success()
    }

    /**
     * A user notification appears only after an actual update. When the debug package is
     * installed, every result is also shown as a QA notification.
     */
    private fun sendNotification(result: IkarusUpdateResult) {
        val appContext = applicationContext
        // notify about a successful update
        val nh = NotificationHandler.newInstance(applicationContext)
        if (result is IkarusUpdateSuccess) {
            nh.show(appContext, SignaturesUpdateNotification(appContext))
        }
        // QA
        if (DebugPackage.create(appContext).isInstalled()) {
            nh.show(
                appContext,
                QaSignaturesUpdateNotification(appContext, result.toString())
            )
        }
    }

    /**
     * An expired account always uses the free-account credentials. Otherwise the stored pair is
     * used, unless either value is null or empty, in which case both are replaced by the
     * free-account pair.
     */
    private fun getAccountData(): Pair<CharSequence, CharSequence> {
        var accountName = securePreferences.getAccountName()
        var accountPassword = securePreferences.getAccountPassword()
        if (securePreferences.accountState == AccountState.EXPIRED) {
            accountName = corePreferences.getAvFreeAccountName()
            accountPassword = corePreferences.getAvFreeAccountPassword()
        } else if (accountName.isNullOrEmpty() || accountPassword.isNullOrEmpty()) {
            // fallback to av-free account if there are no credentials available
            accountName = corePreferences.getAvFreeAccountName()
            accountPassword = corePreferences.getAvFreeAccountPassword()
        }
        return Pair(accountName, accountPassword)
    }

    companion object {

        /**
         * Starts as false and is true only from after the network check until the update run ends.
         * As a StateFlow, it gives late collectors the latest value.
         */
        private val _isWorkerRunning = MutableStateFlow<Boolean>(false)
        val isWorkerRunningState: StateFlow<Boolean> = _isWorkerRunning.asStateFlow()

        private val _workerResultFlow: MutableSharedFlow<IkarusUpdateResult> =
            MutableSharedFlow()
        val workerResultFlow: SharedFlow<IkarusUpdateResult> = _workerResultFlow.asSharedFlow()
    }

    init {
        context.inject(this)
    }
}
