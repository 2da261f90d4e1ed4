/*
 * Holds one failed request: when it happened, its error message, error code and HTTP status.
 */
package com.bd.android.shared.cloudguardian

internal data class FailedRequestInfo(val timestamp : Long, val error : String?, val errorCode : Int?, val httpErrorCode : Int?)
