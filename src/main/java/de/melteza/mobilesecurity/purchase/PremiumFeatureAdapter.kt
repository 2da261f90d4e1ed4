/*
 * Shows a list of PremiumFeature entries in a RecyclerView, one inflated premium_item_layout row
 * per entry. Callers replace the whole list through setPremiumFeatureItemList, which triggers a
 * full rebind. onBindViewHolder then copies each feature's icon resource, title and description
 * into the views that the ViewHolder looked up once when it was created.
 */
package de.melteza.mobilesecurity.purchase

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import de.melteza.mobilesecurity2.R

class PremiumFeatureAdapter : RecyclerView.Adapter<PremiumFeatureAdapter.ViewHolder>() {

    /**
     * Starts empty, so getItemCount returns 0 until a list is supplied. The list passed in is
     * stored by reference.
     */
    private var premiumFeatureItems: List<PremiumFeature> = ArrayList()

    fun setPremiumFeatureItemList(premiumFeatureItems: List<PremiumFeature>) {
        // notifyDataSetChanged rebinds every row, because no difference between the old and new
        // list is computed.
        this.premiumFeatureItems = premiumFeatureItems
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.premium_item_layout, parent, false)

        return ViewHolder(view)
    }

    override fun getItemCount() = premiumFeatureItems.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val feature = premiumFeatureItems[position]

        with(holder.premiumFeatureIcon) {
            // The icon resource id is also stored as the view's tag, so the shown resource can be
            // read back from the view itself.
            tag = feature.iconResource
            setBackgroundResource(feature.iconResource)
        }

        holder.premiumFeatureIcon.setBackgroundResource(feature.iconResource)
        holder.premiumFeatureTitle.text = feature.featureTitle
        holder.premiumFeatureDescription.text = feature.featureDescription
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * With !!, creating the holder throws a NullPointerException if the inflated layout lacks
         * any of these three ids.
         */
        val premiumFeatureIcon: AppCompatImageView = itemView.findViewById(R.id.image_view_premium_feature_icon)!!
        val premiumFeatureTitle: AppCompatTextView = itemView.findViewById(R.id.text_view_premium_feature_title)!!
        val premiumFeatureDescription: AppCompatTextView = itemView.findViewById(R.id.text_view_premium_feature_description)!!
    }

}
