/*
 * Static helpers for a scanner: installed-package lookups, storage, network and battery checks, a
 * list of mounted storage paths taken from /proc/mounts, and saving scan results to disk. Scan
 * results are Java-serialized lists kept in one file per id under the app's private "scanresults"
 * folder. writeResultsToFile creates a file, readResultsFromFile returns it once and then deletes
 * it, and clearResultFiles removes any files left over. The class keeps no mutable state, so its
 * methods can be called in any order.
 */
package com.lantavia.scanner;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bd.android.connect.BDUtils;

import io.sentry.instrumentation.file.SentryFileInputStream;
import io.sentry.instrumentation.file.SentryFileOutputStream;
import io.sentry.instrumentation.file.SentryFileReader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.StringTokenizer;

public class Utils {

    private static final String TAG = Utils.class.getSimpleName();

    /**
     * Private constructor: every member is static, so the class is never instantiated.
     */
    private Utils() {
    }

    /**
     * True only when getPackageInfo returns a non-null result; a null argument or
     * NameNotFoundException gives false.
     */
    public static boolean isAppInstalled(Context context, final String packageName) {

        if(context==null || packageName == null)
            return false;

        boolean isInstalled = true;

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            if(packageInfo == null)
                isInstalled = false;
        }

        catch (PackageManager.NameNotFoundException error) {
            isInstalled = false;
        }

        return isInstalled;
    }

    /**
     * Returns applicationInfo.sourceDir, the path of the package's base APK, or null on a null
     * argument, a missing manager or info, or an unknown package, which is also logged.
     */
    public static String getApkPathFromPackageName(Context context, String packageName) {

        try {
            if(context==null || packageName==null)
                return null;

            PackageManager packageManager = context.getPackageManager();
            if(packageManager==null)
                return null;

            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            if(packageInfo==null)
                return null;
            if(packageInfo.applicationInfo==null)
                return null;

            return packageInfo.applicationInfo.sourceDir;
        } catch (PackageManager.NameNotFoundException e) {
            BDUtils.logDebugError(TAG, "getApkPathFromPackageName(..) - " +  Log.getStackTraceString(e));
        }

        return null;
    }

    /**
     * Only the two mounted states give 1 or 2; every other external storage state, such as
     * removed, unmounted or checking, gives 3.
     */
    public static int getMediaAccess() {
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state))
            return 2; // read/write
        else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state))
            return 1; // read-only
        else
            return 3; // no access
    }

    /**
     * A null context or a missing ConnectivityManager gives false, the same answer as a metered
     * network.
     */
    public static boolean isNetworkNotMetered( Context context) {
        if (context == null) return false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }

        return !cm.isActiveNetworkMetered();
    }

    /**
     * Checks every network the manager knows about, not only the active one, so it returns true
     * whenever any Wi-Fi network is connected.
     */
    public static boolean isWifiConnected( Context context) {
        if (context == null) return false;
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mConnectivityManager == null) {
            return false;
        }
        Network[] networkArray = mConnectivityManager.getAllNetworks();
        if (networkArray == null) {
            return false;
        }
        for (Network n : networkArray) {
            if (n == null) continue;

            NetworkInfo n1 = mConnectivityManager.getNetworkInfo(n);
            if (n1 == null) continue;

            if ((n1.getType() == ConnectivityManager.TYPE_WIFI) && (n1.isConnected())) {
                return true;
            }
        }

        BDUtils.logDebugDebug("KATASTIF","WIFI NOT CONNECTED");
        return false;
    }

    private static final int BATTERY_LIMIT = 50; //minimum charge, in percent

    /**
     * Passing a null receiver only fetches the sticky ACTION_BATTERY_CHANGED intent and registers
     * no listener; without that intent the result is false.
     */
    static boolean isBatteryCharged( Context context) {
        Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (batteryIntent == null) return false;

        int rawlevel = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        BDUtils.logDebugDebug("KATASTIF","BATTERY LEVEl: rawlevel:" + rawlevel + " scale: " + scale);

        // Multiplying before the integer division keeps precision: scale 255 gives a threshold of
        // 12750/100 = 127. The test is strict, so with scale 100 a level of 50 gives false and 51
        // gives true.
        return (rawlevel > (scale * BATTERY_LIMIT / 100));
    }

    /**
     * Before Android 11 (R) both runtime storage permissions must be granted; from R on, all-files
     * access (isExternalStorageManager) is required instead.
     */
    public static boolean hasStoragePermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
        } else {
            return Environment.isExternalStorageManager();
        }
    }

    /**
     * Always includes the primary external storage path, even if /proc/mounts cannot be read. The
     * HashSet drops duplicate paths, and an IOException returns whatever was collected up to that
     * point.
     */
    @NonNull
    public static Collection<String> getAllMountedPaths() {
        final Collection<String> collection = new HashSet<>();
        final File bfExternal = Environment.getExternalStorageDirectory();
        collection.add(bfExternal.getPath());
        final List<String> vold_fs = Arrays.asList("vfat", "exfat", "sdcardfs", "fuse", "ntfs", "fat32", "ext3", "ext4", "esdfs");
        final List<String> tmp_fs = Arrays.asList("tmpfs");
        final String[] mount_paths = new String[]{"/mnt", "/Removable", "/storage"};
        final String[] exclude_paths = new String[]{"/mnt/secure", "/mnt/shell", "/mnt/asec", "/mnt/obb",
                "/mnt/media_rw/extSdCard", "/mnt/media_rw/sdcard", "/storage/emulated"};
        final String[] vold_paths = new String[]{"/dev/block/vold","/dev/fuse","/mnt/media_rw"};

        try (BufferedReader br = new BufferedReader(new SentryFileReader("/proc/mounts"))) {
            String line;

            while ((line = br.readLine()) != null) {
                // Each /proc/mounts line is space-separated: device, mount point, filesystem type,
                // then options this method ignores.
                StringTokenizer tokens = new StringTokenizer(line, " ");
                String device = tokens.nextToken();
                String mount_point = tokens.nextToken();
                String fs = tokens.nextToken();

                if (collection.contains(mount_point)) {
                    continue;
                }

                // tmp fs are out for sure
                if (tmp_fs.contains(fs)) {
                    continue;
                }

                // exclude paths
                if (startsWithAnyOf(exclude_paths, mount_point)) {
                    continue;
                }

                // Keeps only mounts whose device starts with a vold block device, /dev/fuse or
                // /mnt/media_rw.
                if (!startsWithAnyOf(vold_paths, device)) {
                    continue;
                }

                // A mount survives if its filesystem is a known storage type or its mount point
                // lies under /mnt, /Removable or /storage. For example, "/dev/fuse
                // /storage/sdcard1 fuse" passes every filter, while "/dev/fuse /storage/emulated/0
                // fuse" was already dropped by the exclude list.
                if (!vold_fs.contains(fs) && !startsWithAnyOf(mount_paths, mount_point)) {
                    continue;
                }

                // A path is added only if it exists as seen by this process.
                File file = new File(mount_point);
                if (file.exists()) {
                    collection.add(file.getPath());
                }
            }
        } catch (IOException ioException) {
            //not much we can do here except smile.
        }

        return collection;
    }

    /**
     * Plain prefix test: "/mnt/secure/asec" matches "/mnt/secure".
     */
    private static boolean startsWithAnyOf(@NonNull String[] strings, @NonNull String candidate) {
        for (String string : strings) {
            if (candidate.startsWith(string)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the package names of installed apps without FLAG_SYSTEM. Updated system apps keep
     * that flag, so they are left out as well.
     */
    public static ArrayList<String> getAllInstalledApplications(Context context) {
        ArrayList<String> appList = new ArrayList<>();
        List<ApplicationInfo> apps = context.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
        for(ApplicationInfo app :  apps) {
            if ((app.flags & ApplicationInfo.FLAG_SYSTEM) != 0) continue;

            appList.add(app.packageName);
        }

        return appList;
    }

    /*
        Files with scan results
    */
    public static void writeResultsToFile(Context context, int id, ArrayList<ResultInfo> scanResult) {
        // Creates the folder on demand, then overwrites scan_<id> with the whole list. ResultInfo
        // must be Serializable; otherwise writeObject throws NotSerializableException, which as an
        // IOException is swallowed here and only printed in debug builds.
        String scanResultsDirPath = context.getFilesDir().getPath() + File.separator + "scanresults";
        File scanResultsFolder = new File(scanResultsDirPath);
        if (!scanResultsFolder.exists()) {
            scanResultsFolder.mkdirs();
        }
        // The %s format turns id 7 into "scan_7"; readResultsFromFile must build the same name.
        File scanResultFile = new File(scanResultsFolder, String.format("scan_%s", id));
        try (ObjectOutputStream output = new ObjectOutputStream(SentryFileOutputStream.Factory.create(new FileOutputStream(scanResultFile), scanResultFile))) {
            output.writeObject(scanResult);
        } catch (IOException e) {
            if (BDUtils.DEBUG) e.printStackTrace();
        }
    }

    /**
     * Returns an empty list when the folder or file is missing or the read fails, so callers never
     * get null.
     */
    public static ArrayList<ResultInfo> readResultsFromFile(Context context, int id) {
        String scanResultsDirPath = context.getFilesDir().getPath() + File.separator + "scanresults";
        File scanResultsFolder = new File(scanResultsDirPath);
        if (!scanResultsFolder.exists()) {
            return new ArrayList<>();
        }
        File scanResultFile = new File(scanResultsFolder, String.format("scan_%s", id));
        if (!scanResultFile.exists()) {
            return new ArrayList<>();
        }
        try(ObjectInputStream input = new ObjectInputStream(SentryFileInputStream.Factory.create(new FileInputStream(scanResultFile), scanResultFile))) {
            // The cast is unchecked; a file holding another type would fail later, where its
            // elements are used.
            ArrayList<ResultInfo> resultInfoArrayList = (ArrayList<ResultInfo>) input.readObject();
            // The file is deleted only after a successful read, so each result set is returned
            // once. A second call with the same id returns an empty list, while a failed read
            // leaves the file on disk.
            scanResultFile.delete();
            return resultInfoArrayList;
        } catch (IOException e) {
            // unreadable results are treated as no results
        } catch (ClassNotFoundException e) {
            if (BDUtils.DEBUG) e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Deletes each file inside the folder but keeps the folder itself; the results of delete are
     * not checked.
     */
    public static void clearResultFiles(Context context) {
        String scanResultsDirPath = context.getFilesDir().getPath() + File.separator + "scanresults";
        File scanResultsFolder = new File(scanResultsDirPath);
        if (!scanResultsFolder.exists()) {
            return;
        }
        // listFiles returns null when the path is not a directory or cannot be listed.
        if (scanResultsFolder.listFiles() == null) {
            return;
        }
        for (File results : scanResultsFolder.listFiles()) {
            results.delete();
        }
    }
}
