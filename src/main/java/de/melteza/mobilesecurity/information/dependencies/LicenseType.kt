/*
 * Lists the licenses of bundled dependencies. Each one ties a display-name string resource, an
 * HTML asset path and the exact identifier strings it is known by. getLicenseTypeByIdentifier maps
 * an identifier to its constant, and getLicenseTextFromAssets reads the matching asset and turns
 * it into styled text for display.
 */
package de.melteza.mobilesecurity.information.dependencies

import android.content.Context
import android.text.Html
import android.text.Spanned
import de.melteza.mobilesecurity2.R
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets

enum class LicenseType(
  licenseNameId: Int,
  assetFilePath: String,
  licenseIdentifier: List<String>
  ) {

  APACHE_2(
      R.string.dependency_license_apache2_name,
      "licenses/apache2.html",
      listOf(
          "The Apache Software License, Version 2.0",
          "\"The Apache Software License, Version 2.0\"",
          "Apache License, Version 2.0",
          "Apache License 2.0",
          "Apache 2.0",
          "Apache-2.0",
          "The Apache License, Version 2.0"
      )
  ),

  ANDROID_LICENSE(
      R.string.dependency_license_android_name,
      "licenses/android_software_development_kit_license.html",
      listOf("Android Software Development Kit License")),

  MIT_LICENSE(
      R.string.dependency_license_mit_name,
      "licenses/mit_license.html",
      listOf(
          "MIT",
          "MIT License"
      )),

  MIT_0_LICENSE(
      R.string.dependency_license_mit_0_name,
      "licenses/mit-0-license.html",
      listOf("MIT-0")
  ),

  ECLIPSE_DISTRIBUTION_LICENSE_1(
      R.string.dependency_license_edl_1_name,
      "licenses/eclipse_distribution_license_1.html",
      listOf("EDL 1.0")
  ),

  ECLIPSE_PUBLIC_LICENSE_1(
      R.string.dependency_license_epl_1_name,
      "licenses/eclipse_public_license_1.html",
      listOf(
          "Eclipse Public License - v 1.0"
      )),

  ECLIPSE_PUBLIC_LICENSE_2(
      R.string.dependency_license_epl_2_name,
      "licenses/eclipse_public_license_2.html",
      listOf(
          "EPL 2.0",
          "Eclipse Public License v2.0"
      )),

  GNU_LESSER_GENERAL_PUBLIC_LICENSE(
      R.string.dependency_license_lgpl_name,
      "licenses/gnu_lesser_general_public_license_2_1.html",
      listOf("GNU Lesser General Public License")
  ),

  GPL2_W_CPE(
      R.string.dependency_license_gpl2_name,
      "licenses/gpl2_w_cpe.html",
      listOf("GPL2 w/ CPE")
  ),

  BSD_2_CLAUSE(
      R.string.dependency_license_bsd_2_clause_name,
      "licenses/bsd_2_clause.html",
      listOf("Simplified BSD License")
  ),

  BSD_3_CLAUSE(
    R.string.dependency_license_bsd_3_clause_name,
    "licenses/bsd_3_clause.html",
    listOf("BSD-3 Clause", "BSD-3-Clause", "New BSD license")
  ),

  PLAY_CORE_TOS(
    R.string.dependency_license_play_core_tos_clause_name,
    "licenses/play_core_tos.html",
    listOf("Play Core Software Development Kit Terms of Service")
  );

  /**
   * These are mutable vars on enum singletons, so any assignment changes the value for every user
   * of that constant for the rest of the process.
   */
  var licenseNameId: Int = licenseNameId
  var assetFilePath: String = assetFilePath
  var licenseIdentifier: List<String> = licenseIdentifier

  fun licenseTypeHasIdentifier(identifier: String): Boolean {
    // Exact, case-sensitive list membership: "MIT License" matches MIT_LICENSE, while "mit
    // license" matches nothing.
    return licenseIdentifier.contains(identifier)
  }

  fun getLicenseTextFromAssets(context: Context) : Spanned {
    val textBuilder = StringBuilder()
    val reader = BufferedReader(
      InputStreamReader(getLicenseFromAssets(context), StandardCharsets.UTF_8))
    var line = reader.readLine()
    while (line != null) {
      textBuilder.append(line)
      line = reader.readLine()
    }

    // Flags value 0 selects the legacy HTML parsing mode.
    return Html.fromHtml(textBuilder.toString(), 0)
  }

  private fun getLicenseFromAssets(context: Context): InputStream {
    // AssetManager.open throws an IOException if assetFilePath names no asset, and that exception
    // propagates out of getLicenseTextFromAssets.
    return context.assets.open(assetFilePath)
  }

  companion object {
    /**
     * Returns the [LicenseType] by an identifier
     * e.g. MIT can be MIT or MIT license.
     *
     * @param identifier the license identifier
     * @return the license
     * @throws IllegalArgumentException if no license was found
     */
    @Suppress("UNUSED")
    @JvmStatic
    fun getLicenseTypeByIdentifier(identifier: String): LicenseType {
      // Constants are checked in declaration order and the first match wins. "MIT-0" resolves to
      // MIT_0_LICENSE because MIT_LICENSE lists only "MIT" and "MIT License".
      for (licenseType in entries) {
        if (licenseType.licenseTypeHasIdentifier(identifier)) {
          return licenseType
        }
      }
      // An unknown identifier raises an error instead of returning null, so callers must catch it
      // or pass only listed strings.
      throw IllegalArgumentException("License with name \"$identifier\" not found.")
    }
  }
}
