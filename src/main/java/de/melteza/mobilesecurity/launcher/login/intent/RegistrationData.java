/*
 * Empty type; IntentResult only ever returns null for it.
 */
package de.melteza.mobilesecurity.launcher.login.intent;

public class RegistrationData {}
