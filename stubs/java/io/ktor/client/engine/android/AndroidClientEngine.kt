/*
 * Stand-in for ktor's Android client engine (ktor-client-android), which the registry doesn't
 * serve. It hands every request on to ktor's OkHttp engine, which is served.
 */
package io.ktor.client.engine.android

import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.engine.HttpClientEngineConfig
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.util.InternalAPI

class AndroidEngineConfig : HttpClientEngineConfig()

@OptIn(InternalAPI::class)
class AndroidClientEngine(override val config: AndroidEngineConfig) : HttpClientEngine by OkHttp.create()
