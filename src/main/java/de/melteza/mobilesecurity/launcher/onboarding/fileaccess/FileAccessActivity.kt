/*
 * Hosts the file-permission navigation graph in its nav host fragment and ties the toolbar to it.
 * Both the toolbar Up button and the system back button run through onSupportNavigateUp, so
 * leaving the first destination of the graph closes the whole task instead of returning to an
 * earlier screen.
 */
package de.melteza.mobilesecurity.launcher.onboarding.fileaccess

import android.os.Bundle
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupActionBarWithNavController
import de.melteza.mobilesecurity.databinding.ActivityFileAccessBinding
import de.melteza.mobilesecurity2.R

class FileAccessActivity : AppCompatActivity() {

    private var binding: ActivityFileAccessBinding? = null

    /**
     * Lazy so that the fragment lookup happens after setContentView has placed the nav host in the
     * layout.
     */
    private val navController: NavController by lazy {
        (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFileAccessBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        navController.setGraph(R.navigation.nav_graph_file_permission)

        setSupportActionBar(binding?.toolbar)
        // Only fragment_file_access is top-level, so it shows no Up arrow.
        val appBarConfiguration = AppBarConfiguration.Builder(setOf(R.id.fragment_file_access))
                .setOpenableLayout(null)
                .setFallbackOnNavigateUpListener { false }
                .build()

        setupActionBarWithNavController(navController, appBarConfiguration)

        // Routes back presses through the same Up logic.
        onBackPressedDispatcher.addCallback {
            onSupportNavigateUp()
        }
    }

    override fun onSupportNavigateUp(): Boolean {

        if (navController.previousBackStackEntry == null) {
            finishAndRemoveTask()
            return false
        }

        return navController.navigateUp() || super.onSupportNavigateUp()
    }

    override fun onDestroy() {
        binding = null
        super.onDestroy()
    }

}
