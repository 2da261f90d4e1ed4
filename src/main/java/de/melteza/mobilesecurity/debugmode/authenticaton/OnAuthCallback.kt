/*
 * Callback interface with one method, to be called once authentication has succeeded.
 */
package de.melteza.mobilesecurity.debugmode.authenticaton

interface OnAuthCallback {

    fun onAuthSuccess()

}
