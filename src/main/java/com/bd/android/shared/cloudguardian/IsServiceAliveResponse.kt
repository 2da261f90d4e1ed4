/*
 * Reports whether a service is alive, along with an optional integer and string pair from its last
 * response.
 */
package com.bd.android.shared.cloudguardian

data class IsServiceAliveResponse(val isServiceAlive : Boolean, val lastResponse : Pair<Int, String>?)
