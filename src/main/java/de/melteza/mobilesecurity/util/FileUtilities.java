/*
 * Copies a file behind a content URI into a sideload folder on external storage, and turns content
 * or file URIs into real file system paths. saveFileToSideLoadDirectory reads the display name
 * from the provider and gives it a time-based prefix. It then creates the folders and streams the
 * bytes across, returning the new path, or "" when it fails. getUriRealPath runs a chain of
 * resolvers, and each returns "" when it cannot resolve, which lets the next one try. cleanUpFile
 * and deleteSideLoadDirectoryIfEmpty remove a copied file and then the folder once it is empty.
 */
package de.melteza.mobilesecurity.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import de.melteza.mobile.modularlog.api.Flow;
import de.melteza.mobile.modularlog.api.facade.Log;

import io.sentry.instrumentation.file.SentryFileOutputStream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Utility class for generic and general Java file-related operations.
 */
public final class FileUtilities {

    private FileUtilities() {
    }

    /**
     * These directory constants are computed once, when the class is loaded.
     */
    public static final File EXTERNAL_STORAGE_DIRECTORY = Environment.getExternalStorageDirectory();

    public static final File DOWNLOAD_DIRECTORY = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

    /**
     * A fixed folder directly under external storage; the sideload folder below is nested inside
     * it, and createSideLoadDirectory creates both.
     */
    private static final String APP_DIRECTORY = EXTERNAL_STORAGE_DIRECTORY + File.separator + "GDATA";

    public static final String SIDE_LOAD_DIRECTORY = APP_DIRECTORY + File.separator + "sideloaded_apks";

    /**
     * Queries the provider for the display name and falls back to the MediaStore title. It then
     * makes sure the name ends in ".apk": "Setup" becomes "Setup.apk", while "app.APK" is kept
     * because the check ignores case. Returns "" when the query gives no row.
     */
    private static String extractNameFromUri(@NotNull Context context, Uri uri) {
        final Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            String result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
            if (result == null || result.isEmpty()) {
                try {
                    result = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.TITLE));
                } catch (Exception ignored) {
                }
            }
            cursor.close();

            // A null or empty name is returned unchanged; saveFileToSideLoadDirectory then falls
            // back to the default name through randomizeFileName.
            if (result == null || TextUtils.isEmpty(result)) {
                return result;
            }

            if (!result.toLowerCase().endsWith(".apk")) {
                result = result + ".apk";
            }

            return result;
        }
        return "";
    }

    @NotNull
    public static String saveFileToSideLoadDirectory(@NotNull Context context, Uri uri) {
        if (context == null || uri == null) {
            return "";
        }

        final String fileName = extractNameFromUri(context, uri);

        try (InputStream inputStream = context.getContentResolver().openInputStream(uri)) {
            if (createSideLoadDirectory()) {
                // getName strips any directory parts the provider name carries, so "a/b/x.apk"
                // gives "x.apk". A null or empty name ends up as the default "sideloaded.apk".
                final String randomFileName = randomizeFileName(fileName == null ? null : new File(fileName).getName());
                final File sideLoadPart = new File(SIDE_LOAD_DIRECTORY, randomFileName);
                // Rejects the target unless its canonical parent is exactly the sideload folder. A
                // name such as ".." resolves outside it and is refused here.
                if (!isDirectChild(new File(SIDE_LOAD_DIRECTORY), sideLoadPart)) {
                    return "";
                }
                // Bytes are copied in 1 KB chunks until read returns -1, and then flushed.
                try (OutputStream output = SentryFileOutputStream.Factory.create(new FileOutputStream(sideLoadPart), sideLoadPart)) {
                    final byte[] buffer = new byte[1024];
                    int length;
                    // A null input stream leaves an empty file behind, but its path is still
                    // returned.
                    if (inputStream != null) {
                        while ((length = inputStream.read(buffer)) != -1) {
                            output.write(buffer, 0, length);
                        }
                    }
                    output.flush();
                }
                return SIDE_LOAD_DIRECTORY + File.separator + randomFileName;
            }
        } catch (IOException | NullPointerException ignored) {
        }

        // Reached when the folders could not be created, or when a copy step threw an IOException
        // or NullPointerException.
        return "";
    }

    /**
     * True only for an existing entry that is not a directory.
     */
    static boolean fileExists(@NotNull File file) {
        return file.exists() && !file.isDirectory();
    }

    /**
     * Both sides are made canonical, so ".." segments and links are resolved before the
     * comparison. A failure to make a path canonical throws IOException, which the caller treats
     * as failure.
     */
    private static boolean isDirectChild(@NotNull File directory, @NotNull File file) throws IOException {
        final File parent = file.getCanonicalFile().getParentFile();
        return parent != null && parent.equals(directory.getCanonicalFile());
    }

    /**
     * Each folder counts as ready if it already exists or mkdirs succeeds. The result is true only
     * when both are ready, so a false result stops the copy.
     */
    private static boolean createSideLoadDirectory() {
        boolean appDirectoryExists = false;
        final File appDirectory = new File(APP_DIRECTORY);
        if (appDirectory.exists() || appDirectory.mkdirs()) {
            appDirectoryExists = true;
        }

        boolean sideLoadDirectoryExists = false;
        final File sideLoadDirectory = new File(SIDE_LOAD_DIRECTORY);
        if (sideLoadDirectory.exists() || sideLoadDirectory.mkdirs()) {
            sideLoadDirectoryExists = true;
        }

        return appDirectoryExists && sideLoadDirectoryExists;
    }

    /**
     * Adds the current epoch milliseconds as a prefix. At 12345 ms, "app.apk" becomes
     * "12345_app.apk", and a null or empty name becomes "12345_sideloaded.apk".
     */
    @NotNull
    static String randomizeFileName(String fileName) {
        final String shortFileName;
        if (fileName == null || fileName.isEmpty()) {
            shortFileName = "sideloaded.apk";
        } else {
            shortFileName = fileName;
        }
        return System.currentTimeMillis() + "_" + shortFileName;
    }

    /**
     * Deletes only an existing regular file. Returns false for null, a missing path, a directory
     * or a failed delete.
     */
    public static boolean cleanUpFile(@Nullable File fileToCleanUp) {
        return fileToCleanUp != null && fileExists(fileToCleanUp) && fileToCleanUp.delete();
    }

    /**
     * Deletes the folder only when it lists zero entries. A null listing counts as not empty.
     */
    public static boolean deleteSideLoadDirectoryIfEmpty(@Nullable File sideLoadDirectory) {
        if (sideLoadDirectory != null && sideLoadDirectory.isDirectory()) {
            final String[] fileList = sideLoadDirectory.list();
            return fileList != null && fileList.length == 0 && sideLoadDirectory.delete();
        }
        return false;
    }

    /**
     * Content URIs go through the resolver chain, file URIs give their path directly, and any
     * other scheme gives "".
     */
    @NotNull
    public static String getUriRealPath(@NotNull Context context, Uri fileUri) {
        if (context == null || fileUri == null) {
            return "";
        }

        if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(fileUri.getScheme())) {
            return getFileRealPath(context, fileUri);
        } else if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(fileUri.getScheme())) {
            return fileUri.getPath();
        }
        return "";
    }

    /**
     * Checks whether the path starts with the sideload folder path, ignoring case.
     */
    public static boolean inSideLoadDirectory(@NotNull String findInTargetPath) {
        return findInTargetPath.toLowerCase().startsWith(SIDE_LOAD_DIRECTORY.toLowerCase());
    }

    /**
     * Tries the resolvers in order and stops at the first non-empty path. An exception is logged,
     * and the path found up to that point is returned.
     */
    @Nullable
    private static String getFileRealPath(@NotNull Context context, Uri fileUri) {
        String filePath = "";

        try {
            filePath = getRealPathFromMediaParameter(context, fileUri);

            if (filePath.isEmpty()) {
                filePath = getRealPathFromFileIntent(fileUri);
            }

            if (filePath != null && filePath.isEmpty()) {
                filePath = getRealPathFromFileProvider(fileUri);
            }
        } catch (Exception e) {
            Log.error(Flow.CORE, FileUtilities.class, "Exception happened while trying to get a side load path. Fallback with side load copy has started.", e);
        }

        return filePath;
    }

    /**
     * Tries the Downloads document lookup first and then the MediaStore DATA column. A null from
     * the latter becomes "".
     */
    @NotNull
    private static String getRealPathFromMediaParameter(@NotNull Context context, Uri fileUri) {
        String filePath = getRealPathFromDocumentUri(context, fileUri);
        if (filePath.isEmpty()) {
            filePath = getRealPathFromDataParameter(context, fileUri);
        }
        return filePath == null ? "" : filePath;
    }

    /**
     * Reads the DATA column of the first row when the provider exposes that column. Returns ""
     * when there is no row or no such column, and null when the column itself holds null.
     */
    @Nullable
    private static String getRealPathFromDataParameter(Context context, Uri fileUri) {
        String filePath = "";
        Cursor cursor = context.getContentResolver().query(fileUri, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            final int dataColumnIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
            if (dataColumnIndex > -1) {
                filePath = cursor.getString(dataColumnIndex);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return filePath;
    }

    @NotNull
    private static String getRealPathFromDocumentUri(@NotNull Context context, Uri fileUri) {
        String filePath = "";
        // Only the downloads documents authority is handled here; for any other authority the
        // result is "".
        if (fileUri.getAuthority().equals("com.android.providers.downloads.documents")) {
            final String downloadPath = extractNameFromUri(context, fileUri);
            if (downloadPath != null) {
                // The display name from extractNameFromUri is looked up directly in the public
                // Downloads folder. For example, "app.apk" becomes "<Downloads>/app.apk", which is
                // used only if that file exists.
                final Uri dlUri = Uri.parse(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
                final Uri uri = Uri.withAppendedPath(dlUri, downloadPath);
                final File file = new File(uri.getPath());
                if (file.exists()) {
                    filePath = file.getAbsolutePath();
                }
            }
        }
        return filePath;
    }

    /**
     * Decodes the last path segment and handles two shapes. One is an embedded "file" URI, whose
     * path is used if the file exists. The other is a "primary:" document ID. Any other segment
     * gives "".
     */
    @NotNull
    private static String getRealPathFromFileIntent(Uri fileUri) {
        String filePath = "";
        String idPrefix = "";
        final String lastPathSegment;
        try {
            lastPathSegment = Uri.decode(fileUri.getLastPathSegment());
            if (lastPathSegment.startsWith("file")) {
                final Uri parsed = Uri.parse(lastPathSegment);
                final File file = new File(parsed.getPath());
                if (file.exists()) {
                    filePath = file.getAbsolutePath();
                }
            } else if (lastPathSegment.startsWith("primary:")) {
                // The part after "primary:" is relative to the external storage directory
                idPrefix = lastPathSegment.substring(lastPathSegment.indexOf(":") + 1);
                // For example, "primary:Download/app.apk" becomes "<external
                // storage>/Download/app.apk", which is kept only if that file exists.
                filePath = Environment.getExternalStorageDirectory() + File.separator + idPrefix;
                if (!new File(filePath).exists()) {
                    filePath = "";
                }
            }
        } catch (Exception e) {
            Log.error(Flow.CORE, FileUtilities.class, "Could not get real path from file intent.", e);
        }

        return filePath;
    }

    /**
     * Used only when the URI path does not exist as given; an existing path gives "".
     */
    @NotNull
    private static String getRealPathFromFileProvider(Uri fileUri) {
        String filePath = "";
        String absolutePath = "";
        try {
            final File file = new File(fileUri.getPath());
            if (!file.exists()) {
                absolutePath = file.getAbsolutePath();
                // Drop the first path element and resolve the rest against the external storage directory
                final int firstIndex = absolutePath.indexOf(File.separator);
                final int secondIndex = absolutePath.indexOf(File.separator, firstIndex + 1);
                // For example, "/external/Download/app.apk" is cut to "/Download/app.apk" and
                // becomes "<external storage>/Download/app.apk".
                absolutePath = absolutePath.substring(secondIndex);
                absolutePath = Environment.getExternalStorageDirectory() + absolutePath;
                if (new File(absolutePath).exists()) {
                    filePath = absolutePath;
                }
            }
            return filePath;
        } catch (Exception e) {
            Log.error(Flow.CORE, FileUtilities.class, "Could not get path from file provider workaround.", e);
            // On an exception, the value absolutePath held at that point is returned instead of
            // filePath.
            return absolutePath;
        }
    }
}
