package de.melteza.mobilesecurity.information

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManager
import de.melteza.mobilesecurity.base.view.SpannableTextFragment
import de.melteza.mobilesecurity.information.advancedlogging.AdvancedLogOptions
import de.melteza.mobilesecurity.information.advancedlogging.view.SubInformationAdvancedSupportFragment
import de.melteza.mobilesecurity.information.main.view.InformationFragment
import de.melteza.mobilesecurity.navigation.RootActivity
import de.melteza.mobilesecurity.update.InternalFileProvider
import de.melteza.mobilesecurity2.R
import org.joda.time.DateTime
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog

/**
 * The information screen opens from the app's menu; EULA and imprint show as text with the app
 * name and year filled in, the licence list shows the bundled entries, the tracking entry asks
 * through its dialog, and five taps on the version reveal advanced support with its logging switch
 * and the export of the log.
 */
@RunWith(RobolectricTestRunner::class)
class InformationTest {

    private val app: Application get() = ApplicationProvider.getApplicationContext()
    private lateinit var controller: ActivityController<RootActivity>

    @Before
    fun setUp() {
        // setup() takes RootActivity through create, start and resume, and idling lets its first
        // navigation settle before the menu click.
        controller = Robolectric.buildActivity(RootActivity::class.java).setup()
        idle()
        // The second idle lets the navigation to the information graph finish, so current() sees
        // the information screen.
        shadowOf(controller.get()).clickMenuItem(R.id.nav_graph_information)
        idle()
    }

    private val navHost get() = controller.get().supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment

    /**
     * The shown destination is the nav host's primary navigation fragment, and !! fails the test
     * if none is set.
     */
    private fun current(): Fragment = navHost.childFragmentManager.primaryNavigationFragment!!

    private fun idle() {
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Preference keys are string resources, so lookups go through getString, and a missing key
     * fails at !!.
     */
    private fun PreferenceFragmentCompat.preference(key: Int): Preference = findPreference(getString(key))!!

    /**
     * This taps an information entry and returns whatever destination the nav host shows
     * afterwards.
     */
    private fun open(key: Int): Fragment {
        (current() as InformationFragment).preference(key).performClick()
        idle()
        return current()
    }

    /**
     * Popping one destination lets the next open() start from the information screen again.
     */
    private fun back() {
        navHost.navController.popBackStack()
        idle()
    }

    @Test
    fun informationOpensEachOfItsPages() {
        val information = current() as InformationFragment

        val eula = open(R.string.information_key_eula) as SpannableTextFragment
        val text = eula.requireView().findViewById<TextView>(R.id.tv_document)!!.text.toString()
        assertTrue(text, text.contains("Copyright ${DateTime.now().year}, ${app.getString(R.string._app_name)}"))
        back()
        assertTrue(open(R.string.information_key_imprint) is SpannableTextFragment)
        back()

        // The licence list shows the entries of the bundled open_source_licenses.json.
        val licences = open(R.string.information_key_third_party).requireView() as RecyclerView
        // Measuring and laying out binds the rows, so binding the bundled entries is exercised and
        // not only the count.
        licences.measure(0, 0)
        licences.layout(0, 0, 1000, 10000)
        assertTrue(licences.adapter!!.itemCount > 0)
        back()

        // Privacy, FAQ and feedback open their addresses in the browser.
        for ((key, url) in listOf(R.string.information_key_privacy_policy to R.string.information_url_privacy_policy,
                R.string.information_key_faq to R.string.information_url_faq,
                R.string.information_key_feedback to R.string.information_url_conact_support)) {
            open(key)
            // Each start is taken off the application's queue, so every loop pass reads its own
            // browser intent.
            val started = shadowOf(app).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, started.action)
            assertEquals(Uri.parse(app.getString(url)), started.data)
        }
        // Without a dialer app the support number is shown to copy or share.
        open(R.string.information_key_call_support)
        val numberDialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(app.getString(R.string.support_phone_number), shadowOf(numberDialog).message.toString())
        numberDialog.dismiss()

        open(R.string.preference_key_data_tracking_active)
        // The tracking entry shows a DialogFragment in the nav host's child fragment manager, and
        // back() then closes it through the nav controller.
        assertTrue(navHost.childFragmentManager.fragments.any { it is DialogFragment })
        back()

        // Advanced support stays hidden until the version entry is tapped five times.
        assertFalse(information.preference(R.string.information_key_advanced_support).isVisible)
        // The entry is hidden before these five clicks and visible after them.
        repeat(5) { information.preference(R.string.information_key_version).performClick() }
        assertTrue(information.preference(R.string.information_key_advanced_support).isVisible)
        val support = open(R.string.information_key_advanced_support) as SubInformationAdvancedSupportFragment
        (support.preference(R.string.information_key_advanced_logging) as SwitchPreferenceCompat).performClick()
        // The switch is what App reads at the next start to turn logging on.
        assertTrue(InformationPreferences(app).isLoggingEnabled())
    }

    @Test
    fun advancedSupportExportsTheEncryptedLogThroughTheAppsFileProvider() {
        val information = current() as InformationFragment
        // Each test starts with a fresh activity, so the five taps are needed again here.
        repeat(5) { information.preference(R.string.information_key_version).performClick() }
        val support = open(R.string.information_key_advanced_support) as SubInformationAdvancedSupportFragment
        val sendLog = support.preference(R.string.information_key_send_log)

        // With logging off (and no debug package) the export only hints to switch logging on.
        sendLog.performClick()
        idle()
        // nextStartedActivity is null when nothing was started, so no chooser may open while
        // logging is off.
        assertNull(shadowOf(app).nextStartedActivity)

        (support.preference(R.string.information_key_advanced_logging) as SwitchPreferenceCompat).performClick()
        // The plain log is written only after logging is on, so the export has content to encrypt.
        AdvancedLogOptions.getLogFile(app).writeText("support log line\n")
        sendLog.performClick()
        idle()
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals(InternalFileProvider.authority, uri.authority)

        // The receiving app reads the encrypted copy through the provider the manifest declares
        // (Robolectric starts no provider itself); the plain log stays in the app.
        val provider = app.packageManager.resolveContentProvider(InternalFileProvider.authority, 0)!!
        Robolectric.buildContentProvider(InternalFileProvider::class.java).create(provider)
        val shared = app.contentResolver.openInputStream(uri)!!.use { it.readBytes() }
        assertArrayEquals(AdvancedLogOptions.getEncryptedLogFile(app).readBytes(), shared)
        assertTrue(shared.size > 32)
        // ISO-8859-1 maps every byte to one char, so the plain line can be searched for in binary
        // data without decoding errors.
        assertFalse(String(shared, Charsets.ISO_8859_1).contains("support log line"))
    }
}
