/*
 * One changelog row. Sorting puts higher version codes first and, within one version code, puts
 * the row flagged as first of its version ahead of the rest, which compare equal.
 */
package de.melteza.mobilesecurity.changelog.view

import de.melteza.mobilesecurity.changelog.ChangePojo

data class ChangelogItemElement(val pojo: ChangePojo,
                                val firstItemOfVersion: Boolean,
                                val version: String,
                                private val versionCode: Int) : Comparable<ChangelogItemElement> {
    override fun compareTo(other: ChangelogItemElement): Int {
        if (versionCode == other.versionCode) {
            if (!firstItemOfVersion && other.firstItemOfVersion) {
                return 1;
            }
            if (firstItemOfVersion) {
                return -1;
            }
            return 0
        } else {
            // The comparison is negated to sort in descending order; for example, 5 against 3
            // yields -1.
            return (-1) * versionCode.compareTo(other.versionCode)
        }
    }
}
