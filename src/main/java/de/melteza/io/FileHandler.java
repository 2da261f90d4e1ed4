package de.melteza.io;

import de.melteza.logging.Log;
import de.melteza.logging.logenums.FlowName;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.commons.io.IOUtils;

public class FileHandler {

    public static final String PREFIX = "streamIntoTempFle";
    public static final String APK = ".apk";

    /**
     * Creates a temp file from an inputstream. Does delete on exit.
     *
     * @param inputStream InputStream which will be streamed into the temp file
     * @param prefix prefix of the temp file name
     * @param suffix suffix of the temp file name
     * @return temporary file
     * @throws IOException IOException
     */
    public static File streamIntoTempFile(InputStream inputStream, String prefix, String suffix) throws IOException {
        File file = File.createTempFile(prefix, suffix);
        // Deletion happens only on normal JVM exit; long-running processes keep every file until
        // then.
        file.deleteOnExit();
        // The output stream is closed here, so the written bytes are complete on disk on return;
        // the input stream is left open for the caller.
        try (FileOutputStream outputStream = new FileOutputStream(file)) {
            IOUtils.copy(inputStream, outputStream);
        }
        return file;
    }

    /**
     * Creates a temp file from an inputstream. Does delete on exit. The file name ends on a
     * timestamp followed by the given suffix.
     *
     * @param inputStream InputStream which will be streamed into the temp file
     * @param suffix suffix of the temp file name
     * @return temporary file
     * @throws IOException IOException
     */
    public static File streamIntoTempFile(InputStream inputStream, String suffix) throws IOException {
        String currentTimeString = getCurrentTimestamp();
        // The timestamp goes into the suffix, so the name reads PREFIX + random part +
        // "_ddMMyyyy_HHmmss" + suffix, e.g. "..._05032024_141502.apk".
        File file = File.createTempFile(PREFIX, currentTimeString.concat(suffix));
        file.deleteOnExit();
        try (FileOutputStream outputStream = new FileOutputStream(file)) {
            IOUtils.copy(inputStream, outputStream);
        }
        return file;
    }

    /**
     * Creates a temp file from an inputstream. Does delete on exit. Files ends on *.apk .
     *
     * @param inputStream InputStream which will be streamed into the temp file
     * @return temporary file
     * @throws IOException IOException
     */
    public static File streamIntoTempFile(InputStream inputStream) throws IOException {
        return streamIntoTempFile(inputStream, APK);
    }


    /**
     * @param resourceFilename filename in the original asset resource bundle
     * @return tempfile as streamed by resource
     * @throws IOException IOException
     */
    public static File getResourceFileAsTemporary(String resourceFilename) throws IOException {
        InputStream inputStream = getResourceAsStream(resourceFilename);
        // A missing or null resource name yields null rather than an exception, so callers must
        // check the result.
        if (inputStream == null) {
            return null;
        }
        // An empty suffix gives a name ending in the timestamp, without the ".apk" ending the
        // one-argument overload would add.
        return streamIntoTempFile(inputStream, "");
    }

    private static String getCurrentTimestamp() {
        // SimpleDateFormat is not thread-safe, so a new instance is built on every call instead of
        // a shared field.
        DateFormat formatter = new SimpleDateFormat("_ddMMyyyy_HHmmss");
        Calendar currentDate = Calendar.getInstance();
        return formatter.format(currentDate.getTime());
    }

    public static InputStream getResourceAsStream(String resourceFilename) {
        if(resourceFilename == null) {
            return null;
        }
        ClassLoader classloader = FileHandler.class.getClassLoader();
        InputStream resourceAsStream = classloader.getResourceAsStream(resourceFilename);
        if (resourceAsStream == null) {
            Log.debug("Resource " + resourceFilename + " not found.", FlowName.CORE, FileHandler.class.getName());
        }
        return resourceAsStream;
    }


    public static ArrayList<File> listFilesForFolder(final File folder) {
        ArrayList<File> files = new ArrayList<>();
        File[] filenames = folder.listFiles();
        // listFiles returns null when the folder does not exist, is not a directory or cannot be
        // read; that case gives an empty list.
        if (filenames == null) {
            return files;
        }
        for (final File currentFile : filenames) {
            // Recursion flattens the tree: only regular files are returned, directories themselves
            // never appear.
            if (currentFile.isDirectory()) {
                files.addAll(listFilesForFolder(currentFile));
            } else {
                files.add(currentFile);
            }
        }
        return files;
    }

    public static int copyFile(File src, File dst) {
        int count = 0;
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        FileInputStream fin = null;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(dst);
            out = new BufferedOutputStream(fos);
            fin = new FileInputStream(src);
            in = new BufferedInputStream(fin);

            byte[] buf = new byte[1024];
            int i = 0;
            i = in.read(buf);
            // A read of 0 also ends the loop, just as -1 for end of stream does.
            while (i > 0) {
                out.write(buf, 0, i);
                count += i;
                i = in.read(buf);
            }
            out.flush();
            return count;
        } catch (Exception ex) {

            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            ex.printStackTrace(pw);

            Log.error(sw.toString(), FlowName.CORE, FileHandler.class.getName());

            // Any failure, including a missing source, returns -1 instead of throwing; a partially
            // written destination may remain.
            return -1;
        } finally {
            // Both the buffered wrapper and its underlying stream are closed; closing the already
            // closed inner stream again is harmless.
            cleanup(in, fin);
            cleanup(out, fos);
        }
    }

    /**
     * Close failures are logged and skipped so the remaining streams still get closed.
     */
    public static void cleanup(InputStream... args) {
        for (InputStream currentStream : args) {
            if (currentStream != null) {
                try {
                    currentStream.close();
                } catch (IOException e) {
                    StringWriter sw = new StringWriter();
                    PrintWriter pw = new PrintWriter(sw);
                    e.printStackTrace(pw);

                    Log.error(sw.toString(), FlowName.CORE, FileHandler.class.getName());
                }
            }
        }
    }

    public static void cleanup(OutputStream... args) {
        for (OutputStream currentStream : args) {
            if (currentStream != null) {
                try {
                    currentStream.close();
                } catch (IOException e) {
                    StringWriter sw = new StringWriter();
                    PrintWriter pw = new PrintWriter(sw);
                    e.printStackTrace(pw);

                    Log.error(sw.toString(), FlowName.CORE, FileHandler.class.getName());
                }
            }
        }
    }
}
