/*
 * Turns an action name from a push message into a PushEvent and routes it to the matching handler
 * call. Most events go to the default handler. LOCK and DISCONNECT go to the custom handler only
 * in the BUSINESS flavor, and WAKE_UP always does.
 */
package de.melteza.mobilesecurity.firebase

import de.melteza.kmpLib_mobileRemoteServices.data.PushEvent
import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log
import de.melteza.mobilesecurity.flavor.Flavor
import de.melteza.mobilesecurity.flavor.FlavorDecider
import java.util.UUID

class PushNotificationInteractor(
    private val defaultPushNotificationHandler: DefaultPushNotificationHandler,
    private val customPushNotificationHandler: CustomPushNotificationHandler,
    private val flavor: Flavor
) {

    /**
     * The checked exception is declared for Java callers; FireBaseService catches it through its
     * generic Exception handler.
     */
    @Throws(InterruptedException::class)
    fun handlePushMessage(actionName: String, uuid: UUID?, data: Map<String, String>) {
        val action = PushEvent.getPushEvent(actionName)
        Log.debug(Flow.PUSH, PushNotificationInteractor::class.java, "Handling push action $action, uuid: $uuid, data: $data")
        // The uuid is forwarded to alarm, locate, wipe and lock; the data map only to business
        // lock, file deletion and app uninstall.
        when (action) {
            PushEvent.LOAD -> defaultPushNotificationHandler.handleDeviceInfo()
            PushEvent.SYNC_SETTINGS -> defaultPushNotificationHandler.requestSettings()
            PushEvent.ALARM -> defaultPushNotificationHandler.handleAlarm(uuid)
            PushEvent.LOCATE -> defaultPushNotificationHandler.handleLocate(uuid)
            // A business lock also receives the data map, while the default lock gets only the id.
            PushEvent.LOCK -> if (FlavorDecider.isBusiness(flavor)) { customPushNotificationHandler.handleBusinessLock(uuid, data) } else { defaultPushNotificationHandler.handleLock(uuid) }
            PushEvent.WIPE -> defaultPushNotificationHandler.handleWipe(uuid)
            PushEvent.DISCONNECT -> if (FlavorDecider.isBusiness(flavor)) { customPushNotificationHandler.handleBusinessDisconnect() } else { defaultPushNotificationHandler.handleDisconnect() }
            // A heartbeat triggers the same device-info report as LOAD.
            PushEvent.HEART_BEAT -> defaultPushNotificationHandler.handleDeviceInfo()
            PushEvent.SCAN_APPLICATION -> defaultPushNotificationHandler.handleApplicationScan()
            PushEvent.SCAN_SYSTEM -> defaultPushNotificationHandler.handleSystemScan()
            PushEvent.DELETE_FILE -> defaultPushNotificationHandler.deleteFileInfection(data)
            PushEvent.UNINSTALL_APP -> defaultPushNotificationHandler.uninstallAppInfection(data)
            PushEvent.WAKE_UP -> customPushNotificationHandler.handleWakeUp()
            else -> Log.debug(Flow.PUSH, PushNotificationInteractor::class.java, "Could not find action for message: $action")
        }
    }
}
