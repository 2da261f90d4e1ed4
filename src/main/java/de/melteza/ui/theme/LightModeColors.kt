/*
 * Light palette counterparts of DarkModeColors. Here primaryLight is the public alias, and
 * Theme.kt reads it for the light palette's secondary color.
 */
package de.melteza.ui.theme

import androidx.compose.ui.graphics.Color

object LightModeColors {

    val error = Color(0xFFD32F2F)
    private val errorDark = error
    private val errorLight = error

    val textColorHigh = Color(0xFF1F2125)
    val textColorMedium = Color(0xA31F2125)
    private val textColorLow = Color(0x611F2125)

    val primaryActive = Color(0xFF3A74A8)
    private val primaryInactive = Color(0x3D000000)
    private val primaryDark = primaryActive
    val primaryLight = primaryActive

}
