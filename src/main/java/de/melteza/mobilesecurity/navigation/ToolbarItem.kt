package de.melteza.mobilesecurity.navigation

import androidx.annotation.DrawableRes
import androidx.annotation.IdRes

/**
 * An action a NavigationActivity shows in its toolbar; the id identifies it for removal and for
 * the click.
 */
abstract class ToolbarItem(val title: String, @DrawableRes val iconId: Int, @IdRes val itemId: Int) {
    /**
     * Called by NavigationActivity when the menu item with this itemId is tapped.
     */
    abstract fun onClick()
}
