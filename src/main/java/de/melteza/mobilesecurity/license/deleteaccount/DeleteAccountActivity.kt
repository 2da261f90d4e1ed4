/*
 * Hosts the delete-account screen. On creation it sets the navigation toolbar title from
 * delete_account_title and shows a new DeleteAccountFragment through the inherited
 * replaceFragment. The toolbar's home arrow goes back, pops the fragment back stack and closes the
 * activity.
 */
package de.melteza.mobilesecurity.license.deleteaccount

import android.os.Bundle
import android.view.MenuItem

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

import de.melteza.mobilesecurity.navigation.view.NavigationActivity
import de.melteza.mobilesecurity2.R

class DeleteAccountActivity : NavigationActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        showFragment(DeleteAccountFragment.newInstance())
    }

    /**
     * For the home arrow it dispatches back, pops the back stack and finishes, in that order, then
     * returns true to mark the item handled. Any other item goes to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            onBackPressedDispatcher.onBackPressed()
            supportFragmentManager.popBackStack()
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    private fun showFragment(fragment: Fragment) {
        val deleteAccount = getString(R.string.delete_account_title)
        setNavToolbarTitle(deleteAccount)

        replaceFragment(fragment, true, true)
    }

    /**
     * Returns the same string resource that showFragment sets, so both title paths show the same
     * text.
     */
    @StringRes
    override fun getNavToolbarTitle(): Int {
        return R.string.delete_account_title
    }
}
