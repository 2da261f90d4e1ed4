/*
 * Runtime and special permissions one feature needs; both sets default to empty.
 */
package de.melteza.mobilesecurity.mdm.permissionchecker

data class BusinessPermissionGroup(
    val runtimePermissions: Set<String> = emptySet(),
    val specialPermissions: Set<SpecialPermission> = emptySet()
)
