/*
 * Builds JSON scan metadata for an APK: an "m" object with version code, version name, package
 * name, component lists and permission list, an "h" object holding an MD5 string, and an "l"
 * number. GetFilePackageMandHJSON opens an APK file as a zip and hands its manifest stream to
 * ScanSDFile.getApkInfo. If the zip reports duplicate entry names, it returns a placeholder built
 * by CreateFakeMalwareJSONObject with empty lists and "l" set to 1. GetInstalledPackageMandHJSON
 * builds the same shape from a PackageInfo with "l" set to 0, and needs that PackageInfo to have
 * been fetched with SCANNER_FLAGS.
 */
package com.lantavia.scanner.server;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;

import com.bd.android.connect.BDHashing;
import com.bd.android.connect.BDUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidParameterException;
import java.util.LinkedList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is a collection of static methods, used to analyze packages (apks) metadata, to compute M and H metadata for the Antimalware SDK
 */
class PackageAnalyser {
	
	/**
	 * These flags make PackageManager fill the activities, providers, receivers, services and
	 * requestedPermissions arrays; without them those arrays stay null and
	 * GetInstalledPackageMandHJSON emits empty lists.
	 */
	static final int SCANNER_FLAGS =
			PackageManager.GET_ACTIVITIES |
					PackageManager.GET_PROVIDERS |
					PackageManager.GET_RECEIVERS |
					PackageManager.GET_SERVICES|
					PackageManager.GET_PERMISSIONS;
	
	/**
	 * Sets "c" to 0 and "n" and "p" to the literal string "null" rather than JSON null, leaves all
	 * five lists empty, and sets "l" to 1. The argument is a file path that is hashed with
	 * BDHashing.file_md5; putOpt skips a null value, so if the hash is null then "h" stays an
	 * empty object.
	 */
	private static JSONObject CreateFakeMalwareJSONObject(String packageName) {
		JSONObject result = new JSONObject();
		JSONObject m  = new JSONObject();
		JSONObject a = new JSONObject();
		JSONObject h = new JSONObject();
		JSONArray aa = new JSONArray();
		JSONArray pa = new JSONArray();
		JSONArray ra = new JSONArray();
		JSONArray sa = new JSONArray();
		JSONArray u = new JSONArray();
		try {
			h.putOpt("m", BDHashing.file_md5(packageName));
			m.putOpt("c", 0);
			m.putOpt("n", "null");
			m.putOpt("p", "null");
			a.putOpt("a", aa);
			a.putOpt("p", pa);
			a.putOpt("r", ra);
			a.putOpt("s", sa);
			m.putOpt("a", a);
			m.putOpt("u", u);
			result.putOpt("m", m);
			result.putOpt("h", h);
			result.putOpt("l", 1);
		}
		catch (JSONException e) {
			// Callers can therefore receive null from the placeholder path as well.
			result = null;
		}
		return result;
	}

	/**
	 * Returns the getApkInfo result, or null when the archive has no AndroidManifest.xml entry,
	 * the file is missing, any other exception occurs, or a ZipException is not the
	 * duplicate-entry case; installSource and mmetadata are passed through unchanged.
	 */
	static JSONObject GetFilePackageMandHJSON(String apkPath, String installSource, boolean mmetadata) {
		JSONObject jo = null;
		ZipFile zf = null;
		try {
			File file = new File(apkPath);
			try {
				zf = new ZipFile(file, ZipFile.OPEN_READ);
				ZipEntry ze = zf.getEntry("AndroidManifest.xml");
				if (ze != null) {
					InputStream is = zf.getInputStream(ze);
					jo = ScanSDFile.getApkInfo(apkPath, is, installSource, false, mmetadata);
				}
			}
			catch (ZipException ze) {
				// A ZipException without a message cannot be classified, so it yields null without
				// logging.
				String errMsg = ze.getMessage();
				if (errMsg == null) {
					return null;
				}
				// Archives with duplicate entry names are reported as malware
				if (errMsg.contains("Duplicate entry name")) {
					// The duplicate-entry case is detected only by matching text in the exception
					// message, so a different message wording would fall to the error branch
					// below.
					jo = CreateFakeMalwareJSONObject(apkPath);
				} else {
					BDUtils.logDebugError(null, "ZipException in PackageAnalyzer - GetFilePackageMandHJSON : " + ze.toString());
					return null;
				}
			} catch (FileNotFoundException ex) {
				// A missing file returns null without being logged, unlike the other failures.
				return null;
			} catch (Exception ex) {
				BDUtils.logDebugError(null, "Error in PackageAnalyzer - GetFilePackageMandHJSON : " + ex.toString());
				return null;
			}
		} finally {
			// This runs on every early return too, so the archive is closed on each path; errors
			// while closing are ignored and do not change the result.
			if (zf != null) {
				try {
					zf.close();
				}
				catch (IOException ignored) {
				}
			}
		}
		return jo;
	}
	
	/**
	 * Get a list of M and H metadata for Antimalware SDK, from an installed apk
	 *
	 * @param packageInfo - package info to parse - Must be obtained with PackageAnalyser.SCANNER_FLAGS
	 * @param hash        - the MD5 hash of the installed apk
	 * @return the M and H metadata
	 */
	static JSONObject GetInstalledPackageMandHJSON(PackageInfo packageInfo, String hash) {
		// m
		// --c
		// --n
		// --p
		// --a (components)
		// ----a (activities list)
		// ----p (providers list)
		// ----r (receivers list)
		// ----s (services list)
		// --u (uses list)

		if (packageInfo == null) {
			// A null argument throws this unchecked exception instead of returning null, so
			// callers must guard against it.
			throw new InvalidParameterException();
		}

		JSONObject result = null;
		try {
			result = new JSONObject();
			JSONObject m_metadata = new JSONObject();
			m_metadata.put("c", packageInfo.versionCode);
			// With no versionName, the version code is used as text; for example, versionCode 42
			// gives "n":"42".
			m_metadata.put("n", packageInfo.versionName != null ? packageInfo.versionName : Integer.toString(packageInfo.versionCode));
			m_metadata.put("p", packageInfo.packageName);

			// Components (activities, providers, receivers, services)
			JSONObject a_metadata = new JSONObject();
			// One list is reused for all five sections and is cleared after each one is copied, so
			// each clear must happen before the next section fills it. contains on a LinkedList is
			// linear, which makes deduplication quadratic in the number of components.
			List<String> componentsListsProcessingHelper = new LinkedList<>();
			JSONArray array = new JSONArray();

			// Activities processing
			if (packageInfo.activities != null) {
				for (ActivityInfo item : packageInfo.activities) {
					if (item != null) {
						String activityPathToCompare;
						// For an activity alias, the target activity is recorded, so an alias and
						// its target collapse into a single entry.
						if (item.targetActivity != null) {
							if (item.targetActivity.startsWith(packageInfo.packageName)) {
								// The package-name prefix is stripped; with package
								// "com.example.app", "com.example.app.MainActivity" becomes
								// ".MainActivity", while "com.other.Foo" is kept whole.
								activityPathToCompare = item.targetActivity.substring(packageInfo.packageName.length());
							} else {
								activityPathToCompare = item.targetActivity;
							}
						} else {
							if (item.name.startsWith(packageInfo.packageName)) {
								activityPathToCompare = item.name.substring(packageInfo.packageName.length());
							} else {
								activityPathToCompare = item.name;
							}
						}
						// Duplicates are dropped and first-seen order is kept, so the JSON array
						// lists names in manifest order.
						if (!componentsListsProcessingHelper.contains(activityPathToCompare)) {
							componentsListsProcessingHelper.add(activityPathToCompare);
						}
					}
				}
			}

			for (String item: componentsListsProcessingHelper)
				array.put(item);

			componentsListsProcessingHelper.clear();
			a_metadata.put("a", array);

			// Providers processing
			array = new JSONArray();
			if (packageInfo.providers != null) {
				for (ProviderInfo item : packageInfo.providers) {
					if (item != null) {
						String path;
						// Providers use the same prefix stripping and deduplication as activities.
						if (item.name.startsWith(packageInfo.packageName)) {
							path = item.name.substring(packageInfo.packageName.length());
						} else {
							path = item.name;
						}
						if (!componentsListsProcessingHelper.contains(path)) {
							componentsListsProcessingHelper.add(path);
						}
					}
				}
			}

			for (String item: componentsListsProcessingHelper)
				array.put(item);

			componentsListsProcessingHelper.clear();
			a_metadata.put("p", array);

			// Receivers processing
			array = new JSONArray();
			if (packageInfo.receivers != null) {
				for (ActivityInfo item : packageInfo.receivers) {
					if (item != null) {
						String receiverPathToCompare;
						// Receivers are ActivityInfo too, but only name is used here, not
						// targetActivity.
						if (item.name.startsWith(packageInfo.packageName)) {
							receiverPathToCompare = item.name.substring(packageInfo.packageName.length());
						} else {
							receiverPathToCompare = item.name;
						}
						if (!componentsListsProcessingHelper.contains(receiverPathToCompare)) {
							componentsListsProcessingHelper.add(receiverPathToCompare);
						}
					}
				}
			}

			for (String item: componentsListsProcessingHelper)
				array.put(item);

			componentsListsProcessingHelper.clear();
			a_metadata.put("r", array);

			// Services processing
			array = new JSONArray();
			if (packageInfo.services != null) {
				for (ServiceInfo item : packageInfo.services) {
					if (item != null) {
						String servicePathToCompare;
						if (item.name.startsWith(packageInfo.packageName)) {
							servicePathToCompare = item.name.substring(packageInfo.packageName.length());
						} else {
							servicePathToCompare = item.name;
						}
						if (!componentsListsProcessingHelper.contains(servicePathToCompare)) {
							componentsListsProcessingHelper.add(servicePathToCompare);
						}
					}
				}
			}

			for (String item: componentsListsProcessingHelper)
				array.put(item);

			componentsListsProcessingHelper.clear();
			a_metadata.put("s", array);

			m_metadata.put("a", a_metadata);

			// Permissions processing
			array = new JSONArray();
			if (packageInfo.requestedPermissions != null) {
				for (String item: packageInfo.requestedPermissions) {
					// Only "android.permission." entries are kept, with that prefix removed; for
					// example, "android.permission.INTERNET" becomes "INTERNET". Custom
					// permissions are dropped, and unlike the component lists these are not
					// deduplicated.
					if (item != null && item.startsWith("android.permission.")) {
						componentsListsProcessingHelper.add(item.substring("android.permission.".length()));
					}
				}
			}

			for (String item: componentsListsProcessingHelper)
				array.put(item);

			componentsListsProcessingHelper.clear();
			m_metadata.put("u", array);

			// Adding M metadata to the main object
			result.put("m", m_metadata);

			// Adding H metadata to the main object
			JSONObject h_metadata = new JSONObject();
			// putOpt leaves "h" as an empty object when hash is null.
			h_metadata.putOpt("m", hash);
			result.put("h", h_metadata);
			// The value 0 here contrasts with the 1 written by the placeholder builder.
			result.put("l", 0);

		} catch (JSONException jsonEx) {
			// Any JSON failure discards the partly built object and returns null.
			result = null;
			BDUtils.logDebugError(null, "Error in GetInstalledPackageMandHJSON: PackageAnalyzer");
		}

		return result;
	}
}
