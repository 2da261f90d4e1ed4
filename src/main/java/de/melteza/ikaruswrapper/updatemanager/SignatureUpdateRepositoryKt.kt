/*
 * Computes a file's SHA-256 as lowercase hex, in 4096-byte reads through a Sentry-instrumented
 * stream, for downloadFile's hash check.
 */
@file:JvmName("SignatureUpdateRepositoryKt")

package de.melteza.ikaruswrapper.updatemanager

import io.sentry.instrumentation.file.SentryFileInputStream
import java.io.File
import java.io.FileInputStream
import java.security.MessageDigest

fun File.sha256Checksum(): String {
    val buffer = ByteArray(4096)
    val digest = MessageDigest.getInstance("SHA-256")
    SentryFileInputStream.Factory.create(FileInputStream(this), this).use { stream ->
        while (true) {
            val read = stream.read(buffer)
            if (read == -1) break
            digest.update(buffer, 0, read)
        }
    }
    // %02x pads each byte to two digits, giving 64 characters.
    return digest.digest().joinToString(""){"%02x".format(it)}
}
