/*
 * Host contract: start a fragment or hand out the MobileSecurityCenterHandler.
 */
package de.melteza.antitheft.view

import androidx.fragment.app.Fragment

interface INavigationCallback {

    fun startFragment(fragment: Fragment)

    fun getMobileSecurityCenterHandler(): MobileSecurityCenterHandler

}
