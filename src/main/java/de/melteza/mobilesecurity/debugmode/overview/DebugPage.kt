/*
 * Holds one debug tab's title, fragment instance and optional drawable icon.
 */
package de.melteza.mobilesecurity.debugmode.overview

import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment

data class DebugPage(val name: String, val fragment: Fragment, @DrawableRes val icon: Int?)
