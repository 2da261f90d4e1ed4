/*
 * Wraps androidx BiometricPrompt: each showDialog call builds a new prompt bound to the given
 * activity, with title, subtitle and negative button, and starts authentication.
 */
package de.melteza.biometrics

import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import java.util.concurrent.Executor

class BiometricsDialog(private val fragmentActivity: FragmentActivity) {

    fun showDialog(biometricCallback: BiometricPrompt.AuthenticationCallback, title: String, subTitle: String, negativeButtonText: String) {
        // With the main executor, every callback method runs on the UI thread.
        val executor: Executor = ContextCompat.getMainExecutor(fragmentActivity)
        val biometricPrompt = BiometricPrompt(fragmentActivity, executor, biometricCallback)
        val promptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle(title)
            .setSubtitle(subTitle)
            .setNegativeButtonText(negativeButtonText)
            .build()
        biometricPrompt.authenticate(promptInfo)
    }
}
