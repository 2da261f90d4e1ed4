/*
 * Fetches and interprets the update server's file lists and metadata, downloads and verifies the
 * APK, reports outcomes, and copies files. Application calls getTargetLevel to read the minimum
 * SDK from updateinfo.xml and getList to fetch the file list. It then calls search to pick the APK
 * entry and download to fetch it by name or hash and check its size and SHA-256. confirmUpdate
 * runs on each exit of execute. Temporary downloads go to randomly named files in the given
 * working directory; copyFiles, copyStream and close form a separate copy path.
 */
package de.melteza.um.update;

import de.melteza.mobile.modularlog.api.Flow;
import de.melteza.mobile.modularlog.api.facade.Log;
import de.melteza.um.connection.ServerConnection;
import de.melteza.um.connection.ServerRequest;
import de.melteza.um.requests.update.ConfirmUpdate;

import io.sentry.instrumentation.file.SentryFileInputStream;
import io.sentry.instrumentation.file.SentryFileOutputStream;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.Random;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 *  A collection of tools to handle update files.
 */
public class Files
{
    public static final String SHA_UPDATE_FILES = "upfilessha.htm";
    private static final String UPDATE_FILES = "upfiles.htm";
    private static final String UPDATE_INFO_XML = "updateinfo.xml";
    /**
     * getTargetLevel returns this when the level is unknown, and execute abandons the update on
     * it.
     */
    static final int MAX_TARGET_LEVEL = Integer.MAX_VALUE;

    /**
     * Downloads a file from the server. If the file has a checksum a checksum test
     * is performed.
     */
    public static ServerRequest.Result download(ServerConnection currentConnection, String[] defaultBaseURIs, String[] packageFile, String localFile)
    {
        // packageFile is a search entry: index 0 is the file name, 2 the expected size and 3 the
        // hash. An array with fewer than four entries returns this file-not-found result.
        int code = ServerRequest.Result.FILE_NOT_FOUND;
        ServerRequest.Result res = new ServerRequest.Result(code, "File not found.");

        if (packageFile == null || packageFile.length <= 3)
        {
            return res;
        }

        String launcherClassName = packageFile[0];
        String filehash = packageFile[3];
        String filesize = packageFile[2];

        if (launcherClassName != null && filehash != null)
        {
            filehash = filehash.toLowerCase();
            String url;
            // A 64-character hash, the hex length of SHA-256, selects hash-named storage: for hash
            // ab12... the URL is defaultBaseURIs[1] + ab/ab12....bin. Any other length, including
            // the empty hash of search's fallback entry, fetches defaultBaseURIs[0] plus the file
            // name.
            if (filehash.length() == 64)
            {
                final String hash = new String(filehash.substring(0, 2));
                url = defaultBaseURIs[1] + hash + "/" + filehash + ".bin";
            }
            else
            {
                url = defaultBaseURIs[0] + launcherClassName;
            }

            // The result of safeFile carries the file size and SHA-256 that are compared below.
            res = currentConnection.safeFile(url, localFile);

            if (res.isValidResponse())
            {
                // compare size and hash from server with local file
                if ((filesize != null
                        && !filesize.equals("")
                        && !filesize.equals("" + res.getFileSize())
                        || (filehash.length() == 64 && !filehash.equalsIgnoreCase(res.getSha256()))
                )
                )
                {
                    res = new ServerRequest.Result(ServerRequest.Result.CHECKSUM_ERROR, "File size or hash mismatch.");
                }
            }
        }

        return res;
    }

    /**
     * Searches for a string in the file list. Returns its array
     * entry or null.
     */
    public static String[] search(String[] list, String launcher, String suffix)
    {
        if (suffix == null)
        {
            // use a string that never ends a token, so that only the launcher name itself matches
            suffix = "|";
        }

        String[] result = null;
        if (list != null)
        {
            for (String aList : list)
            {
                if (aList.length() > 3)
                {
                    // Each entry loses its first and last character and is split on |, so
                    // tokens[0] is the file name. Pieces of three characters or fewer, such as an
                    // empty one before the first F=, are skipped.
                    String[] tokens = aList.substring(1, aList.length() - 1).split("\\|");
                    // A suffix match is taken only while nothing has been chosen, but an exact
                    // launcher name replaces any earlier choice. With launcher pkg.apk and entries
                    // a.apk then pkg.apk, a.apk is picked first and pkg.apk then wins.
                    if ((result == null && tokens[0].toUpperCase().endsWith(suffix.toUpperCase())) || launcher.equals(tokens[0]))
                    {
                        result = tokens;
                    }
                }
            }
        }

        // Fall back to an entry for the launcher without size or hash
        if (result == null && launcher != null)
        {
            // Size and hash are empty, so download skips both checks and fetches the file by name.
            String[] arbitrary = {launcher, null, "", ""};
            result = arbitrary;
        }

        return result;
    }

    /**
     * Retrieves the list of update files from the server.
     */
    static String[] getList(ServerConnection currentConnection, String defaultURI, String workingDirectory)
    {
        // Returns the raw pieces of the list split on F=, or null when both lists fail or answer
        // with a JSON error.
        String[] result = null;
        // Random file name under workingDirectory that receives the fetched contents.
        String TMP_LIST_FILE = workingDirectory + "/" + Math.abs(new Random().nextInt());
        ServerRequest.Result res = currentConnection.getFileContents(TMP_LIST_FILE, defaultURI + Files.SHA_UPDATE_FILES);

        if (res.isValidResponse() && res.getResponseData() != null)
        {
            String fileList = new String(res.getResponseData()).trim();
            // A body containing {"error": is an error reply, not a list.
            if (!fileList.contains("{\"error\":"))
            {
                result = fileList.split("F=");
            }
        }

        // if no list from server, fall back to UPDATE_FILES
        if (result == null)
        {
            TMP_LIST_FILE = workingDirectory + "/" + Math.abs(new Random().nextInt());
            res = currentConnection.getFileContents(TMP_LIST_FILE, defaultURI + Files.UPDATE_FILES);
            if (res.isValidResponse() && res.getResponseData() != null)
            {
                // The plain list may arrive wrapped in HTML; the wrapper is stripped before
                // splitting.
                final String responseString = new String(res.getResponseData()).replace("<html><h1><body>", "").replace("</h1></body></html>", "").trim();

                if (!responseString.contains("{\"error\":"))
                {
                    result = responseString.split("F=");
                }
            }
        }

        return result;
    }

    /**
     * Test whether a string is part of the file list.
     */
    public static boolean contains(String[] list, String launcher)
    {
        // Parses entries the same way as search but accepts only an exact name match; a null list
        // or launcher gives false.
        boolean result = false;

        if (list != null && launcher != null)
        {
            for (String aList : list)
            {
                if (aList.length() > 3)
                {
                    String[] tokens = aList.substring(1, aList.length() - 1).split("\\|");
                    if (launcher.equals(tokens[0]))
                    {
                        result = true;
                        break;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Retrieve level as in installed app's build.number.
     * For now, the update information contains the minimal required SDK
     * version. MAX is returned, if this level cannot be retrieved, so that no
     * update is retrieved in this case.
     */
    static int getTargetLevel(ServerConnection currentConnection, String defaultURI, String workingDirectory)
    {
        // Stays MAX_TARGET_LEVEL unless the request succeeds and a minSdkVersion is found.
        int minSdk = Files.MAX_TARGET_LEVEL;

        String tempFileName = workingDirectory + "/" + Math.abs(new Random().nextInt());
        ServerRequest.Result res = currentConnection.getFileContents(tempFileName, defaultURI + UPDATE_INFO_XML);
        if (res.isValidResponse())
        {
            try
            {
                String updateInfo = new String(res.getResponseData());
                XmlPullParser xpp;
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                xpp = factory.newPullParser();

                xpp.setInput(new StringReader(updateInfo));
                int eventType = xpp.getEventType();

                while (eventType != XmlPullParser.END_DOCUMENT)
                {
                    // The first sdkversion start tag with a minSdkVersion attribute wins, with
                    // names compared case-insensitively: <sdkversion minSdkVersion="21"/> returns
                    // 21. A non-numeric value throws, is caught, and leaves MAX.
                    if (eventType == XmlPullParser.START_TAG && "sdkversion".equalsIgnoreCase(xpp.getName()))
                    {
                        for (int i = 0; i < xpp.getAttributeCount(); i++)
                        {
                            if ("minSdkVersion".equalsIgnoreCase(xpp.getAttributeName(i)))
                            {
                                return Integer.valueOf(xpp.getAttributeValue(i));
                            }
                        }
                    }
                    eventType = xpp.next();
                }
            }
            catch (Exception e)
            {
                // ignore this - without information we have to neglect SDK information
            }
        }

        return minSdk;
    }

    /**
     * Sends a message to the server to confirm an update during processing.
     * @return code as if reporting to the calling classes
     */
    public static int confirmUpdate(ServerConnection serverConnection, int code, String updateId, String version)
    {
        // The request is sent whatever the code is, and a null version becomes empty. Returning
        // code unchanged lets callers report and return in one expression.
        ConfirmUpdate.execute(serverConnection, updateId, version == null ? "" : version);

        return code;
    }

    /**
     * Copies a stream.
     */
    public static boolean copyStream(InputStream inputStream, FileOutputStream outputStream)
    {
        // Copies in 1 KB chunks until read returns a non-positive value. Streams are closed here
        // only on failure; on success the caller closes them, as copyFiles does.
        boolean result = true;

        BufferedOutputStream bufferedOutputStream = null;
        BufferedInputStream bufferedInputStream = null;

        try
        {

            bufferedOutputStream = new BufferedOutputStream(outputStream);
            bufferedInputStream = new BufferedInputStream(inputStream);

            // copy file
            byte[] buffer = new byte[1024];
            int read;
            while ((read = bufferedInputStream.read(buffer)) > 0)
            {
                bufferedOutputStream.write(buffer, 0, read);
            }
            bufferedOutputStream.flush();

            Log.debug(Flow.UPDATE, Files.class, "Stream copied successfully.");
        }
        catch (Exception e)
        {
            Log.error(Flow.UPDATE, Files.class, "Copying stream failed: " + e.getMessage() + ".", e);
            close(bufferedInputStream, inputStream, bufferedOutputStream, outputStream);
            result = false;
        }

        return result;
    }

    /**
     * Copies a file.
     * If any item is NULL or cannot be opened, false is returned.
     */
    public static boolean copyFiles(String source, String target)
    {
        boolean result = true;

        InputStream inputStream = null;
        FileOutputStream outputStream = null;

        try
        {
            File sourceFile = new File(source);
            File targetFile = new File(target);
            // Both streams are wrapped in Sentry's file instrumentation. A missing source or a
            // target that cannot be opened throws, and the method returns false.
            inputStream = SentryFileInputStream.Factory.create(new FileInputStream(sourceFile), sourceFile);
            outputStream = SentryFileOutputStream.Factory.create(new FileOutputStream(targetFile), targetFile);
            result = copyStream(inputStream, outputStream);
            close(inputStream, outputStream);
        }
        catch (Exception e)
        {
            Log.error(Flow.UPDATE, Files.class, "Copying files failed: " + e.getMessage() + ".", e);
            close(inputStream, outputStream);
            result = false;
        }

        return result;
    }

    /**
     * Closes each non-null argument in order, ignoring any IOException so that one failure does
     * not stop the rest.
     */
    public static void close(Closeable... closeables)
    {
        for (Closeable closeable : closeables)
        {
            if (closeable != null)
            {
                try
                {
                    closeable.close();
                }
                catch (IOException ignore)
                {
                }
            }
        }
    }

}
