/*
 * Common contract for responses that expose a nullable numeric error code.
 */
package de.melteza.updatemanager.data.model

interface ApiResponse {
    val errorCode: Int?
}
