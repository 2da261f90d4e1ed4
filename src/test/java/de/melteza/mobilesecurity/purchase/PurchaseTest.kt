package de.melteza.mobilesecurity.purchase

import de.melteza.mobilesecurity.purchase.view.PurchasePresenter
import de.melteza.um.utils.RC4Coding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.net.URLDecoder

/**
 * The purchase presenter, wired as PurchaseModule wires it, hands the screen the shop page for the
 * account; a detached screen gets nothing.
 */
class PurchaseTest {

    @Test
    fun shopPageCarriesTheEncryptedLoginOfTheAccount() {
        val opened = mutableListOf<String>()
        val prefix = "https://www.vendor.example/account/license-extend/?l="
        PurchasePresenter({ opened += it }, LoginEncryptor()).loginEncrypted("user@example.org", "C-1234", prefix)

        val url = opened.single()
        assertTrue(url, url.startsWith(prefix))
        assertEquals("user@example.org:C-1234", RC4Coding().Decode(URLDecoder.decode(url.removePrefix(prefix), "UTF-8")))
    }

    @Test
    fun detachedScreenIsNotOpened() {
        val opened = mutableListOf<String>()
        val presenter = PurchasePresenter({ opened += it }, LoginEncryptor())
        presenter.detachView()
        presenter.loginEncrypted("user@example.org", "C-1234", "https://shop.example/?l=")
        assertTrue(opened.isEmpty())
    }
}
