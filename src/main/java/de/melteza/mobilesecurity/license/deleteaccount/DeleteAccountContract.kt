/*
 * Callback through which the deletion presenter reports the outcome to its screen.
 */
package de.melteza.mobilesecurity.license.deleteaccount

interface DeleteAccountContract {
    interface View {
        fun onAccountDeleted(success: Boolean)
    }
}
