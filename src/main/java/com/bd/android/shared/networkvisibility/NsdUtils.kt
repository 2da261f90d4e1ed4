/*
 * Converts a Wi-Fi IPv4 int into octets and starts network visibility for a list of app ids.
 */
package com.bd.android.shared.networkvisibility

import android.content.Context
import android.content.pm.PackageManager
import com.bd.android.shared.networkvisibility.data.Product
import java.io.IOException

/**
 * Takes the octets from the least significant byte upward; for example, 0x0100A8C0 gives [192,
 * 168, 0, 1].
 */
fun Int.ipToArray(): List<Int> = listOf(
        this and 0xff,
        this shr 8 and 0xff,
        this shr 16 and 0xff,
        this shr 24 and 0xff)

fun Int.intIpToString(): String =
        ipToArray().fold("") { acc, i -> acc + i }

@Throws(IOException::class)
fun becomeVisible(context: Context, appIds: List<String>, deviceType: String) {
    // Below API 16, this call does nothing and throws nothing.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
        // Every product gets this app's version name, or the fixed default if the name is null or
        // the package lookup fails.
        val versionName = try {
            context.packageManager.getPackageInfo(context.packageName, 0)
                    .versionName ?: "1.0_default_version"
        } catch (e: PackageManager.NameNotFoundException) {
            "1.0_default_version"
        }

        val products: List<Product> = appIds.map { appId ->
            Product(appId, versionName)
        }

        // Can throw IOException when start opens its server socket.
        NsdDiscoverableHelper.getInstance(context).start(deviceType, products.toTypedArray())
    }
}
