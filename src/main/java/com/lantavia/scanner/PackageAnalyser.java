/*
 * Builds compact JSON descriptions of Android packages. Under "m" it stores the version code "c",
 * version name "n", package name "p", the component arrays under "a" (activities, providers,
 * receivers, services) and the permissions "u". Under "h" it stores an MD5 keyed "m".
 * GetInstalledPackageMandHJSON builds this from PackageInfo and sets "l" to 0.
 * GetFilePackageMandHJSON opens an APK as a zip and hands the manifest entry to
 * ScanSDFile.getApkInfo. An archive rejected for duplicate entries gets a placeholder of the same
 * shape with "l" and "x" set to 1.
 */
package com.lantavia.scanner;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;

import com.bd.android.connect.BDHashing;
import com.bd.android.shared.BDLogging;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidParameterException;
import java.util.LinkedList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PackageAnalyser {

	/**
	 * These flags make PackageManager fill the component and requested-permission arrays that
	 * GetInstalledPackageMandHJSON reads. Without them those fields are null and the output arrays
	 * come out empty.
	 */
	static final int SCANNER_FLAGS = PackageManager.GET_ACTIVITIES
			| PackageManager.GET_RECEIVERS
			| PackageManager.GET_SERVICES
			| PackageManager.GET_PROVIDERS
			| PackageManager.GET_PERMISSIONS;

	/**
	 * Builds a placeholder with empty component and permission arrays, version code 0, the string
	 * "null" for the name and package, and the file's MD5. It returns null on JSONException.
	 */
	private static JSONObject CreateFakeMalwareJSONObject(String sFilePath) {
		JSONObject pkgJson = new JSONObject();
		JSONObject nd_manifestJson = new JSONObject();
		JSONObject applicationJson = new JSONObject();

		JSONObject hashesJson = new JSONObject();

		JSONArray activitiesArray = new JSONArray(), providersArray = new JSONArray(), receiversArray = new JSONArray(), servicesArray = new JSONArray(), permissionArray = new JSONArray();

		try {
			String sMD5Result = BDHashing.file_md5(sFilePath);

			// putOpt skips null values, so a null hash leaves "h" as an empty object.
			hashesJson.putOpt("m", sMD5Result);

			nd_manifestJson.putOpt("c", 0);
			nd_manifestJson.putOpt("n", "null");
			nd_manifestJson.putOpt("p", "null");

			applicationJson.putOpt("a", activitiesArray);
			applicationJson.putOpt("p", providersArray);
			applicationJson.putOpt("r", receiversArray);
			applicationJson.putOpt("s", servicesArray);

			nd_manifestJson.putOpt("a", applicationJson);
			nd_manifestJson.putOpt("u", permissionArray);

			pkgJson.putOpt("m", nd_manifestJson);
			pkgJson.putOpt("h", hashesJson);

			pkgJson.putOpt("l", 1);
			pkgJson.putOpt("x", 1);

		} catch (JSONException e) {
			pkgJson = null;
		}

		return pkgJson;
	}

	/**
	 * Returns null when the archive has no AndroidManifest.xml, the file is missing (that case is
	 * silently ignored) or any other error occurs. The zip file is closed in every path.
	 */
	static JSONObject GetFilePackageMandHJSON(String sFilePath,
			String globalMD5, boolean isInstalled) {
		JSONObject jsonManifest = null;
		ZipFile zipFile = null;
		File pFile = null;

		try {

			pFile = new File(sFilePath);
			zipFile = new ZipFile(pFile, ZipFile.OPEN_READ);

			boolean malwareFlag = false;

			ZipEntry enT = zipFile.getEntry("AndroidManifest.xml");
			if (enT != null) {
				InputStream inputS = zipFile.getInputStream(enT);
				jsonManifest = ScanSDFile.getApkInfo(sFilePath, inputS,
						globalMD5, malwareFlag, isInstalled);
			}

		} catch (ZipException e) {

			String sMessage = e.getMessage();

			// With a null message nothing is logged and null is returned.
			if (sMessage != null) {
				// an archive with duplicate entries is reported as a fake malware package
				if (sMessage.contains("Duplicate entry name")) {
					jsonManifest = CreateFakeMalwareJSONObject(sFilePath);
				} else {

					BDLogging.Log_ERROR_NO_STACKTRACE("ZipException in PackageAnalyzer - GetFilePackageMandHJSON : "
							+ e.toString());
				}
			}

		} catch (FileNotFoundException e) {
		} catch (Exception e) {
			BDLogging.Log_ERROR_NO_STACKTRACE("Error in PackageAnalyzer - GetFilePackageMandHJSON : "
					+ e.toString());
		} finally {
			if (zipFile != null) {
				try {
					zipFile.close();
					zipFile = null;
				} catch (IOException e) {
				}
			}
		}
		return jsonManifest;
	}

	static JSONObject GetInstalledPackageMandHJSON(PackageInfo packInfo,
			String globalMD5) {

		JSONObject manifest = null;

		// A null PackageInfo throws instead of returning null.
		if (packInfo == null)
			throw new InvalidParameterException();

		try {
			manifest = new JSONObject();

			JSONObject nd_manifest = new JSONObject();
			nd_manifest.put("c", packInfo.versionCode);
			// A missing version name falls back to the code: versionCode 12 gives "12".
			nd_manifest.put("n", packInfo.versionName == null ? packInfo.versionCode
					+ ""
					: packInfo.versionName);
			nd_manifest.put("p", packInfo.packageName);

			JSONObject application = new JSONObject();
			// One ordered scratch list removes duplicate names for each section. It is cleared
			// after each section so names do not leak into the next array.
			LinkedList<String> lst_temp = new LinkedList<String>();
			JSONArray ac_names = new JSONArray();
			if (packInfo.activities != null) {
				for (ActivityInfo pia : packInfo.activities) {
					if (pia != null) {
						String sName = null;
						// For an activity alias the target's name is reported. The package prefix
						// is stripped: with package "com.ex.app", "com.ex.app.Main" becomes
						// ".Main", while a name outside that prefix is kept whole.
						if (pia.targetActivity != null) {
							if (pia.targetActivity
									.startsWith(packInfo.packageName))
								sName = pia.targetActivity
										.substring(packInfo.packageName
												.length());
							else
								sName = pia.targetActivity;
						} else {
							if (pia.name.startsWith(packInfo.packageName))
								sName = pia.name
										.substring(packInfo.packageName.length());
							else
								sName = pia.name;
						}

						// Two aliases of the same target therefore appear once.
						if (!lst_temp.contains(sName))
							lst_temp.add(sName);
					}
				}
			}
			for (String name : lst_temp) {
				ac_names.put(name);
			}
			lst_temp.clear();
			application.put("a", ac_names);

			JSONArray providers = new JSONArray();
			if (packInfo.providers != null) {
				for (ProviderInfo pip : packInfo.providers) {
					if (pip != null) {
						String sName = null;
						if (pip.name.startsWith(packInfo.packageName)) {
							sName = pip.name.substring(packInfo.packageName
									.length());
						} else {
							sName = pip.name;
						}

						if (!lst_temp.contains(sName)) {
							lst_temp.add(sName);
						}
					}
				}
			}
			for (String name : lst_temp) {
				providers.put(name);
			}
			lst_temp.clear();
			application.put("p", providers);

			JSONArray receivers = new JSONArray();
			if (packInfo.receivers != null) {
				for (ActivityInfo pir : packInfo.receivers) {
					if (pir != null) {
						String sName = null;
						if (pir.name.startsWith(packInfo.packageName)) {
							sName = pir.name
									.substring(packInfo.packageName.length());
						} else {
							sName = pir.name;
						}

						if (!lst_temp.contains(sName))
							lst_temp.add(sName);

					}
				}
			}
			for (String name : lst_temp) {
				receivers.put(name);
			}
			lst_temp.clear();
			application.put("r", receivers);

			JSONArray services = new JSONArray();
			if (packInfo.services != null) {
				for (ServiceInfo sis : packInfo.services) {
					if (sis != null) {
						String sName = null;
						if (sis.name.startsWith(packInfo.packageName)) {
							sName = sis.name
									.substring(packInfo.packageName.length());
						} else
							sName = sis.name;

						if (!lst_temp.contains(sName))
							lst_temp.add(sName);
					}
				}
			}
			for (String name : lst_temp) {
				services.put(name);
			}
			lst_temp.clear();
			application.put("s", services);

			nd_manifest.put("a", application);

			JSONArray u = new JSONArray();

			// Only names with the "android.permission." prefix are kept, and the prefix is
			// removed: "android.permission.INTERNET" becomes "INTERNET". Unlike the component
			// sections, this one removes no duplicates.
			if (packInfo.requestedPermissions != null) {
				String permission_prefix = "android.permission.";
				int sl = permission_prefix.length();

				for (String permission : packInfo.requestedPermissions) {
					if (permission != null
							&& permission.startsWith(permission_prefix)) {
						lst_temp.add(permission.substring(sl));
					}
				}
			}

			for (String name : lst_temp) {
				u.put(name);
			}
			lst_temp.clear();

			nd_manifest.put("u", u);

			manifest.put("m", nd_manifest);
			JSONObject apk_hash = new JSONObject();
			// A null globalMD5 leaves "h" without an "m" key.
			apk_hash.putOpt("m", globalMD5);
			manifest.put("h", apk_hash);

			manifest.put("l", 0);

		} catch (JSONException e) {
			// Any JSONException discards the partial object and returns null.
			manifest = null;

			BDLogging.Log_ERROR("Error in GetInstalledPackageMandHJSON: PackageAnalyzer");
		}
		return manifest;
	}
}
