/*
 * Exposes the fragment's admin-revocation handler as a plain function value for callers.
 */
package de.melteza.antitheft.view

internal fun AntiTheftFragment.adminPermissionRevokedCallback(): () -> Unit = { this.onAdminPermissionRevoked() }
