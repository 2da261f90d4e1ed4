/*
 * Builds the premium feature list from three parallel resource arrays, pairing icons, titles and
 * descriptions by position.
 */
package de.melteza.mobilesecurity.purchase

import android.content.Context

import de.melteza.mobilesecurity2.R

object PremiumFeatureLoader {

    fun getPremiumFeatureList(context: Context?): List<PremiumFeature> {
        // A null context yields an empty list, so no feature rows are shown.
        if (context == null) {
            return emptyList()
        }
        val premiumFeatureList: MutableList<PremiumFeature> = ArrayList()
        val premiumFeatureIconList =
            context.resources.obtainTypedArray(R.array.premium_feature_icon_array)
        val featureTitleList =
            context.resources.getStringArray(R.array.premium_features_title_array)
        val featureDescriptionList =
            context.resources.getStringArray(R.array.premium_features_description_array)

        var itemIndex = 0
        // Titles set the count, and each index reads the matching icon and description. The
        // description array therefore needs at least as many entries as there are titles, and a
        // missing icon gives id 0.
        for (featureTitle in featureTitleList) {
            val featureIcon = premiumFeatureIconList.getResourceId(itemIndex, 0)
            val featureDescription = featureDescriptionList[itemIndex]
            premiumFeatureList.add(PremiumFeature(featureIcon, featureTitle, featureDescription))
            itemIndex++
        }
        // Released only after the loop, because the typed array can't be read once recycled.
        premiumFeatureIconList.recycle()
        return premiumFeatureList
    }
}
