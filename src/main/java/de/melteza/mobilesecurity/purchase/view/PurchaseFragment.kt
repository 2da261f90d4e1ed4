/*
 * Shows the premium purchase screen. Once the view is inflated, it fills a container with one row
 * per premium feature and connects the purchase button to the presenter. A click reads the stored
 * account name and password and hands them, with the license-extension URL, to the presenter's
 * encrypted login. The presenter can call back to open a web page in a Custom Tab, and the
 * presenter is detached when the fragment is destroyed.
 */
package de.melteza.mobilesecurity.purchase.view

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.browser.customtabs.CustomTabsIntent

import dagger.android.support.DaggerFragment

import de.melteza.mobile.encryptedpreferences.SecurePreferences
import de.melteza.mobilesecurity.databinding.FragmentPurchaseLayoutBinding
import de.melteza.mobilesecurity.databinding.ViewPurchasePremiumItemBinding
import de.melteza.mobilesecurity.purchase.PremiumFeature
import de.melteza.mobilesecurity.purchase.PremiumFeatureLoader

import javax.inject.Inject

class PurchaseFragment : DaggerFragment(), PurchaseContract.View {

    @Inject
    lateinit var securePreferences: SecurePreferences

    @Inject
    lateinit var presenter: PurchaseContract.Presenter

    /**
     * Set in onCreateView and null before that, so the safe calls below do nothing when there is
     * no view.
     */
    private var binding: FragmentPurchaseLayoutBinding? = null

    companion object { @JvmStatic fun newInstance() = PurchaseFragment() }

    /**
     * Opens the given URL in a Custom Tab, falling back to a fixed account page when the presenter
     * passes null.
     */
    override fun directToMyGdataSite(url: String?) {
        val intent: CustomTabsIntent = CustomTabsIntent.Builder().build()
        intent.launchUrl(
            requireContext(),
            Uri.parse(url ?: "https://www.vendor.example/account")
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = FragmentPurchaseLayoutBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both steps use the binding, so they run here, after onCreateView has inflated it.
        loadFeatureView()
        addPurchaseButtonListener()
    }

    fun loadFeatureView() {
        val featureViewListener: List<PremiumFeature> =
            PremiumFeatureLoader.getPremiumFeatureList(context)
        val inflater = LayoutInflater.from(context)
        binding?.premiumFeatures?.apply {
            // Cleared first so that a repeated call replaces the rows instead of appending
            // duplicates.
            this.removeAllViews()

            featureViewListener.forEach { premiumFeature ->
                val itemBinding: ViewPurchasePremiumItemBinding =
                    ViewPurchasePremiumItemBinding.inflate(inflater).apply {
                        this.imageViewPremiumFeatureIcon.setImageResource(premiumFeature.iconResource)
                        this.textViewPremiumFeatureTitle.setText(premiumFeature.featureTitle)
                        this.textViewPremiumFeatureDescription.setText(premiumFeature.featureDescription)
                    }
                this.addView(itemBinding.root)
            }
        }
    }

    private fun addPurchaseButtonListener() {
        binding?.buttonDownloadPurchase?.apply {
            this.setOnClickListener {
                // Credentials are read at click time, so the latest stored account is used.
                val userName = securePreferences.getAccountName()
                val password = securePreferences.getAccountPassword()
                val purchaseUrl = "https://www.vendor.example/account/license-extend/?l="
                presenter.loginEncrypted(
                    userName,
                    password,
                    purchaseUrl
                )
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }
}
