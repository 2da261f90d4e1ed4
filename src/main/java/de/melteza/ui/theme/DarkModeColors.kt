/*
 * Fixed colors for the dark palette. The text colors are white at falling alpha, and the private
 * aliases reuse the error and primary values.
 */
package de.melteza.ui.theme

import androidx.compose.ui.graphics.Color

object DarkModeColors {

    val error = Color(0xFFEF5350)
    private val errorDark = error
    private val errorLight = error

    val textColorHigh = Color(0xFFFFFFFF)
    val textColorMedium = Color(0xA3FFFFFF)
    private val textColorLow = Color(0x61FFFFFF)

    val primaryActive = Color(0xFF6DACE3)
    private val primaryInactive = Color(0x3D000000)
    val primaryDark = primaryActive
    private val primaryLight = primaryActive

}
