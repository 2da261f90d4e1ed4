/*
 * Serializable data report holding one URL string, encoded through kotlinx.serialization.
 */
package de.melteza.kmpLib_mobileRemoteServices.report

import kotlinx.serialization.Serializable

@Serializable
data class PhishingReport(val url : String)
