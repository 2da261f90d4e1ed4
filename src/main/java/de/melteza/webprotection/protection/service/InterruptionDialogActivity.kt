package de.melteza.webprotection.protection.service

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import android.app.Activity
import de.melteza.webprotection.R

/**
 * Shown by WebProtectionService over a browser that opened a phishing page: block goes back to the
 * home screen, continue whitelists the URL for a while and opens it again in the browser it came
 * from.
 */
class InterruptionDialogActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_interruption)
        // A missing URL extra becomes an empty string, shown as empty text.
        val url = intent.getStringExtra("URL").orEmpty()
        val packageOrigin = intent.getStringExtra("PACKAGE_ORIGIN")
        findViewById<TextView>(R.id.tv_url)!!.text = url
        findViewById<Button>(R.id.btn_block)!!.setOnClickListener {
            // Opens the home screen rather than returning to the browser that showed the page.
            startActivity(
                Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
            finish()
        }
        findViewById<Button>(R.id.btn_continue)!!.setOnClickListener {
            // Whitelisted before the browser reopens the URL, so the check skips it for
            // WHITELIST_DURATION_MS.
            TemporaryWhitelist().set(listOf(url))
            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Without an origin package, the system picks the app for the URL.
            if (packageOrigin != null) browserIntent.setPackage(packageOrigin)
            startActivity(browserIntent)
            finish()
        }
    }
}
