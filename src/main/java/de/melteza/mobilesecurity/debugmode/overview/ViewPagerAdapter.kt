package de.melteza.mobilesecurity.debugmode.overview

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * Serves the prebuilt fragments from the list; count and order follow the list.
 */
class ViewPagerAdapter(
    fragment: Fragment, private val debugPages: List<DebugPage>,
) : FragmentStateAdapter(fragment) {

    override fun createFragment(position: Int): Fragment {
        // Returns the same instance every time instead of a new one, so a page that is recreated
        // reuses an already-used fragment.
        return debugPages[position].fragment
    }

    override fun getItemCount(): Int {
        return debugPages.size
    }
}
