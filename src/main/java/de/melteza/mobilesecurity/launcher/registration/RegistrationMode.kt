/*
 * Two registration modes, handed to the presenter through setMode.
 */
package de.melteza.mobilesecurity.launcher.registration

enum class RegistrationMode {
    TRIAL_ACCOUNT, FULL_ACCOUNT,
}
