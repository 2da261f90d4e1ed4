/*
 * Static helpers for an Android scanning app. They gate debug behaviour on a signature-matched
 * companion package or an MD5-checked marker file on external storage, map installed package names
 * to APK paths, extract and replace tag-delimited text, and copy bytes between private files, raw
 * resources and external storage. The write and copy methods catch their failures and log or print
 * them, so callers learn the outcome only from return values. The cleanup overloads close every
 * non-null stream passed. apkPathFromPackage expects the map built by readInInstalledApks.
 */
package de.melteza.androidscan;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Environment;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;

import de.melteza.crypto.Hashes;
import de.melteza.logging.Log;
import de.melteza.logging.logenums.FlowName;
import de.melteza.mii.MiiPreferences;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Util
{
  /**
   * Expected hex digest of the marker file; doesDebugFileExist compares it with String.equals, so
   * it must match the exact format Hashes.calculateMD5 returns.
   */
  private static final String DEBUG_ENABLER_FILE_HASH = "654356db9e720a9034734fbc87c30e1b";

  private static final String DEBUG_ENABLER_FILE_NAME = "enablelogging";

  /**
   * Returns true only when the fixed companion package is installed and signed with the same
   * certificate as this app; a missing package raises NameNotFoundException, which falls through
   * to false.
   */
  public static boolean isDebugMode(final Context aContext)
  {
    try
    {
      PackageInfo packageInfo = aContext.getPackageManager().getPackageInfo("de.melteza.setdebugmode", 0);
      if (packageInfo != null
          && aContext.getPackageManager().checkSignatures(aContext.getPackageName(), packageInfo.packageName) == PackageManager.SIGNATURE_MATCH)
      {
        return true;
      }
      return false;
    }
    catch (PackageManager.NameNotFoundException e)
    {
    }
    return false;
  }

  /**
   * A null context, missing storage permission, absent file or failed read all leave the hash
   * empty and so yield false.
   */
  public static boolean doesDebugFileExist(final Context aContext)
  {
    if (aContext == null)
      return false;
    if (ActivityCompat.checkSelfPermission(aContext, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED)
    {
      return false;
    }

    File debugFile = new File(Environment.getExternalStorageDirectory() + File.separator + DEBUG_ENABLER_FILE_NAME);
    InputStream is = null;
    // Starts empty so every failure path compares unequal to the expected digest.
    String calculatedFileMd5Hash = "";
    if (debugFile.exists())
    {
      try
      {
        is = new FileInputStream(debugFile);
        calculatedFileMd5Hash = Hashes.calculateMD5(is);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      finally
      {
        if (is != null)
          try
          {
            is.close();
          }
          catch (IOException e)
          {
            e.printStackTrace();
          }
      }
    }
    if (calculatedFileMd5Hash.equals(DEBUG_ENABLER_FILE_HASH))
      return true;
    else
      return false;
  }

  /**
   * Keeps the input order and any duplicates; an empty result means every permission is already
   * granted.
   */
  static List<String> checkForMissingPermissions(Context aContext, List<String> aPermissions)
  {
    List<String> permissionsToSet = new ArrayList<String>();

    for (String aPermission : aPermissions)
    {
      if (ContextCompat.checkSelfPermission(aContext, aPermission) == PackageManager.PERMISSION_DENIED)
      {
        permissionsToSet.add(aPermission);
      }
    }
    return permissionsToSet;
  }

  /**
   * Maps each installed package name to its sourceDir, the base APK path; package names are
   * unique, so no entry is overwritten.
   */
  public static HashMap<String, String> readInInstalledApks(final Context aContext)
  {
    PackageManager pManager = aContext.getPackageManager();
    List<ApplicationInfo> packages = pManager.getInstalledApplications(PackageManager.GET_META_DATA);
    HashMap<String, String> localMap = new HashMap<>();
    for (ApplicationInfo pi : packages)
    {
      localMap.put(pi.packageName, pi.sourceDir);
    }
    return localMap;
  }

  /**
   * Input with a dot and no slash is treated as a package name and looked up in the map. A hit
   * returns the absolute APK path; a null input, a path with a slash, or an unknown package comes
   * back unchanged. So "/sdcard/a.apk" is returned as given, and "a.apk" misses the map and is
   * also returned as given.
   */
  public static String apkPathFromPackage(final String aPackageOrAPK, HashMap<String, String> aInstalledPackages)
  {
    // if there is no APK, try to lookup an installed package.
    // quite hacky.
    String unPacked = null;
    boolean bLookup = false;
    if (aPackageOrAPK != null)
    {
      if (aPackageOrAPK.contains(".") && !aPackageOrAPK.contains("/"))
        bLookup = true;
      if (bLookup)
        unPacked = aInstalledPackages.get(aPackageOrAPK);
    }
    File f = new File("/");
    // if something went wrong or no package is given (pure APK file) fallback
    // to use path directly
    return unPacked != null ? new File(unPacked).getAbsolutePath() : aPackageOrAPK;
  }

  /**
   * Same rule as apkPathFromPackage, but a null argument throws NullPointerException here.
   */
  public static boolean isPackage(String aPackageOrAPK)
  {
    return aPackageOrAPK.contains(".") && !aPackageOrAPK.contains("/");
  }
  
  /**
   * Replaces the private file's contents with the string's bytes in the platform default charset;
   * openFileOutput accepts only a plain file name. In debug mode, with the preference set, a copy
   * also goes to the external storage root.
   */
  public static void writeXmlStringToInternalAppStorage(final Context aContext, final String aFilePath, final String aFileContent)
  {
    try
    {
      FileOutputStream fos = aContext.openFileOutput(aFilePath, Context.MODE_PRIVATE);

      if (isDebugMode(aContext) && MiiPreferences.getInstance(aContext).getMiiReportInDebugMode())
      {
        writeFileToSd(aFilePath, aFileContent);
      }

      byte[] toWrite = aFileContent.getBytes();
      fos.write(toWrite, 0, toWrite.length);
      fos.flush();
      fos.close();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    } 
  }
  
  /**
   * Overwrites a file of that name at the external storage root; IOExceptions are printed, and the
   * finally block closes the stream.
   */
  public static void writeFileToSd(final String aFileName, final String aFileContent)
  {
    FileOutputStream fos = null;
    try
    {
      File file = new File(Environment.getExternalStorageDirectory() + "/" + aFileName);
      fos = new FileOutputStream(file);
      if (!file.exists())
        file.createNewFile();
      fos.write(aFileContent.getBytes());
      fos.flush();
      fos.close();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    finally
    {
      if (fos != null)
      {
        try
        {
          fos.close();
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
      }
    }
  }
  
  /**
   * True only in debug mode and when a fixed marker file exists under /mnt/sdcard.
   */
  public static boolean isEsterInstall(final Context aContext)
  {
	  return isDebugMode(aContext) && new File("/mnt/sdcard/gd_ester_8a941993d6f09ea59ecf197d58b10d9b748242c00186a35d2e609a9d972a7585").exists();
  }

  /**
   * Each digest byte becomes two lowercase hex digits, so the 16-byte digest gives 32 characters;
   * if MD5 is unavailable the error is logged and an empty string is returned.
   */
  public static String md5(final String s)
  {
    StringBuilder hexString = new StringBuilder();
    try
    {

      MessageDigest md = MessageDigest.getInstance("MD5");
      md.update(s.getBytes());

      byte[] digest = md.digest();
      for (byte aDigest : digest)
      {
        // Masking with 0xFF turns a negative byte such as -1 into 255 ("ff") rather than a
        // sign-extended value.
        hexString.append(String.format("%02x", aDigest & 0xFF));
      }

    }
    catch (NoSuchAlgorithmException e)
    {
      Log.error(e.toString(), FlowName.HASH_CALCULATION, Util.class.getName());
    }
    return hexString.toString();
  }
  
  /**
   * Returns the trimmed text between the first opening tag and the next closing tag after it. For
   * "<a> x </a>": openTagLen = 0 + 3 = 3, closedTagPos = 6, and substring(3, 6) = " x " gives "x".
   */
  public static String getValueForTags(final String aRawText, final String aOpenTag, final String aClosingTag)
  {
    if (TextUtils.isEmpty(aRawText))
      return "";

    if (!aRawText.contains(aOpenTag) || !aRawText.contains(aClosingTag))
      return "";

    // Despite the name, this is the index just past the first opening tag.
    int openTagLen = aRawText.indexOf(aOpenTag) + aOpenTag.length();

    int closedTagPos = aRawText.indexOf(aClosingTag, openTagLen);

    // The earlier contains check found a closing tag, so -1 here means it occurs only before the
    // opening tag; the value then runs to the end, e.g. "</a><a>v" yields "v".
    if (closedTagPos == -1)
    {
      closedTagPos = aRawText.length();
    }

    // Adjacent tags give equal positions and return "".
    if (openTagLen >= closedTagPos || closedTagPos > aRawText.length())
      return "";

    return aRawText.substring(openTagLen, closedTagPos).trim();
  }
  
  
  /**
   * Replaces the text between the first opening tag and the following closing tag with aValue,
   * keeping both tags: "<a>old</a>" with "new" deletes indices 3 to 6, then inserts at 3, giving
   * "<a>new</a>". Empty input yields "", but missing tags return the input unchanged.
   */
  public static String setValueForTags(final String aRawText, final String aOpenTag, final String aClosingTag, final String aValue)
  {
    if (TextUtils.isEmpty(aRawText))
      return "";
    if (!aRawText.contains(aOpenTag) || !aRawText.contains(aClosingTag))
      return aRawText;
    int openTagLen = aRawText.indexOf(aOpenTag) + aOpenTag.length();
    int closedTagPos = aRawText.indexOf(aClosingTag, openTagLen);
    // A missing closing tag (-1) fails the first test, and adjacent tags such as "<a></a>" fail it
    // too, so both return the text as given.
    if (openTagLen < closedTagPos && closedTagPos < aRawText.length())
    {
      StringBuilder sb = new StringBuilder(aRawText);
      return sb.delete(openTagLen, closedTagPos).insert(openTagLen, aValue).toString();
    }
    return aRawText;
  }
  
  
  /**
   * Ignoring close failures lets one failing reader not stop the rest from being closed.
   */
  public static void cleanup(final Reader... aReader)
  {
    for (Reader reader : aReader)
    {
      if (reader != null)
        try
        {
          reader.close();
        }
        catch (IOException e)
        {
        }
    }
  }
  
  /**
   * Same contract as the Reader overload: non-null streams are closed, failures ignored.
   */
  public static void cleanup(final InputStream... aInputStream)
  {
    for (InputStream is : aInputStream)
    {
      if (is != null)
        try
        {
          is.close();
        }
        catch (IOException e)
        {
        }
    }
  }
  
  /**
   * Same contract for output streams.
   */
  public static void cleanup(final OutputStream... aOutputStream)
  {
    for (OutputStream os : aOutputStream)
    {
      if (os != null)
        try
        {
          os.close();
        }
        catch (IOException e)
        {
        }
    }
  }
  
  
  /**
   * Copies a private file into aDestPath under the external storage root, keeping its name.
   * Unmounted storage throws an IOException that is caught and logged. The method returns true
   * only once the copy is flushed.
   */
  public static boolean copyPrivateFileToExternalStoradeFolder(final Context aContext, final String aSourceFile, final String aDestPath)
  {
    InputStream in = null;
    OutputStream out = null;
    boolean retval = false;
    BufferedInputStream bufferedInputStream = null;
    BufferedOutputStream bufferedOutputStream = null;
    try
    {
      String state = Environment.getExternalStorageState();
      if (!Environment.MEDIA_MOUNTED.equals(state))
        throw new IOException("External Storage not available.");
      String fileName = aSourceFile;
      String extStorageDir = Environment.getExternalStorageDirectory() + "/" + aDestPath + "/";
      File dir = new File(extStorageDir);
      // Creates any missing folders of the destination path; the result is not checked, so a
      // failure surfaces when the output stream opens.
      dir.mkdirs();
      File file = new File(dir, fileName);
      out = new FileOutputStream(file);
      bufferedOutputStream = new BufferedOutputStream(out);
      in = aContext.openFileInput(aSourceFile);
      bufferedInputStream = new BufferedInputStream(in);

      byte[] buffer = new byte[1024];
      int num;
      // read returns -1 at end of stream, which ends the loop.
      while ((num = bufferedInputStream.read(buffer)) > 0)
      {
        bufferedOutputStream.write(buffer, 0, num);
      }
      bufferedOutputStream.flush();
      retval = true;
    }
    catch (Exception ex)
    {
      Log.error(ex.getMessage(), FlowName.CORE, Util.class.getName());
    }
    finally
    {
      // The buffered wrapper is closed before its underlying stream; the second close is harmless,
      // and any error from it is absorbed by cleanup.
      Util.cleanup(bufferedInputStream, in);
      Util.cleanup(bufferedOutputStream, out);
    }
    return retval;
  }
 
  /**
   * Copies one private file to another, counting bytes as they are written.
   */
  public static int copyPrivateFile(final Context aContext, final String aSourceFile, final String aDestPath)
  {
    InputStream in = null;
    OutputStream out = null;
    int filesize = 0;
    boolean retval = false;
    BufferedInputStream bufferedInputStream = null;
    BufferedOutputStream bufferedOutputStream = null;
    try
    {
      out = aContext.openFileOutput(aDestPath, Context.MODE_PRIVATE);
      bufferedOutputStream = new BufferedOutputStream(out);
      in = aContext.openFileInput(aSourceFile);
      bufferedInputStream = new BufferedInputStream(in);
      byte[] buffer = new byte[1024];
      int num = bufferedInputStream.read(buffer);
      while (num > 0)
      {
        bufferedOutputStream.write(buffer, 0, num);
        filesize += num;
        num = bufferedInputStream.read(buffer);
      }
      bufferedOutputStream.flush();

      retval = true;
    }
    catch (Exception ex)
    {
      Log.error(ex.getMessage(), FlowName.CORE, Util.class.getName());
    }
    finally
    {
      Util.cleanup(bufferedInputStream, in);
      Util.cleanup(bufferedOutputStream, out);
    }
    // An empty source returns 0, which stays distinct from -1 for failure.
    return retval ? filesize : -1;
  }

  /**
   * A null context or an unknown resource name returns false; getIdentifier returns 0 when no raw
   * resource has that name.
   */
  public static boolean copyRawResourceToPrivateFile(final Context aContext, final String aResourcename, final String aDestinationFileName)
  {
    if (aContext == null)
    {
      return false;
    }
    Resources res = aContext.getResources();
    int res_id = res.getIdentifier(aResourcename, "raw", aContext.getPackageName());
    // Removes separator characters so openFileOutput receives a plain name, e.g. "sub/x.db"
    // becomes "subx.db".
    String safeDest = aDestinationFileName.replace(File.separatorChar + "", "");
    if (res_id == 0)
      return false;
    InputStream in = null;
    OutputStream out = null;
    boolean retval = false;
    BufferedInputStream bufferedInputStream = null;
    BufferedOutputStream bufferedOutputStream = null;
    try
    {
      out = aContext.openFileOutput(safeDest, Context.MODE_PRIVATE);
      bufferedOutputStream = new BufferedOutputStream(out);
      in = res.openRawResource(res_id);
      bufferedInputStream = new BufferedInputStream(in);
      byte[] buffer = new byte[1024];
      int num = bufferedInputStream.read(buffer);
      while (num > 0)
      {
        bufferedOutputStream.write(buffer, 0, num);
        num = bufferedInputStream.read(buffer);
      }
      bufferedOutputStream.flush();
      retval = true;
    }
    catch (Exception ex)
    {
      Log.error(ex.getMessage(), FlowName.CORE, Util.class.getName());
    }
    finally
    {
      Util.cleanup(bufferedInputStream, in);
      Util.cleanup(bufferedOutputStream, out);
    }
    return retval;
  }

}
