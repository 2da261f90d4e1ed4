/*
 * Lets composables below ProvideFragment reach the hosting Fragment through LocalFragment. Outside
 * such a provider, LocalFragment.current is null.
 */
package de.melteza.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf
import androidx.fragment.app.Fragment

val LocalFragment = compositionLocalOf<Fragment?> { null }

@Composable
fun ProvideFragment(fragment: Fragment, content: @Composable () -> Unit) {
    CompositionLocalProvider(LocalFragment provides fragment, content = content)
}
