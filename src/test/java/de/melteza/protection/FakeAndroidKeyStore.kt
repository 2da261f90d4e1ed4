package de.melteza.protection

import android.security.keystore.KeyGenParameterSpec
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStore
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import javax.crypto.KeyGenerator
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey

/**
 * Test helper: the JVM has no "AndroidKeyStore", which SecurePreferences (EncryptedSharedPreferences)
 * needs. This provider keeps AES keys in memory under the alias their KeyGenParameterSpec names.
 */
object FakeAndroidKeyStore {
    /**
     * Shared by every Store and AesGenerator instance and never cleared, so a key generated in one
     * test is still found in the next one in the same JVM.
     */
    private val keys = HashMap<String, Key>()

    fun install() {
        // Calling this twice is harmless; an already registered AndroidKeyStore provider is kept.
        if (Security.getProvider("AndroidKeyStore") != null) return
        Security.addProvider(object : Provider("AndroidKeyStore", 1.0, "in-memory test keystore") {
            init {
                put("KeyStore.AndroidKeyStore", Store::class.java.name)
                put("KeyGenerator.AES", AesGenerator::class.java.name)
            }
        })
    }

    class Store : KeyStoreSpi() {
        /**
         * The password is ignored, and an unknown alias gives null.
         */
        override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]
        override fun engineGetCertificateChain(alias: String?): Array<Certificate>? = null
        override fun engineGetCertificate(alias: String?): Certificate? = null
        override fun engineGetCreationDate(alias: String?): Date = Date()
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) {
            keys[alias] = key
        }
        override fun engineSetKeyEntry(alias: String?, key: ByteArray?, chain: Array<out Certificate>?) =
            throw UnsupportedOperationException()
        override fun engineSetCertificateEntry(alias: String?, cert: Certificate?) = throw UnsupportedOperationException()
        override fun engineDeleteEntry(alias: String) {
            keys.remove(alias)
        }
        override fun engineAliases(): java.util.Enumeration<String> = Collections.enumeration(keys.keys)
        override fun engineContainsAlias(alias: String): Boolean = keys.containsKey(alias)
        override fun engineSize(): Int = keys.size
        override fun engineIsKeyEntry(alias: String): Boolean = keys.containsKey(alias)
        override fun engineIsCertificateEntry(alias: String?): Boolean = false
        override fun engineGetCertificateAlias(cert: Certificate?): String? = null
        override fun engineStore(stream: OutputStream?, password: CharArray?) {}
        /**
         * Load and store do nothing because the map itself is the store, so load(null) just makes
         * the KeyStore usable.
         */
        override fun engineLoad(stream: InputStream?, password: CharArray?) {}
        override fun engineLoad(param: KeyStore.LoadStoreParameter?) {}
    }

    class AesGenerator : KeyGeneratorSpi() {
        /**
         * The key bytes come from the JDK's SunJCE AES generator.
         */
        private val delegate: KeyGenerator = KeyGenerator.getInstance("AES", "SunJCE")
        private var alias: String? = null

        /**
         * Plain init sets no alias, so keys generated after it are never stored.
         */
        override fun engineInit(random: SecureRandom?) = delegate.init(256)
        override fun engineInit(params: AlgorithmParameterSpec?, random: SecureRandom?) {
            // Any parameter type other than KeyGenParameterSpec throws ClassCastException here.
            val spec = params as KeyGenParameterSpec
            alias = spec.keystoreAlias
            // A spec without a positive key size gets a 256-bit key.
            delegate.init(if (spec.keySize > 0) spec.keySize else 256)
        }
        override fun engineInit(keysize: Int, random: SecureRandom?) = delegate.init(keysize)
        /**
         * The key is kept under the alias of the last spec-based init, replacing any earlier key
         * there. Without an alias it is returned but never stored.
         */
        override fun engineGenerateKey(): SecretKey = delegate.generateKey().also { key ->
            alias?.let { keys[it] = key }
        }
    }
}
