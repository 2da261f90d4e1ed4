package de.melteza.mobilesecurity.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;

/**
 * Package facts of this app and other packages for the older classes; the installation request
 * is handed on to {@link PackageManagerUtilities}.
 */
public final class MyPackageManagerUtil {

	private static MyPackageManagerUtil instance;

	private final Context context;

	private MyPackageManagerUtil(Context context) {
		// The singleton keeps only the application context; the first caller's context serves all
		// later calls.
		this.context = context.getApplicationContext();
	}

	public static synchronized MyPackageManagerUtil getI(Context context) {
		if (instance == null) {
			instance = new MyPackageManagerUtil(context);
		}
		return instance;
	}

	private PackageInfo ownPackage() {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// Lookup of the own package failing gives null, which the getters turn into "" and 0.
			return null;
		}
	}

	public String getVersionName() {
		PackageInfo info = ownPackage();
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	@SuppressWarnings("deprecation")
	public int getVersion() {
		PackageInfo info = ownPackage();
		// Deprecated int version code, hence the suppression.
		return info == null ? 0 : info.versionCode;
	}

	/** The label of an installed package, or its package name where it has none. */
	public static String getLabelFor(Context context, String packageName) {
		PackageManager pm = context.getPackageManager();
		try {
			return pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
		} catch (PackageManager.NameNotFoundException e) {
			// An uninstalled or unknown package gives its package name.
			return packageName;
		}
	}

	/** Offers the APK at apkPath for installation. */
	public static void requestAPKInstallation(Context context, String apkPath) {
		// The path is handed on as a file Uri with an empty intent.
		PackageManagerUtilities.requestInstallation(context, new Intent(), Uri.fromFile(new File(apkPath)));
	}
}
