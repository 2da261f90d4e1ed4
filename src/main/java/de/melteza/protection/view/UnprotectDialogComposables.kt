/*
 * Holds fixed composable lambdas for the unprotect dialog, each drawing one Text or Icon from
 * string resources and the current MaterialTheme. As vals of an object they are built once and
 * passed as slot content.
 */
package de.melteza.protection.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Fingerprint
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import de.melteza.appcontrol.R

/** Static composable contents used by the unprotect dialog. */
object UnprotectDialogComposables {

    /**
     * The RowScope receiver lets this fill a button's content slot, and the text is looked up from
     * resources at composition.
     */
    internal val cancelButtonText: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.cancel),
            style = MaterialTheme.typography.body1
        )
    }

    /**
     * Uses the same R class as the import, written out in full; body1 matches the cancel button so
     * both buttons look alike.
     */
    internal val unprotectButtonText: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = de.melteza.appcontrol.R.string.unprotect),
            style = MaterialTheme.typography.body1
        )
    }

    /**
     * With no receiver, it suits slots such as a dialog title.
     */
    internal val titleText: @Composable () -> Unit = {
        Text(
            text = stringResource(id = R.string.dialog_unprotect_app_title),
            style = MaterialTheme.typography.h1
        )
    }

    internal val pinHintText: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.setup_enter_pin_hint),
            style = MaterialTheme.typography.body1
        )
    }

    /**
     * A null contentDescription makes screen readers skip this icon.
     */
    internal val fingerprintIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Fingerprint,
            contentDescription = null,
            modifier = Modifier.size(32.dp),
            tint = MaterialTheme.colors.primary
        )
    }
}
