/*
 * Declares the one view callback the disclosure presenter uses to move on to the anti-theft
 * screen.
 */
package de.melteza.antitheft.permissions.view

internal interface IPermissionDisclosureContract {
	interface IPermissionDisclosureView {
		fun startAntiTheftFragment()
	}
}
