/*
 * Immutable value describing one premium feature row: drawable icon, title and description.
 */
package de.melteza.mobilesecurity.purchase

import androidx.annotation.DrawableRes

data class PremiumFeature(
    @DrawableRes
    val iconResource: Int,
    val featureTitle: String,
    val featureDescription: String,
)
