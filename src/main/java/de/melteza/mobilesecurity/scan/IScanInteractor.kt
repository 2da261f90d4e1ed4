/*
 * Contract for triggering a scan of a newly installed package by name.
 */
package de.melteza.mobilesecurity.scan

import android.content.Context

interface IScanInteractor {
    fun scanOnInstall(context: Context, packageName: String)
}
