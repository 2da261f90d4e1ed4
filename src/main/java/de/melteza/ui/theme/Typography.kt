package de.melteza.ui.theme

import androidx.compose.material.Typography

/**
 * Text styles of the app's Compose theme: the Material defaults.
 */
val typography = Typography()
