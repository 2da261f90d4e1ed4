package de.melteza.mobilesecurity.permission.featurepermissions

/**
 * This enum provides the available [FeaturePermissions] and the ability to create an instance of requested type.
 */
enum class FeaturePermissionType {
    /**
     * Constant names are written into the launch intent by name and read back with valueOf, so
     * renaming one breaks any intent built with the old name.
     */
    CAMERA,
    LOCATION,
    BACKGROUND_LOCATION,
    PHONE_STATE,
    SCAN;

    /**
     * Creates a [FeaturePermissions] instance of requested type.
     */
    @Suppress("ComplexMethod")
    fun getFeaturePermission(): FeaturePermissions =
        when (this) {
            // The when is exhaustive over the enum, so adding a constant fails to compile until it
            // is mapped here.
            CAMERA -> FeaturePermissionCamera()
            LOCATION -> FeaturePermissionsLocation()
            BACKGROUND_LOCATION -> FeaturePermissionsBackgroundLocation()
            PHONE_STATE -> FeaturePermissionsPhoneState()
            SCAN -> FeaturePermissionsScan()
        }
}
