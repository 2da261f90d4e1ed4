package de.melteza.antitheft.view

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import de.melteza.antitheft.connectToStandIn
import de.melteza.antitheft.mobilesecuritycenter.repository.remote.AntiTheftRemoteHandler
import de.melteza.antitheft.preferences.AntiTheftPreferences
import de.melteza.kmpLib_mobileRemoteServices.repository.RemoteRepository
import de.melteza.kmpLib_mobileRemoteServices.request.RegisterLicenseRequest
import de.melteza.mobile.alib_permissions.controller.PermissionHandler
import de.melteza.mobile.encryptedpreferences.SecurePreferences
import de.melteza.standin.RemoteSecurityCenterStandIn
import java.lang.reflect.Proxy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AntiTheftFragmentPresenterTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Each call on the view is recorded as its method name and first argument. The presenter's
     * worker threads add to this list, so every access holds its lock.
     */
    private val calls = mutableListOf<Pair<String, Any?>>()
    private lateinit var standIn: RemoteSecurityCenterStandIn
    private lateinit var presenter: AntiTheftFragmentPresenter

    @Before
    fun setUp() {
        standIn = RemoteSecurityCenterStandIn()
        connectToStandIn(context, standIn)
        // Every test starts unconnected, so a refused registration can show that the flag stays
        // false.
        AntiTheftPreferences(context).setDeviceIsConnectedToRemoteService(false)
        // The view is a dynamic proxy that records each call and returns null from it. Only view
        // methods returning Unit or a nullable type can be answered this way.
        val view = Proxy.newProxyInstance(AntiTheftView::class.java.classLoader, arrayOf(AntiTheftView::class.java)) { _, method, args ->
            synchronized(calls) { calls.add(method.name to args?.firstOrNull()) }
            null
        } as AntiTheftView
        presenter = AntiTheftFragmentPresenter(
            view, AntiTheftRemoteHandler(RemoteRepository(standIn.baseUrl)),
            Robolectric.buildActivity(FragmentActivity::class.java).setup().get(),
            AntiTheftPreferences(context), SecurePreferences.getInstance(context), null, PermissionHandler()
        )
    }

    @After
    fun tearDown() {
        standIn.stop()
    }

    /**
     * Polls every 20 ms for up to 5 s for the first call of that name and returns its first
     * argument. A timeout lists every recorded call.
     */
    private fun awaitCall(name: String): Any? {
        val end = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < end) {
            synchronized(calls) { calls.firstOrNull { it.first == name } }?.let { return it.second }
            Thread.sleep(20)
        }
        throw AssertionError("$name was not called: $calls")
    }

    @Test
    fun deviceNamesOfOneToHundredCharactersMayBeSent() {
        presenter.onFormValueChanged("")
        presenter.onFormValueChanged("a".repeat(101))
        presenter.onFormValueChanged("Phone")
        presenter.onFormValueChanged("a".repeat(100))

        // Only 1 to 100 characters enable the button. Here "" and 101 characters disable it, while
        // "Phone" and 100 characters enable it.
        assertEquals(listOf(false, false, true, true), calls.filter { it.first == "enableSubmitButton" }.map { it.second })
    }

    @Test
    fun registrationStoresTheAccessKeyAndShowsTheFeatures() {
        val oldKey = SecurePreferences.getInstance(context).getRemoteAccessKey()
        presenter.registerByLicense("Basic dGVzdDp0ZXN0", RegisterLicenseRequest("guid", "Phone", "token", "en"))

        val accessKey = awaitCall("onRegisterSuccess") as String
        assertTrue(calls.any { it.first == "showFeatureView" })
        // The key and the connection flag can be stored after the view is told. The 100 ms sleep
        // gives those writes time before they are read.
        Thread.sleep(100)
        assertEquals(accessKey, SecurePreferences.getInstance(context).getRemoteAccessKey())
        assertNotEquals(oldKey, accessKey)
        assertTrue(AntiTheftPreferences(context).isDeviceConnectedToRemoteService())
    }

    @Test
    fun aRefusedRegistrationLeavesTheDeviceUnconnected() {
        presenter.registerByLicense("", RegisterLicenseRequest("guid", "Phone", "token", "en"))

        assertEquals(401, awaitCall("showConnectionErrorSnackbar"))
        assertFalse(AntiTheftPreferences(context).isDeviceConnectedToRemoteService())
    }
}
