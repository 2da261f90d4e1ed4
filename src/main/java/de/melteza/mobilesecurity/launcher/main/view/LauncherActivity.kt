package de.melteza.mobilesecurity.launcher.main.view

import android.content.Intent
import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import dagger.android.support.DaggerAppCompatActivity
import de.melteza.mobile.encryptedpreferences.SecurePreferences
import de.melteza.mobilesecurity.base.CorePreferences
import de.melteza.mobilesecurity.featuretoggle.FeatureToggleInteractor
import de.melteza.mobilesecurity.launcher.login.LoginInteractor
import de.melteza.mobilesecurity.launcher.onboarding.OnboardingActivity
import de.melteza.mobilesecurity.navigation.RootActivity
import de.melteza.mobilesecurity2.R
import javax.inject.Inject

/**
 * Entry of the app. On the first start it shows the launcher graph (legal agreement, then login);
 * once the first start is done it opens RootActivity directly.
 */
open class LauncherActivity : DaggerAppCompatActivity() {

    /**
     * Injected during super.onCreate, so none of these fields may be read before that call.
     */
    @Inject
    lateinit var corePreferences: CorePreferences

    @Inject
    lateinit var securePreferences: SecurePreferences

    @Inject
    lateinit var loginInteractor: LoginInteractor

    @Inject
    lateinit var featureToggleInteractor: FeatureToggleInteractor

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!corePreferences.isFirstAppStart()) {
            // The incoming intent's data URI is handed on, so RootActivity receives it on later
            // starts too.
            startActivity(Intent(this, RootActivity::class.java).setData(intent.data))
            finish()
            // Returns before setContentView, so the finishing activity never inflates the launcher
            // layout or sets its graph.
            return
        }
        setContentView(R.layout.activity_launcher)
        (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .navController.setGraph(R.navigation.nav_graph_launcher)
    }

    /**
     * Called once the account is set up: the onboarding takes over the task.
     */
    fun showOnBoarding() {
        val intent = Intent(this, OnboardingActivity::class.java)
        // CLEAR_TASK together with NEW_TASK removes this activity and the rest of the task, so
        // back from the onboarding cannot return here.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        finish()
    }
}
