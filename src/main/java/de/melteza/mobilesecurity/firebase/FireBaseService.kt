/*
 * Receives Firebase Cloud Messaging token updates and push messages. onCreate injects the
 * dependencies, and the init block asks Firebase for the current token and feeds it through
 * onNewToken. onNewToken stores a token only when it is new, and it schedules a one-time
 * device-info upload when the device is linked to the remote service or to MDM. onMessageReceived
 * accepts a message only while premium is active and the message has an Action. It then hands the
 * action, an optional PushId UUID and the raw data to PushNotificationInteractor.
 */
package de.melteza.mobilesecurity.firebase

import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import de.melteza.antitheft.preferences.AntiTheftPreferences
import de.melteza.mobile.encryptedpreferences.SecurePreferences
import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log
import de.melteza.mobilesecurity.base.CorePreferences
import de.melteza.mobilesecurity.di.custom.inject
import de.melteza.mobilesecurity.mdm.worker.MdmWorkerStarter
import java.util.UUID
import javax.inject.Inject

@Suppress("FirebaseUseExtensions")
class FireBaseService : FirebaseMessagingService() {

    @Inject
    lateinit var pushNotificationInteractor: PushNotificationInteractor
    @Inject
    lateinit var securePreferences: SecurePreferences
    @Inject
    lateinit var antiTheftPreferences: AntiTheftPreferences
    @Inject
    lateinit var corePreferences: CorePreferences

    init {
        // When the app is starting and the service is informed about a new fire base token, call onNewToken to store this in the preferences
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val token = task.result
                Log.info(Flow.PUSH, FireBaseService::class.java, "Token via getToken() received")
                onNewToken(token)
            }
        }
    }
    override fun onCreate() {
        super.onCreate()
        this.inject()
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Log.debug(Flow.PUSH, FireBaseService::class.java, "New Firebase token generated")

        // Empty tokens are ignored, and a token equal to the stored one skips both the write and
        // the worker, so repeated deliveries of the same token do not resend device info.
        if (token.isNotEmpty() && token != securePreferences.getFirebaseToken()) {
            securePreferences.setFirebaseToken(token)
            // Only a device linked to the remote service or to MDM has a backend that needs the
            // new token, so only then is the one-time send-device-info worker queued.
            if (antiTheftPreferences.isDeviceConnectedToRemoteService() || corePreferences.isConnectedToMDM()) {
                (MdmWorkerStarter(applicationContext)).startOneTimeSendDeviceInfoWorker()
            }
        }
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        Log.debug(Flow.PUSH, FireBaseService::class.java, "Broadcast Message from FireBase")

        val encryptedPreferences = SecurePreferences.getInstance(applicationContext)

        // Any exception from parsing or handling is logged and swallowed here, so a bad push never
        // escapes the messaging callback.
        try {
            val data = remoteMessage.data
            val action = data["Action"]
            // Without an active premium account, or without an Action value, the message is
            // dropped silently.
            if (!encryptedPreferences.accountState.isPremiumActive || action.isNullOrEmpty()) {
                return
            }

            // A missing or malformed PushId is logged and becomes null, so the action still runs
            // without an id.
            val pushId = try {
                UUID.fromString(data["PushId"])
            } catch (e: Exception) {
                Log.error(Flow.PUSH, FireBaseService::class.java, "Could not read UUID for push action.", e)
                null
            }
            pushNotificationInteractor.handlePushMessage(action, pushId, data)

        } catch (e: Exception) {
            Log.error(Flow.PUSH, FireBaseService::class.java, "Could not handle Push action", e)
        }
    }

    override fun onDeletedMessages() {
        super.onDeletedMessages()
        Log.debug(Flow.PUSH, FireBaseService::class.java, "Received deleted messages notification")
    }
}
