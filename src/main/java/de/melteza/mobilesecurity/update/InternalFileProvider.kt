/*
 * Serves the app's downloaded update package to other apps. openFile ignores the requested uri and
 * mode and always returns a read-only descriptor for the APK in the app's files directory. The
 * companion exposes the provider authority and grants uri access to every activity that can handle
 * a given intent, so an installer launched with that intent can read the file.
 */
package de.melteza.mobilesecurity.update

import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import androidx.core.content.FileProvider
import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log
import de.melteza.mobilesecurity.util.AndroidPackageManager
import java.io.File

public class InternalFileProvider : FileProvider() {
    override fun openFile(uri: Uri, mode: String, signal: CancellationSignal?): ParcelFileDescriptor {

        // The file name is the package name plus ".apk"; for example, package a.b gives
        // <filesDir>/a.b.apk.
        val fileLocation = File(
            getContext()?.getFilesDir(),
            getContext()?.getPackageName() + ".apk"
        )
        Log.debug(Flow.UPDATE, InternalFileProvider::class.java, "opening file to install: " + fileLocation.getAbsoluteFile().toString())
        // ParcelFileDescriptor.open throws FileNotFoundException when the APK is absent.
        val pfd: ParcelFileDescriptor =
            ParcelFileDescriptor.open(fileLocation, ParcelFileDescriptor.MODE_READ_ONLY)
        return pfd
    }

    companion object {

        @JvmStatic
        public val authority: String
            get() {
                return "de.melteza.mobilesecurity2.internal-provider"
            }

        @JvmStatic
        fun grantDefaultIntentPermissionForUri(context: Context, intent: Intent, fileUri: Uri) {
            val am: AndroidPackageManager = AndroidPackageManager(context.packageManager)
            val resInfoList: List<ResolveInfo> = am.queryIntentActivitiesMatchDefaultOnly(intent)
            // Each package resolved with the default category gets read and write access. A
            // failing grant is logged, and the loop goes on to the next package.
            for (resolveInfo in resInfoList) {
                val packageName: String = resolveInfo.activityInfo.packageName
                Log.debug(Flow.STORAGE, InternalFileProvider::class.java,
                    "Granting package " + packageName + " to temporary access internal content " + fileUri.toString()
                )
                try {
                    context.grantUriPermission(
                        packageName, fileUri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    )
                } catch (e: Exception) {
                    Log.error(
                        Flow.STORAGE, InternalFileProvider::class.java,
                        "Could not provide " + packageName + " temporary access to internal content " + fileUri.toString()
                    )
                }
            }
        }
    }
}
