/*
 * Describes one navigation menu entry: its title and icon resources, a group number, a premium
 * flag and the NavigationActivity subclass to launch. Equality and hashing cover all five fields,
 * so items built from equal values count as the same entry.
 */
package de.melteza.mobilesecurity.navigation

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import de.melteza.mobilesecurity.navigation.view.NavigationActivity

class NavigationItem(
        @StringRes
        val titleId: Int,
        @DrawableRes
        val iconId: Int,
        val groupId: Int,
        val isPremiumFeature: Boolean,
        val activityToStart: Class<out NavigationActivity>
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NavigationItem) return false

        if (titleId != other.titleId) return false
        if (iconId != other.iconId) return false
        if (groupId != other.groupId) return false
        if (isPremiumFeature != other.isPremiumFeature) return false
        if (activityToStart != other.activityToStart) return false

        return true
    }

    /**
     * Starts from titleId and folds in each further field with multiplier 31, with the boolean as
     * 1 or 0. For example, titleId 2 and iconId 3 give 2*31+3 = 65 before groupId is added. It
     * uses the same fields as equals, so equal items get equal hashes.
     */
    override fun hashCode(): Int {
        var result = titleId
        result = 31 * result + iconId.hashCode()
        result = 31 * result + groupId.hashCode()
        result = 31 * result + if (isPremiumFeature) 1 else 0
        result = 31 * result + activityToStart.hashCode()
        return result
    }

    override fun toString(): String {
        return "NavigationItem(titleId=$titleId, iconId=$iconId, groupId=$groupId, isPremiumFeature=$isPremiumFeature, activityToStart=$activityToStart)"
    }
}
