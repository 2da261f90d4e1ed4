/*
 * Failure raised when account deletion fails, keeping the optional underlying cause.
 */
package de.melteza.updatemanager.data.gateway.failure

import de.melteza.updatemanager.data.failure.DataFailure

data class UnableToDeleteAccountFailure(val throwable: Throwable? = null) : DataFailure("Failed to delete account.", throwable)
