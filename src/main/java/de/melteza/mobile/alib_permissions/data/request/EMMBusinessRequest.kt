package de.melteza.mobile.alib_permissions.data.request

import android.content.ComponentName

/**
 * Names the device admin component and the accessibility service this request asks the user to
 * enable.
 */
class EMMBusinessRequest(
    val deviceAdminComponentName: ComponentName?,
    val accessibilityServiceName: String?
) : BaseRequest()
