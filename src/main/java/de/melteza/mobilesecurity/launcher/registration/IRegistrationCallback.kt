/*
 * Reports a registration run's start, cancellation, numeric error code or finish.
 */
package de.melteza.mobilesecurity.launcher.registration

interface IRegistrationCallback {

    fun onRegistrationStart()

    fun onRegistrationCancel()

    fun onRegistrationError(errorCode: Int)

    fun onRegistrationFinish()
}
