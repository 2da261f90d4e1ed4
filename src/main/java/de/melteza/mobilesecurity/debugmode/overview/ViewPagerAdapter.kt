package de.melteza.mobilesecurity.debugmode.overview

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * Serves the prebuilt fragments from the list; count and order follow the list.
 */
class ViewPagerAdapter(
    fragment: Fragment, private val debugPages: List<DebugPage>,
) : FragmentStateAdapter(fragment) {

    private val fragmentFactory = fragment.childFragmentManager.fragmentFactory
    private val servedPositions = mutableSetOf<Int>()

    override fun createFragment(position: Int): Fragment {
        // Returns the prebuilt instance the first time; a page that is recreated gets a new
        // instance of the same class with a copy of its arguments.
        val prebuilt = debugPages[position].fragment
        if (servedPositions.add(position)) return prebuilt
        return fragmentFactory.instantiate(prebuilt.javaClass.classLoader, prebuilt.javaClass.name)
            .apply { arguments = prebuilt.arguments?.let { Bundle(it) } }
    }

    override fun getItemCount(): Int {
        return debugPages.size
    }
}
