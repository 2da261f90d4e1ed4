/*
 * Authentication failure holding the submitted username and password; only the username appears in
 * the message.
 */
package de.melteza.updatemanager.data.gateway.failure

import de.melteza.updatemanager.data.failure.DataFailure

data class UnauthorizedAccountFailure(val username: String, val password: String, val throwable: Throwable? = null) : DataFailure("Failed to authenticate user: $username", throwable)
