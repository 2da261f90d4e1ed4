package de.melteza.mobile.alib_permissions.data.request

import android.content.ComponentName

/**
 * Both fields have private setters and start null, so outside code can only read them.
 */
class EMMBusinessRequest : BaseRequest() {
    var deviceAdminComponentName: ComponentName? = null
        private set

    var accessibilityServiceName: String? = null
        private set
}
