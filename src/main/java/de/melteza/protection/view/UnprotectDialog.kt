/*
 * Shows a Compose alert dialog in which the user removes protection by typing a numeric PIN or,
 * when withBiometrics is true, by a fingerprint prompt. The typed PIN is kept in remembered state
 * inside the composable and is handed to checkPin only when the confirm button is pressed, so the
 * dialog never judges the PIN itself. A successful fingerprint match is reported through
 * biometricSucceeded. The cancel button and touches outside the dialog both go to dismissRequest.
 * The hosting fragment comes from LocalFragment and serves as the owner of the BiometricPrompt and
 * as the source of the prompt's strings.
 */
package de.melteza.protection.view

import androidx.biometric.BiometricPrompt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Fingerprint
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import de.melteza.appcontrol.R
import de.melteza.ui.LocalFragment

/**
 * Neither checkPin nor biometricSucceeded closes the dialog here, so it stays on screen until the
 * caller stops composing it.
 */
@Composable
fun UnprotectDialog(
    dismissRequest: () -> Unit,
    checkPin: (pin: String) -> Unit,
    biometricSucceeded: () -> Unit,
    withBiometrics: Boolean
) {
    // If no fragment is provided through the composition local, the function returns before
    // drawing anything. In that case the dialog does not appear, not even the PIN field.
    val fragment = LocalFragment.current ?: return
    // The PIN is remembered so that recompositions while typing keep it. It starts empty, so
    // pressing confirm before typing passes an empty string to checkPin.
    var enteredPin by remember { mutableStateOf("") }

    AlertDialog(
        onDismissRequest = dismissRequest,
        buttons = {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 8.dp),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top
            ) {
                TextButton(
                    onClick = dismissRequest,
                    content = { Text(text = stringResource(id = de.melteza.mobilesecurity2.R.string.btn_cancel)) }
                )
                // The current text is passed on unchanged, with no length or digit check.
                // Validation and any error feedback are left to checkPin.
                Button(
                    onClick = { checkPin(enteredPin) },
                    content = { Text(text = stringResource(id = de.melteza.mobilesecurity2.R.string.btn_unprotect_app)) }
                )
            }
        },
        title = { Text(text = stringResource(id = de.melteza.mobilesecurity2.R.string.unprotect_dialog_title)) },
        text = {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Only the explanatory message depends on withBiometrics. The PIN field below is
                // shown in both cases.
                if (withBiometrics) {
                    Text(
                        text = stringResource(id = R.string.unprotect_dialog_message_biometrics),
                        style = MaterialTheme.typography.body1
                    )
                } else {
                    Text(
                        text = stringResource(id = R.string.unprotect_dialog_message),
                        style = MaterialTheme.typography.body1
                    )
                }
                Spacer(modifier = Modifier.height(8.dp))
                Row(
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // weight(1f) lets the field take whatever row width is left beside the
                    // optional 48dp fingerprint button. The NumberPassword keyboard only suggests
                    // digits, while onValueChange stores any text it receives.
                    OutlinedTextField(
                        value = enteredPin,
                        onValueChange = { enteredPin = it },
                        modifier = Modifier.weight(1f),
                        label = { Text(text = stringResource(id = de.melteza.mobilesecurity2.R.string.unprotect_dialog_textfield_label)) },
                        visualTransformation = PasswordVisualTransformation(),
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                        singleLine = true
                    )
                    if (withBiometrics) {
                        // Each tap builds a new PromptInfo and a new BiometricPrompt bound to the
                        // fragment, then starts authentication at once.
                        IconButton(
                            onClick = {
                                val promptInfo = BiometricPrompt.PromptInfo.Builder()
                                    .setTitle(fragment.getString(R.string.lockscreen_channel_name))
                                    .setSubtitle("")
                                    .setNegativeButtonText(fragment.getString(R.string.btn_password_recovery_cancel))
                                    .build()
                                val biometricPrompt = BiometricPrompt(
                                    fragment,
                                    object : BiometricPrompt.AuthenticationCallback() {
                                        // Only success is overridden. Errors, failed matches and
                                        // the negative button go to the base callback, which
                                        // leaves the dialog open so the PIN can still be used.
                                        override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                                            super.onAuthenticationSucceeded(result)
                                            biometricSucceeded()
                                        }
                                    }
                                )
                                biometricPrompt.authenticate(promptInfo)
                            },
                            modifier = Modifier
                                .padding(start = 4.dp, top = 8.dp)
                                .size(48.dp),
                            content = { Icon(Icons.Filled.Fingerprint, null) }
                        )
                    }
                }
            }
        }
    )
}
