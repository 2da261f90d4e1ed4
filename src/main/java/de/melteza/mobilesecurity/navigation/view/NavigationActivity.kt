package de.melteza.mobilesecurity.navigation.view

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import dagger.android.support.DaggerAppCompatActivity
import de.melteza.mobile.encryptedpreferences.SecurePreferences
import de.melteza.mobilesecurity.navigation.NavigationItem
import de.melteza.mobilesecurity.navigation.NavigationParameters
import de.melteza.mobilesecurity.navigation.ToolbarItem
import de.melteza.mobilesecurity.permission.IPermissionRequesterActivity
import de.melteza.mobilesecurity.permission.PermissionCallback
import de.melteza.mobilesecurity.permission.PermissionRequester
import de.melteza.mobilesecurity.permission.featurepermissions.FeaturePermissions
import de.melteza.mobilesecurity2.R
import javax.inject.Inject

/**
 * Base of the screens reached from the navigation menu: a title bar with the screen's toolbar
 * items, the navigation entries of [NavigationParameters] in its menu and one fragment container.
 */
abstract class NavigationActivity : DaggerAppCompatActivity(), IPermissionRequesterActivity {

    @Inject
    lateinit var securePreferences: SecurePreferences

    private val toolbarItems = mutableListOf<ToolbarItem>()
    private var navigationItems: List<NavigationItem> = emptyList()
    /**
     * -1 means no navigation entry is checked.
     */
    private var checkedNavigationItem = -1
    private var permissionCallback: PermissionCallback? = null

    @StringRes
    protected abstract fun getNavToolbarTitle(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_navigation)
        // An entry's index in this list becomes its menu item id, offset by Menu.FIRST.
        navigationItems = NavigationParameters(this).menuItems.values.toList()
        setNavToolbarTitle(getNavToolbarTitle())
    }

    open fun setNavToolbarTitle(@StringRes titleResId: Int) {
        title = getString(titleResId)
    }

    fun setNavToolbarTitle(title: CharSequence) {
        this.title = title
    }

    fun setToolbarIcon(@DrawableRes iconId: Int, @StringRes descriptionId: Int) {
        supportActionBar?.setIcon(iconId)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setHomeActionContentDescription(descriptionId)
    }

    fun setBackNavigation(enabled: Boolean) {
        supportActionBar?.setDisplayHomeAsUpEnabled(enabled)
    }

    /**
     * Marks the entry at this position of the navigation menu as the current screen.
     */
    fun setNavigationItemChecked(position: Int) {
        checkedNavigationItem = position
        invalidateOptionsMenu()
    }

    fun addToolbarItem(toolbarItem: ToolbarItem) {
        // An item with the same id is replaced, keeping ids unique; unlike removal, this doesn't
        // invalidate the menu, so it shows on the next rebuild.
        toolbarItems.removeAll { it.itemId == toolbarItem.itemId }
        toolbarItems.add(toolbarItem)
    }

    fun hasToolbarItem(itemId: Int) = toolbarItems.any { it.itemId == itemId }

    fun removeToolbarItem(itemId: Int) {
        toolbarItems.removeAll { it.itemId == itemId }
        invalidateOptionsMenu()
    }

    fun addFragment(fragment: Fragment) {
        addFragment(fragment, false)
    }

    fun addFragment(fragment: Fragment, addToBackStack: Boolean) {
        // Add keeps any fragment already in the container, whereas replaceFragment removes it.
        val transaction = supportFragmentManager.beginTransaction().add(R.id.navigation_content, fragment)
        // The entry is unnamed, so it can only be popped in order, not by name.
        if (addToBackStack) transaction.addToBackStack(null)
        transaction.commit()
    }

    /**
     * Shows the fragment in place of the current one; with backNavigation the up arrow is shown.
     */
    fun replaceFragment(fragment: Fragment, addToBackStack: Boolean, backNavigation: Boolean) {
        val transaction = supportFragmentManager.beginTransaction().replace(R.id.navigation_content, fragment)
        if (addToBackStack) transaction.addToBackStack(null)
        transaction.commit()
        // The up arrow follows backNavigation whether or not the transaction went on the back
        // stack.
        setBackNavigation(backNavigation)
    }

    /**
     * Shows the account of the secure preferences as the window's subtitle.
     */
    fun updateNavigationHeaderInformation() {
        supportActionBar?.subtitle = securePreferences.getAccountName()
    }

    /**
     * Shows the account in the navigation header, as on every update of it.
     */
    fun initNavigationHeader() {
        updateNavigationHeaderInformation()
    }

    /** Brings the toolbar's menu in line with the screen shown (the older drawer toggle's role). */
    fun syncToggle() = invalidateOptionsMenu()

    /**
     * Closes the screen; the screens' fragments ask for it through their FragmentInteractor.
     */
    open fun finishActivity() {
        finish()
    }

    fun startPermissionRequest(featurePermissions: FeaturePermissions, callback: PermissionCallback) {
        // The requester hands back the callback to keep until the result arrives; a newer request
        // overwrites one still unanswered.
        PermissionRequester().requestPermissions(featurePermissions, this, this, callback) {
            permissionCallback = it
        }
    }

    /**
     * PermissionActivity answers RESULT_CANCELED, or a result of its own with the request code.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // Any result other than RESULT_CANCELED counts as granted; without data or the extra the
        // request code is 0.
        permissionCallback?.onPermissionsResult(this, it.resultCode != RESULT_CANCELED,
            it.data?.getIntExtra(EXTRA_REQUEST_CODE, 0) ?: 0)
        // Cleared so a later result cannot reach a callback that was already answered.
        permissionCallback = null
    }

    override fun launchPermissionRequestActivity(startActivityIntent: Intent) {
        permissionLauncher.launch(startActivityIntent)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        toolbarItems.forEach {
            // Toolbar items keep their own ids and navigation entries use Menu.FIRST plus their
            // index; these must not overlap, as clicks match toolbar items first.
            menu.add(Menu.NONE, it.itemId, Menu.NONE, it.title).setIcon(it.iconId)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        }
        navigationItems.forEachIndexed { index, item ->
            menu.add(item.groupId, Menu.FIRST + index, Menu.NONE, item.titleId)
                .setCheckable(true).isChecked = index == checkedNavigationItem
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow acts like back.
        if (item.itemId == android.R.id.home) {
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        toolbarItems.firstOrNull { it.itemId == item.itemId }?.let {
            it.onClick()
            return true
        }
        // Ids below Menu.FIRST give a negative index, for which getOrNull returns null.
        navigationItems.getOrNull(item.itemId - Menu.FIRST)?.let {
            // Choosing the entry of the screen already shown starts nothing.
            if (it.activityToStart != javaClass) {
                startActivity(Intent(this, it.activityToStart))
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        /**
         * The extra under which PermissionActivity returns the request code.
         */
        private const val EXTRA_REQUEST_CODE = "REQUEST_CODE"
    }
}
