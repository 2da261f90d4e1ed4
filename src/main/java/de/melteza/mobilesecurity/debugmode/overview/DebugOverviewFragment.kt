/*
 * Builds a tabbed debug overview whose pages are chosen when the view is created, then sends
 * unauthenticated users to the debug authentication graph. setupTabs fills the pages list and
 * hands that same list to ViewPagerAdapter for the fragments. TabLayoutMediator's callback
 * mediateTabs reads titles and icons from the same list by position, so tabs and pages stay
 * aligned. The business-flavor page is included only when FlavorDecider approves, which shifts the
 * positions of later tabs.
 */
package de.melteza.mobilesecurity.debugmode.overview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import dagger.android.support.DaggerFragment
import de.melteza.mobile.encryptedpreferences.SecurePreferences
import de.melteza.mobilesecurity.databinding.FragmentDebugOverviewBinding
import de.melteza.mobilesecurity.debugmode.antitheft.AntiTheftDebugFragment
import de.melteza.mobilesecurity.debugmode.appcontrol.AppControlDebugFragment
import de.melteza.mobilesecurity.debugmode.business.FlavorDebugFragment
import de.melteza.mobilesecurity.debugmode.view.DebugModeFragment
import de.melteza.mobilesecurity.flavor.FlavorDecider
import de.melteza.mobilesecurity2.R
import de.melteza.webprotection.debug.WebProtectionDebugFragment
import javax.inject.Inject

class DebugOverviewFragment : DaggerFragment() {

    @Inject
    lateinit var securePreferences: SecurePreferences

    private var binding: FragmentDebugOverviewBinding? = null
    /**
     * Shared by the adapter and mediateTabs, and its index order is the tab order.
     */
    private val pages: ArrayList<DebugPage> = ArrayList()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentDebugOverviewBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupTabs()
        // Tabs are built first; an unauthenticated session then pops this screen off the back
        // stack and opens the authentication graph instead.
        if (!securePreferences.isDebugAuthenticated()) {
            findNavController().popBackStack()
            findNavController().navigate(R.id.nav_graph_debug_authentication)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    private fun setupTabs() {

        // Pages are cleared before appending, so calling setupTabs again for the same instance
        // rebuilds the same tabs.
        pages.clear()
        pages.add(
            DebugPage(
                "General",
                DebugModeFragment.newInstance(),
                R.drawable.ic_onboarding_virus_scan
            )
        )

        // Example: with this page the tabs are General, download, Anti Theft, App Control and Web
        // Protection, so position 2 is Anti Theft; without it there are four tabs and position 2
        // is App Control.
        if (FlavorDecider.isBusiness("download")) {
            pages.add(
                DebugPage(
                    "download",
                    FlavorDebugFragment.newInstance(),
                    R.drawable.ic_advanced_logging
                )
            )
        }

        pages.add(DebugPage("Anti Theft", AntiTheftDebugFragment.newInstance(), R.drawable.ic_onboarding_antitheft))
        pages.add(DebugPage("App Control", AppControlDebugFragment.newInstance(), R.drawable.ic_onboarding_app_control))

        pages.add(DebugPage("Web Protection", WebProtectionDebugFragment.newInstance(false), R.drawable.ic_onboarding_web_protection))


        // With no binding, neither adapter nor mediator is set up and no page is shown.
        binding?.let { binding ->
            val adapter = ViewPagerAdapter(this@DebugOverviewFragment, pages)
            binding.viewPager.adapter = adapter

            // attach calls mediateTabs once for each adapter position, so pages must already be
            // filled.
            TabLayoutMediator(
                binding.tabs, binding.viewPager
            ) { tabLayout: TabLayout.Tab, i: Int -> mediateTabs(tabLayout, i) }.attach()
        }
    }

    private fun mediateTabs(tab: TabLayout.Tab, position: Int) {
        val page: DebugPage = pages[position]
        tab.setText(page.name)
        // A null icon leaves the tab with text only.
        page.icon?.let {
            tab.setIcon(ContextCompat.getDrawable(requireContext(), it))

        }
    }


    companion object {
        @JvmStatic
        fun newInstance() = DebugOverviewFragment()
    }
}
