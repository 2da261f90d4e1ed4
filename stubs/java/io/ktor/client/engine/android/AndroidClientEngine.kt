// Stand-in for the ktor Android client engine (ktor-client-android is not served by the registry):
// it hands the work on to ktor's served OkHttp engine.
package io.ktor.client.engine.android

import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.engine.HttpClientEngineConfig
import io.ktor.client.engine.okhttp.OkHttp

class AndroidEngineConfig : HttpClientEngineConfig()

fun AndroidClientEngine(config: AndroidEngineConfig): HttpClientEngine = OkHttp.create()
