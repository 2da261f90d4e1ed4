package de.melteza.antitheft

import android.content.Context
import de.melteza.antitheft.preferences.AntiTheftPreferences
import de.melteza.kmpLib_mobileRemoteServices.repository.RemoteRepository
import de.melteza.kmpLib_mobileRemoteServices.request.RegisterLicenseRequest
import de.melteza.mobile.encryptedpreferences.AccountState
import de.melteza.mobile.encryptedpreferences.SecurePreferences
import de.melteza.protection.FakeAndroidKeyStore
import de.melteza.standin.RemoteSecurityCenterStandIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue

/**
 * Connects the app to the remote security center stand-in the way a connect from the anti-theft
 * screen leaves it: registered at the stand-in, access key and base URL stored, connected flag
 * set. The licence state is set to REGISTERED through the app's own secure preferences, as the
 * licence check would grant it; the tests run behind that check.
 */
fun connectToStandIn(context: Context, standIn: RemoteSecurityCenterStandIn): String {
    // Installed before SecurePreferences is first obtained on the next line.
    FakeAndroidKeyStore.install()
    val securePreferences = SecurePreferences.getInstance(context)
    securePreferences.accountState = AccountState.REGISTERED
    val response = runBlocking {
        RemoteRepository(standIn.baseUrl).registerLicense(
            "Basic dGVzdDp0ZXN0", RegisterLicenseRequest("guid", "device", "token", "en")
        )
    }
    val accessKey = response.responseData!!.accessKey
    securePreferences.setRemoteAccessKey(accessKey)
    AntiTheftPreferences(context).apply {
        setBaseUrl(standIn.baseUrl)
        setDeviceIsConnectedToRemoteService(true)
    }
    // Returned so a test can compare it with the access key a later report carries.
    return accessKey
}

/** Waits up to five seconds for the stand-in to receive a request on the route. */
fun awaitRequest(standIn: RemoteSecurityCenterStandIn, path: String): RemoteSecurityCenterStandIn.Request {
    val end = System.currentTimeMillis() + 5000
    while (System.currentTimeMillis() < end) {
        // Returns as soon as any request on the path has arrived, including one that came before
        // this call.
        standIn.getRequests(path).firstOrNull()?.let { return it }
        Thread.sleep(20)
    }
    // assertTrue(false) fails with the message. The throw never runs; it only gives the function
    // its non-null return.
    assertTrue("no request on $path", false)
    throw IllegalStateException()
}
