// Stand-in for ktor's Android engine (ktor-client-android), which the registry does not serve:
// the engine hands every request on to the served OkHttp engine.
package io.ktor.client.engine.android

import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.engine.HttpClientEngineConfig
import io.ktor.client.engine.okhttp.OkHttp

open class AndroidEngineConfig : HttpClientEngineConfig()

/**
 * The config is ignored here; ktor's Android engine applies it.
 */
class AndroidClientEngine(config: AndroidEngineConfig) : HttpClientEngine by OkHttp.create()
