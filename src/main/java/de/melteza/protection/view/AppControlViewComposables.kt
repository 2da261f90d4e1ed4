package de.melteza.protection.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cancel
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import de.melteza.appcontrol.R

/** Static composable contents used by the app control view. */
object AppControlViewComposables {

    // Icon content of the button that clears the selected filter
    internal val removeFilterIcon: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Default.Cancel,
            contentDescription = stringResource(R.string.remove_selected_filter_content_description)
        )
    }
}
