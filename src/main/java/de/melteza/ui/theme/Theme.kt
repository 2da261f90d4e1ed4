/*
 * Builds one Material color palette for each mode from the color objects. It then wraps the
 * content in MaterialTheme with the chosen palette plus the shared typography and shapes. The mode
 * follows the system dark setting unless the caller passes darkTheme. Any colors not set here keep
 * the darkColors and lightColors defaults.
 */
package de.melteza.ui.theme

import android.annotation.SuppressLint
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable

@SuppressLint("ConflictingOnColor")
private val DarkColorPalette = darkColors(
    primary = DarkModeColors.primaryActive,
    primaryVariant = DarkModeColors.primaryActive,
    secondary = DarkModeColors.primaryDark,
    onPrimary = DarkModeColors.textColorHigh,
    onBackground = DarkModeColors.textColorMedium,
    onSurface = DarkModeColors.textColorMedium
)

@SuppressLint("ConflictingOnColor")
private val LightColorPalette = lightColors(
    primary = LightModeColors.primaryActive,
    primaryVariant = LightModeColors.primaryActive,
    secondary = LightModeColors.primaryLight,
    onPrimary = LightModeColors.textColorHigh,
    onBackground = LightModeColors.textColorMedium,
    onSurface = LightModeColors.textColorMedium
)

@Composable
fun AppControlTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    // Both palettes are top-level values built once, so each composition only picks between them.
    val colors = if (darkTheme) {
        DarkColorPalette
    } else {
        LightColorPalette
    }

    MaterialTheme(
        colors = colors,
        typography = typography,
        shapes = shapes,
        content = content
    )
}
