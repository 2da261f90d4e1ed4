/*
 * Serializable app record whose name, icon and identifier are private, with a nullable system-app
 * flag and installer package.
 */
package de.melteza.kmpLib_mobileRemoteServices.data

import kotlinx.serialization.Serializable

@Serializable
data class App (
    private val name:String,
    private val pngIcon:String,
    private val identifier:String,
    val isSystemApp: Boolean?,
    val installerPackage: String?,
)
