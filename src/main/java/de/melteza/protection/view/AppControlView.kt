/*
 * Shows the installed apps as a filterable list with lock badges for protected apps and a
 * multi-selection mode, all driven by flows from AppListOverviewViewModel. AppControlView collects
 * those flows into Compose state and shows a spinner while loading. Otherwise it shows a row of
 * filter chips and a lazy list of AppRow cards. AppRow holds no state of its own: it gets its
 * flags as parameters and reports long clicks and clicks through callbacks, so every change goes
 * through the model and comes back by recomposition. When the model raises the unprotect flag, a
 * PIN or biometric dialog is drawn over the content.
 */
package de.melteza.protection.view

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Card
import androidx.compose.material.Checkbox
import androidx.compose.material.ChipDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.FilterChip
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import de.melteza.appcontrol.R
import de.melteza.packagemanager.AppItem
import de.melteza.ui.toBitmap
import androidx.compose.ui.graphics.asImageBitmap

@OptIn(ExperimentalMaterialApi::class, ExperimentalLayoutApi::class)
@Composable
fun AppControlView(
    model: AppListOverviewViewModel = viewModel(factory = AppListOverviewViewModel.Factory)
) {
    // collectAsStateWithLifecycle collects each flow only while the lifecycle is at least STARTED,
    // and each emission recomposes the readers of that value.
    val isLoading by model.isLoading.collectAsStateWithLifecycle()
    val apps by model.filteredApps.collectAsStateWithLifecycle()
    val protectedApps by model.protectedApps.collectAsStateWithLifecycle()
    val isFilterShown by model.isFilterShown.collectAsStateWithLifecycle()
    val selectedAppListFilter by model.selectedAppListFilter.collectAsStateWithLifecycle()
    val isSelectionMode by model.isSelectionMode.collectAsStateWithLifecycle()
    val selectedApps by model.selectedApps.collectAsStateWithLifecycle()
    val isBiometricsEnabled by model.isBiometricsEnabled.collectAsStateWithLifecycle()
    val unprotectDialogShown by model.unprotectDialogShown.collectAsStateWithLifecycle()

    // The dialog is composed alongside the loading or list branch below, not instead of it. Its
    // PIN, biometric and dismiss results all go back to the model, which owns the flag.
    if (unprotectDialogShown) {
        UnprotectDialog(
            dismissRequest = { model.dismissUnprotectDialog() },
            checkPin = { model.unlockWithPin(it) },
            biometricSucceeded = { model.unlockBiometrics() },
            withBiometrics = isBiometricsEnabled
        )
    }

    if (isLoading) {
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            CircularProgressIndicator()
        }
    } else {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Row(
                modifier = Modifier.padding(4.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                // weight(1f) lets the chips wrap within the width left over, so the remove-filter
                // button stays at the end of the row.
                FlowRow(Modifier.weight(1f)) {
                    // Only filters whose requirement() holds are offered. While the filter panel
                    // is collapsed, only the selected ones remain. Example: with three filters
                    // available and one selected, a collapsed panel shows that one chip plus the
                    // remove button, and an expanded panel shows all three.
                    AppListFilter
                        .entries
                        .filter { it.requirement() }
                        .filter { isFilterShown || selectedAppListFilter.contains(it) }
                        .forEach {
                            val isSelected = selectedAppListFilter.contains(it)
                            FilterChip(
                                selected = isSelected,
                                onClick = { model.toggleFilterSelection(it) },
                                modifier = Modifier.padding(horizontal = 4.dp, vertical = 0.dp),
                                border = BorderStroke(1.dp, MaterialTheme.colors.primary),
                                colors = when {
                                    // A selected chip is filled with the primary colour and has
                                    // white content. An unselected chip is transparent with
                                    // primary-coloured content, and the shared primary border
                                    // keeps it visible.
                                    isSelected -> ChipDefaults.filterChipColors(
                                        MaterialTheme.colors.primary,
                                        Color.White
                                    )

                                    else -> ChipDefaults.filterChipColors(
                                        Color.Transparent,
                                        MaterialTheme.colors.primary
                                    )
                                }
                            ) {
                                Text(stringResource(it.resId))
                            }
                        }
                }
                // The clear button appears only when the panel is collapsed and a filter is still
                // active. While the panel is open, the chips themselves are the way to deselect.
                if (!isFilterShown && selectedAppListFilter.isNotEmpty()) {
                    TextButton(onClick = { model.clearAllFilters() }) { Text(stringResource(de.melteza.mobilesecurity2.R.string.app_control_remove_filter)) }
                }
            }
            // Inside the Column, weight(1f) gives the list all the height left below the filter
            // row.
            LazyColumn(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxSize(),
                contentPadding = PaddingValues(bottom = 4.dp),
            ) {
                items(
                    count = apps.size,
                ) { index ->
                    val item = apps[index]
                    // Protection and selection are looked up by package name rather than list
                    // position, so they stay correct when the filtered list changes order or
                    // length.
                    val isProtected = protectedApps.contains(item.packageName)
                    val selectionMode = isSelectionMode
                    val isSelected = selectedApps.contains(item.packageName)

                    // A long click on a card asks the model to enter selection mode for that
                    // package. A plain click is handled by cardClicked below.
                    AppRow(
                        item = item,
                        isProtected = isProtected,
                        isSelected = isSelected,
                        selectionMode = selectionMode,
                        enableSelectionMode = { model.enableSelectionMode(item.packageName) },
                        cardClicked = {
                            if (isSelectionMode) {
                                // isSelectionMode is a State-backed delegate, so it is read when
                                // the click happens. In selection mode a tap toggles the app's
                                // selection; otherwise it navigates to that package.
                                model.toggleAppSelected(
                                    item.packageName
                                )
                            } else {
                                model.navigate(item.packageName)
                            }
                        }
                    )
                }
            }
        }
    }
}

/**
 * Draws one app card: the icon with an optional lock badge, the name and package on single
 * ellipsized lines, and a checkbox that appears in selection mode. All clicks are passed back
 * through the two callbacks.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun AppRow(
    item: AppItem,
    isProtected: Boolean,
    isSelected: Boolean,
    selectionMode: Boolean,
    enableSelectionMode: () -> Unit,
    cardClicked: () -> Unit
) {
    // Padding comes before combinedClickable, so the outer margin between cards does not respond
    // to taps or long presses.
    val cardModifier = Modifier
        .padding(start = 8.dp, end = 8.dp, bottom = 4.dp)
        .combinedClickable(
            onLongClick = enableSelectionMode,
            onClick = cardClicked
        )
        .fillMaxWidth()

    // A selected card is tinted with primaryLight; every other card uses the paper colour.
    Card(
        modifier = cardModifier,
        backgroundColor = colorResource(if (isSelected) R.color.primaryLight else R.color.paper)
    ) {
        Row(
            modifier = Modifier
                .padding(start = 8.dp, end = 0.dp, bottom = 8.dp, top = 8.dp)
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // The 40dp box stacks the icon and the badge. The Image fills the box, and the badge
            // Column is laid over it aligned bottom-end, so the lock sits in the icon's
            // lower-right corner.
            Box(modifier = Modifier.size(40.dp), contentAlignment = Alignment.TopStart) {
                // The icon resource is converted to a bitmap and then to an ImageBitmap for
                // Compose. It has no content description because the app name beside it already
                // labels the row.
                Image(
                    bitmap = toBitmap(item.iconResource).asImageBitmap(),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize()
                )
                if (isProtected) {
                    Column(
                        modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.Bottom,
                        horizontalAlignment = Alignment.End
                    ) {
                        // Modifier order sets the badge size: the circle background is drawn over
                        // the 4dp padding around the 12dp icon, giving a 20dp circle (12 + 2 × 4).
                        Icon(
                            imageVector = Icons.Default.Lock,
                            contentDescription = stringResource(R.string.locked_app_content_description),
                            tint = MaterialTheme.colors.background,
                            modifier = Modifier
                                .background(MaterialTheme.colors.primary, shape = CircleShape)
                                .padding(4.dp)
                                .size(12.dp)
                        )
                    }
                }
            }
            // weight(1f) gives the text column the width between the icon and the checkbox, so
            // long names are ellipsized instead of pushing the checkbox off the card.
            Column(
                modifier = Modifier
                    .padding(start = 16.dp, top = 8.dp, bottom = 8.dp, end = 0.dp)
                    .weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = item.appName,
                    color = colorResource(R.color.app_item_app_name),
                    style = MaterialTheme.typography.body1,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                Text(
                    text = item.packageName,
                    color = colorResource(R.color.app_item_package_name),
                    style = MaterialTheme.typography.subtitle1,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
            // The checkbox animates in and out with selection mode. Its callback ignores the new
            // checked value and calls cardClicked, so ticking the box toggles selection exactly as
            // tapping the card does.
            AnimatedVisibility(visible = selectionMode) {
                Checkbox(checked = isSelected, onCheckedChange = {
                    cardClicked()
                })
            }
        }
    }
}
