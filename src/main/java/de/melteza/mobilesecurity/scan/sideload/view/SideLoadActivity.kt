/*
 * Hosts the side-load navigation graph and passes it the data URI of the launching intent as its
 * start argument.
 */
package de.melteza.mobilesecurity.scan.sideload.view

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment

import de.melteza.mobilesecurity.databinding.ActivitySideLoadBinding
import de.melteza.mobilesecurity2.R

class SideLoadActivity : AppCompatActivity() {

    private var binding: ActivitySideLoadBinding? = null
    /**
     * Resolved lazily on first use, so it must not be read before setContentView has placed
     * nav_host_fragment. Otherwise the lookup returns null and the cast throws.
     */
    private val navigationController: NavController by lazy {
        val hostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
        (hostFragment as NavHostFragment).navController
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySideLoadBinding.inflate(layoutInflater)
        setContentView(binding?.root)
        // intent.dataString is null when the launching intent carries no data.
        val bundle = bundleOf(
            "argIntentUriString" to intent.dataString
        )
        navigationController.setGraph(R.navigation.nav_graph_side_load, bundle)
    }

    override fun onDestroy() {
        binding = null
        super.onDestroy()
    }
}
