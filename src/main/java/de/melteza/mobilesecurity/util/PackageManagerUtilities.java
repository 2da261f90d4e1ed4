package de.melteza.mobilesecurity.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.jetbrains.annotations.NotNull;

public final class PackageManagerUtilities {
    /**
     * Requests the installation of the given package, granting read access to its uri.
     *
     * @param targetContext context
     * @param installIntent intent
     * @param apkContentUri apk/apex package uri
     */
    public static void requestInstallation(Context targetContext, @NotNull Intent installIntent, Uri apkContentUri) {
        installIntent.setAction(Intent.ACTION_INSTALL_PACKAGE);
        installIntent.setData(apkContentUri);
        // Read permission on the URI lets the installer open content this app owns.
        installIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        targetContext.startActivity(installIntent);
    }
}
