package de.melteza.mobilesecurity.customlogin

import android.net.Uri
import de.melteza.mobilesecurity.launcher.login.intent.IntentResult
import de.melteza.mobilesecurity.launcher.login.intent.LoginData

/**
 * Reads the login data a launcher deep link carries as the query parameters "username" and
 * "password"; a link without both gives an empty result.
 */
class CustomIntentUriInterpreter {

    fun getUserData(uri: Uri): IntentResult {
        val username = uri.getQueryParameter("username")
        val password = uri.getQueryParameter("password")
        // Both parameters are required. A parameter that is present but empty ("?username=") gives
        // "" and still passes.
        if (username == null || password == null) return IntentResult.empty()
        return IntentResult(LoginData(username, password))
    }
}
