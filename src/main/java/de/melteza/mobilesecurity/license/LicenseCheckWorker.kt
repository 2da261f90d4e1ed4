/*
 * Checks the user's license against the update server in the background and records the outcome
 * locally. WorkManager runs LicenseCheckWorker, which posts the stored account credentials and
 * device identity to the update-info endpoint. It hands the reply, or a fallback result, to
 * LicenseCheckInteractor and returns the server status code as output data. The three companion
 * functions queue the same worker as a daily job, a job delayed by three hours, or an immediate
 * job. Each uses its own unique work name and requires a network connection.
 */
package de.melteza.mobilesecurity.license

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters

import de.melteza.mobile.encryptedpreferences.SecurePreferences
import de.melteza.mobilesecurity.base.CorePreferences
import de.melteza.mobilesecurity.di.custom.inject
import de.melteza.mobilesecurity.launcher.UpdateManagerId
import de.melteza.mobilesecurity.scan.signatures.ClientIdentifier
import de.melteza.mobilesecurity.util.MSAVersionProvider
import de.melteza.um.utils.Preferences
import de.melteza.updatemanager.api.UpdateManagerApi
import de.melteza.updatemanager.data.formatting.DateFormatter
import de.melteza.updatemanager.data.model.ExternalClientIdentifier
import de.melteza.updatemanager.data.model.ExternalUpdateInfo
import de.melteza.updatemanager.data.model.ExternalUpdateManagerServerStatus
import de.melteza.updatemanager.domain.model.LanguageCode
import de.melteza.updatemanager.network.UrlFactory

import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LicenseCheckWorker(context: Context, workerParams: WorkerParameters) :
        CoroutineWorker(context, workerParams) {

    @Inject
    lateinit var securePreferences: SecurePreferences

    @JvmField
    @Inject
    var updateManagerApi: UpdateManagerApi? = null

    @JvmField
    @Inject
    var updateManagerId: UpdateManagerId? = null

    @JvmField
    @Inject
    var urlFactory: UrlFactory? = null

    /**
     * Fills the injected fields during construction, so they are set before WorkManager calls
     * doWork; a nullable field left empty makes the request below evaluate to null.
     */
    init {
        context.inject(this)
    }


    override suspend fun doWork(): Result {
        // Starts as ERROR_UNKNOWN and changes only when a response body arrives, so a missing
        // response ends in failure with this code.
        var updateServerStatus = ExternalUpdateManagerServerStatus.ERROR_UNKNOWN.errorCode
        withContext(Dispatchers.Default) {
            val context = applicationContext
            val corePreferences = CorePreferences(context)
            val umPreferences = Preferences()


            // A missing name or password is sent as an empty string rather than stopping the
            // check.
            val username = securePreferences.getAccountName() ?: ""
            val password = securePreferences.getAccountPassword() ?: ""
            val version = MSAVersionProvider(context).getMSAVersionName()
            val clientIdentifier = ClientIdentifier(securePreferences.getCalculatedGuid() ?: "", version)

            val licenseCheckInteractor = LicenseCheckInteractor(securePreferences)
            val updateManagerUrl = urlFactory?.updateManagerUrl
            // The same enum name is sent as both the request language and the ISO language code.
            val languageCode =  LanguageCode.ofLocale(Locale.getDefault())
            // The call is skipped when updateManagerApi is null, leaving response null and taking
            // the final fallback branch below.
            val response = updateManagerApi?.postUpdateInfo(
                url = updateManagerUrl + "api/update/info",
                request = ExternalUpdateInfo.Request(
                    username = username,
                    password = password,
                    component = licenseCheckInteractor.getComponent(corePreferences),
                    language = languageCode.name,
                    computerId = updateManagerId?.calculateComputerId() ?: 0,
                    currentVersion = clientIdentifier.appVersion,
                    externalClientIdentifier = ExternalClientIdentifier(
                        clientId = clientIdentifier.clientID,
                        computerName = clientIdentifier.computerName,
                        operatingSystem = "Android",
                        operatingSystemVersion = clientIdentifier.osVersion,
                        productName = "ISfA",
                        productVersion = clientIdentifier.appVersion,
                        isoLanguageCode = languageCode.name
                    )
                )
                )
            // The body's error code is recorded even when the HTTP status is unsuccessful, so the
            // worker result reflects the server's own verdict.
            response?.body()?.let { updateServerStatus = it.error }

            // Success needs both a successful HTTP response and the SUCCESS code in the body; only
            // then is true passed along with the parsed expiration date.
            if (response?.isSuccessful == true && response.body()?.error == ExternalUpdateManagerServerStatus.SUCCESS.errorCode) {
                response.body()?.let { result ->
                    licenseCheckInteractor.processLicenseResult(umPreferences, result.manageDevicesUrl, result.showAppStore, true, result.error, DateFormatter.getDateFromString(result.expirationDate), context)
                }
            } else {
                // The server answered with an error code: its manage-devices URL is passed, or an
                // empty one, and an unparsable expiration date is replaced by one a day in the
                // past.
                if (response?.body()?.error != null) {
                    licenseCheckInteractor.processLicenseResult(umPreferences, response?.body()?.manageDevicesUrl ?: "",
                        response?.body()?.showAppStore, false, response?.body()?.error ?: ExternalUpdateManagerServerStatus.ERROR_UNKNOWN.errorCode, DateFormatter.getDateFromString(response?.body()?.expirationDate) ?: yesterday, context)
                } else {
                    // No body at all is handled as an invalid login, with the app-store flag on
                    // and the expiration set to yesterday.
                    licenseCheckInteractor.processLicenseResult(umPreferences, "", true, false, ExternalUpdateManagerServerStatus.ERROR_INVALID_LOGIN.errorCode, yesterday, context)
                }
            }
        }
        // For example, HTTP 200 with a non-success error code still returns failure, carrying that
        // code in the output.
        return if (updateServerStatus == ExternalUpdateManagerServerStatus.SUCCESS.errorCode) {
            Result.success(getOutputData(updateServerStatus))
        } else {
            Result.failure(getOutputData(updateServerStatus))
        }
    }

    /**
     * Callers read the status under the key "ServerStatus", for instance from the LiveData
     * returned by scheduleInstantLicenceCheckWorker.
     */
    private fun getOutputData(serverStatus: Int) = Data.Builder().putInt("ServerStatus", serverStatus).build()

    /**
     * 86400000 ms is 24 × 60 × 60 × 1000, so this is exactly one day before the current time.
     */
    private val yesterday
        get() = Date(System.currentTimeMillis() - 86400000)

    companion object {
        // Runs once a day, first after 15 minutes, and only with network access. A null workPolicy
        // throws at the !! below.
        fun schedulePeriodicLicenseCheckWorker(workPolicy: ExistingPeriodicWorkPolicy?, context: Context) {
            val workManager = WorkManager.getInstance(context)

            val constraints = Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()

            // The tag and the unique work name are the same string, so this schedule can be found
            // or replaced by either.
            val periodicLicenseCheckWorkerRequest = PeriodicWorkRequestBuilder<LicenseCheckWorker>(1, TimeUnit.DAYS)
                    .setConstraints(constraints)
                    .setInitialDelay(15, TimeUnit.MINUTES)
                    .addTag("PERIODIC_WORK_TAG_LICENSE_CHECK")
                    .build()

            workManager.enqueueUniquePeriodicWork("PERIODIC_WORK_TAG_LICENSE_CHECK", workPolicy!!, periodicLicenseCheckWorkerRequest)
        }

        @JvmStatic
        fun scheduleDelayedLicenseCheckWorker(workPolicy: ExistingWorkPolicy?, context: Context?) {
            val workManager = WorkManager.getInstance(context!!)

            val constraints = Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()

            val delayedLicenseCheckWorkerRequest = OneTimeWorkRequestBuilder<LicenseCheckWorker>()
                    .setInitialDelay(3, TimeUnit.HOURS)
                    .setConstraints(constraints)
                    .addTag("DELAYED_WORK_TAG_LICENSE_CHECK")
                    .build()

            workManager.enqueueUniqueWork("DELAYED_WORK_TAG_LICENSE_CHECK", workPolicy!!, delayedLicenseCheckWorkerRequest)
        }

        // Queues a single run with no delay beyond waiting for a network connection, and returns
        // live status for the request built here.
        fun scheduleInstantLicenceCheckWorker(workPolicy: ExistingWorkPolicy?, context: Context?): LiveData<WorkInfo?> {
            val workManager = WorkManager.getInstance(context!!)

            val constraints = Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()

            val instantLicenceCheckWorkerRequest = OneTimeWorkRequestBuilder<LicenseCheckWorker>()
                    .setConstraints(constraints)
                    .addTag("INSTANT_WORK_TAG_LICENSE_CHECK")
                    .build()

            workManager.enqueueUniqueWork("INSTANT_WORK_TAG_LICENSE_CHECK", workPolicy!!, instantLicenceCheckWorkerRequest)

            // The LiveData follows this request's id, so a finished WorkInfo carries the
            // "ServerStatus" output set by doWork.
            return workManager.getWorkInfoByIdLiveData(instantLicenceCheckWorkerRequest.id)
        }
    }

}
