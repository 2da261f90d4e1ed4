package de.melteza.mobilesecurity.changelog

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * Data class for a single change of a version, in German and English; category names a
 * [ChangelogCategories] constant and action an optional link the change offers.
 */
@Parcelize
data class ChangePojo(
    val category: String,
    val titleDe: String,
    val descriptionDe: String,
    val titleEn: String,
    val descriptionEn: String,
    val action: Action? = null
) : Parcelable {

    /**
     * The only link a change can offer; a null action means no link.
     */
    enum class Action {
        APP_SETTINGS
    }
}
