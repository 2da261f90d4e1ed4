package de.melteza.mobilesecurity.changelog

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * Data class for the changes of a single version.
 */
@Parcelize
data class ChangelogPojo(val version: String, val versionCode: Int, val changes: List<ChangePojo>) : Parcelable
