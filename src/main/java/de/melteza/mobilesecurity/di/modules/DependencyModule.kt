/*
 * Builds the open source license Report by reading a JSON asset and parsing it with the Gson from
 * AssetsModule. This happens each time a Report is requested.
 */
package de.melteza.mobilesecurity.di.modules

import com.google.gson.Gson

import dagger.Module
import dagger.Provides

import de.melteza.mobilesecurity.information.dependencies.json.Dependency
import de.melteza.mobilesecurity.information.dependencies.json.Report
import de.melteza.mobilesecurity.io.AssetFileReader

@Module
class DependencyModule {

    @Provides
    @Suppress("Deprecation")
    fun provideReport(assetFileReader: AssetFileReader, gson: Gson): Report {
        // The asset is read in full as a String on every provision, because there is no caching.
        val fileAsString = assetFileReader.getFileAsString("open_source_licenses.json")

        return Report().apply {
            // The asset must hold a JSON array of Dependency objects. Gson fills an array, which
            // is then copied into a List. Malformed JSON makes Gson throw a JsonSyntaxException.
            dependencies = gson.fromJson(fileAsString, Array<Dependency>::class.java).toList()
        }
    }
}
