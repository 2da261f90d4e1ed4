/*
 * Open Throwable base for data failures, carrying a message and an optional cause.
 */
package de.melteza.updatemanager.data.failure

open class DataFailure(message: String, throwable: Throwable? = null) : Throwable(message, throwable)
