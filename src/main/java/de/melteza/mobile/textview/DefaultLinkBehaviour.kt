/*
 * On click, opens the stored URI through an ACTION_VIEW intent started from the given context.
 */
package de.melteza.mobile.textview

import android.content.Context
import android.content.Intent
import android.net.Uri

class DefaultLinkBehaviour(private val link: Uri, private val context: Context) : LinkBehaviour {

    override fun onClick() {
        val intent = Intent(Intent.ACTION_VIEW).setData(link)
        context.startActivity(intent)
    }
}
