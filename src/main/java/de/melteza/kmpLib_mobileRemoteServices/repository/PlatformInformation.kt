/*
 * Supplies the Ktor HTTP client engine for Android, built from a default engine configuration.
 */
package de.melteza.kmpLib_mobileRemoteServices.repository

import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.engine.android.AndroidClientEngine
import io.ktor.client.engine.android.AndroidEngineConfig

fun getPlatformHttpEngine(): HttpClientEngine = AndroidClientEngine(AndroidEngineConfig())
