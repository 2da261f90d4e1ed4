/*
 * Decides which filesystem entries a scan visits. getFilter returns a FileFilter that first
 * rejects symbolic links and unreadable entries. It then admits directories outside the configured
 * ignore list, and files that match one of the configured FileTypes. A file matches by its name
 * ending. For the apk type, a file can also match if its first four bytes equal one of the zip
 * signature constants and then java.util.zip, or zip4j as a fallback, finds classes.dex or
 * AndroidManifest.xml inside it. The entry-name constants are package-visible so other scan code
 * can reuse them.
 */
package de.melteza.scan;

import de.melteza.configuration.ScanConfiguration;
import de.melteza.mobile.modularlog.api.Flow;
import de.melteza.mobile.modularlog.api.facade.Log;
import de.melteza.scan.enums.FileType;

import io.sentry.instrumentation.file.SentryFileInputStream;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;

import net.lingala.zip4j.ZipFile;

public class FileTyper {

    // dex file
    final static String DEX = "classes.dex";
    // manifest file
    final static String MANIFEST = "AndroidManifest.xml";
    // file with compiled code
    final static String SO = ".so";
    final static String APK = ".apk";
    final static String XML = ".xml";
    private static final int ZIP_CDE_MAGIC = 0x504b0506;
    private static final int ZIP_FILEHEADER_MAGIC = 0x504b0304;
    private static final int ZIP_DD_MAGIC = 0x504b0708;

    private static final CharSequence LEGACY_FOLDER = "/legacy";

    private static final boolean isWindowsOS = System.getProperty("os.name") != null && System.getProperty("os.name").toLowerCase().contains("windows");

    /**
     * Substrings of IOException messages that mean "not a readable zip"; any other IOException
     * message from java.util.zip makes checkZipEntriesNormalWay report an apk.
     */
    private static final ArrayList<String> ACCEPTED_EXCEPTIONS = new ArrayList<>(Arrays.asList("error in opening zip file", "Not a zip archive", "zip file is empty"));

    private List<FileType> fileTypesToFilter;

    /**
     * Filters for every FileType value.
     */
    FileTyper() {
        fileTypesToFilter = new ArrayList<>();
        Collections.addAll(fileTypesToFilter, FileType.values());
    }

    /**
     * determines with type to filter.
     *
     * @param filetypes to fiter
     */
    FileTyper(List<FileType> filetypes) {
        // Keeps the caller's list itself, so later changes to that list change what the filter
        // accepts.
        fileTypesToFilter = filetypes;
    }

    /**
     * get filter defined by filetypes given in {@link #FileTyper(List)}.
     *
     * @return {@link FileFilter} this is a simple filter to check if a file can be accepted
     */
    FileFilter getFilter() {
        return new FileFilter() {

            @Override
            public boolean accept(File file) {
                boolean result = false;
                try {
                    if (!isSymbolicLink(file) && file.canRead()) {
                        // An ignored directory is not admitted here; it falls through to the
                        // file-type test below.
                        if (file.isDirectory() && !ignore(file)) {
                            result = true;
                        } else {
                            if (matchingFileFileType(file, fileTypesToFilter)) {
                                result = true;
                            }
                        }
                    }
                } catch (SecurityException se) {
                    Log.error(Flow.SCAN, getClass(), "Can't read file '" + file.getPath() + "'.", se);
                    result = false;
                }
                return result;
            }

        };
    }

    /**
     * Also rejects any non-directory whose absolute path contains "/legacy". An IOException while
     * resolving paths is treated as "not a link", so the entry stays eligible.
     */
    private boolean isSymbolicLink(File entry) {

        try {
            if ((!entry.isDirectory() && entry.getAbsolutePath().contains(LEGACY_FOLDER))
                    || isSymlink(entry)) {
                Log.debug(Flow.SCAN, getClass(), "Skipped symbolic path " + entry.getAbsolutePath() + " - " + entry.getCanonicalPath());
                return true;
            }
        } catch (IOException e) {
            return false;
        }
        return false;
    }

    private static boolean isSymlink(File file) throws IOException {
        // always return false, when running on a windows-based system.
        if (isWindowsOS) {
            return false;
        }
        if (file == null)
            throw new NullPointerException("File must not be null");
        // Only the last path component is checked. The parent is resolved canonically first, so a
        // link higher up the path doesn't count. For example, /a/b where b links to /c gives /a/b
        // against /c, so it is a link.
        if (file.getParent() != null) {
            File canonParentDir = file.getParentFile().getCanonicalFile();
            File canon = new File(canonParentDir, file.getName());
            return !canon.getCanonicalFile().equals(canon.getAbsoluteFile());
        }
        return !file.getCanonicalFile().equals(file.getAbsoluteFile());

    }

    private boolean matchingFileFileType(File file, List<FileType> fileTypesToFilter) {

        for (FileType type : fileTypesToFilter) {
            if (isMatch(file, type)) {
                return true;
            }
        }
        return false;
    }

    private boolean isMatch(File file, FileType type) {
        // The FileType's toString is compared against the lower-cased file name, so matching is
        // case-insensitive only if that string is lower case.
        boolean fileEnding = file.getName().toLowerCase().endsWith(type.toString());
        if (fileEnding) {
            return true;
        }

        boolean apk = false;
        // The content check runs only for the apk type, so a renamed apk is still found. The cheap
        // signature test gates the zip opening.
        if (type.equals(FileType.apk)) {
            try {
                apk = checkZipFile(file);
                if(apk){
                    apk = checkApk(file);
                }
            } catch (Exception ignored) {
            }
        }

        return apk;
    }

    public static boolean checkZipFile(File file) {
        try (InputStream is = SentryFileInputStream.Factory.create(new FileInputStream(file), file)) {
            // Reads four bytes big-endian. A file shorter than four bytes gets -1 from read, which
            // makes the combined value -1, so it fails every comparison.
            int test = (is.read() << 24) | (is.read() << 16) | (is.read() << 8) | is.read();
            return (test == ZIP_FILEHEADER_MAGIC || test == ZIP_CDE_MAGIC || test == ZIP_DD_MAGIC);
        } catch (Exception e) {
            Log.debug(Flow.SCAN, FileTyper.class, e.toString(), e);
            return false;
        }
    }

    /**
     * Uses substring matching, so a message that merely contains one of the accepted phrases
     * counts as expected.
     */
    private boolean isExpectedZipError(String exception) {
        for (String type : ACCEPTED_EXCEPTIONS) {
            if (exception.contains(type)){
                return true;
            }
        }
        return false;
    }

    private boolean checkApk(File file) {
        if (file == null || !file.exists() || file.isDirectory()) {
            return false;
        }

        Log.debug(Flow.SCAN, getClass(), "Checking whether  " + file + " is apk file.");

        boolean result = false;

            // The zip4j check runs only when java.util.zip finds neither entry or fails with an
            // expected error.
            if(checkZipEntriesNormalWay(file) || checkZipEntriesZip4JWay(file)){
                result = true;
            }


        return result;

    }

    /**
     * Opened with try-with-resources, so the archive is closed on every path. A failure to open is
     * logged and treated as "not an apk".
     */
    private boolean checkZipEntriesZip4JWay(File file) {
        try(ZipFile zip = new ZipFile(file)){
            if (zip.getFileHeader(DEX) != null) {
                return true;
            }

            if ((zip.getFileHeader(MANIFEST)) != null) {
                return true;
            }
        } catch (IOException e) {
            Log.warn(Flow.SCAN, getClass(), "Failed to check zip entry: " + file, e);
        }

        return false;
    }

    private boolean checkZipEntriesNormalWay(File file) {
        java.util.zip.ZipFile zip = null;

        try {
            zip = new java.util.zip.ZipFile(file, java.util.zip.ZipFile.OPEN_READ);
            ZipEntry entry;
            if ((entry = zip.getEntry(DEX)) != null) {
                return true;
            }

            if ((entry = zip.getEntry(MANIFEST)) != null) {
                return true;
            }

        } catch (IOException e1) {
            // An unexpected IOException message is taken as a sign of an apk-like archive that
            // java.util.zip can't open. A null or expected message falls through to false.
            if (e1.getMessage() != null && !isExpectedZipError(e1.getMessage())) {
                return true;
            }
        } catch (Exception e) {
            Log.error(Flow.SCAN, getClass(), "Failed to check zip entry 'normal way': " + file, e);
        } finally {
            // Runs after either return, so the archive is closed whether or not an entry was
            // found.
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException e) {
                    Log.error(Flow.SCAN, getClass(), "Failed to close zipfile: " + file, e);
                }
            }
        }

        return false;
    }

    /**
     * check if a file is in a certain directory to ignore when scanning.
     *
     * @param file to check for location.
     * @return is in ignore list
     */
    public static boolean ignore(File file) {
        // Matches list entries as substrings anywhere in the absolute path. An entry "cache" skips
        // /data/cache/x and also /sdcard/mycache.
        for (String directory : getDirectoriesToIgnore()) {
            if (file.getAbsolutePath().contains(directory)) {
                return true;
            }
        }
        return false;
    }

    /**
     * gets ignore list (relative paths or filenames of files) from overall configuration.
     *
     * @return ignore list
     */
    private static ArrayList<String> getDirectoriesToIgnore() {
        // Read on every call, so configuration changes take effect on the next filter check.
        return ScanConfiguration.getInstance().getIgnoreList();
    }
}
