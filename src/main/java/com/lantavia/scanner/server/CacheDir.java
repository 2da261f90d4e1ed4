/*
 * Builds two JSON array files, one per request type, in a scan subfolder of the app cache
 * directory by appending objects one at a time. The cache path and folder are static and shared,
 * while each instance owns its own pair of temp files and writers. writeScanToCache creates both
 * files lazily and appends to one of them. closeScanCacheFile writes the closing bracket and
 * closes one writer. deleteScanFiles removes both files, and initScanning empties the whole
 * folder.
 */
package com.lantavia.scanner.server;

import android.content.Context;

import com.bd.android.connect.BDUtils;

import io.sentry.instrumentation.file.SentryFileWriter;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

class CacheDir {
  private static final String TAG = "CacheDir";


  // scan cache request types
  final static int FIRST_REQUEST = 1;
  final static int SECOND_REQUEST = 2;

  private final static String mScanDirectory = "scan";
  private static File mCacheDir = null;
  private static File mFileScanDirectory = null;


  /**
   * Stays true until the first object is written to that file, and decides whether the next write
   * opens with a bracket or a comma.
   */
  private boolean mFirstRunRequest1 = true;
  private boolean mFirstRunRequest2 = true;

  private File mFileRequest1 = null;
  private File mFileRequest2 = null;

  private BufferedWriter mBufferRequest1 = null;
  private BufferedWriter mBufferRequest2 = null;


  public File getFileRequest1() {
    return mFileRequest1;
  }

  public File getFileRequest2() {
    return mFileRequest2;
  }


  /**
   * Keeps the first cache directory it sees; every call still recreates the folder and deletes any
   * file already in it.
   */
  static synchronized void initScanning(Context context) {
    if (mCacheDir == null)
      mCacheDir = context.getCacheDir();
    initScanDirectory();
    deleteAllScanFiles();
  }

  /**
   * create scan folder
   */
  private static void initScanDirectory() {
    String tempPath;
    try {
      tempPath = mCacheDir.getCanonicalPath();
    } catch (IOException e) {
      tempPath = mCacheDir.getAbsolutePath();
    }
    mFileScanDirectory = new File(tempPath + "//" + mScanDirectory);
    mFileScanDirectory.mkdirs();
  }

  /**
   * Deletes all files in the scan folder
   */
  private static synchronized void deleteAllScanFiles() {
    if (mCacheDir == null)
      return;

    File[] fileList = mFileScanDirectory.listFiles();
    if (fileList == null)
      return;
    for (File tmp : fileList) {
      if (tmp != null)
        tmp.delete();
    }
  }


  /**
   * Deletes this instance's previous pair first, then creates two new temp files opened for
   * appending and resets both first-write flags; an IOException makes it return false.
   */
  private boolean createScanFiles() {
    try {
      initScanDirectory();
      deleteScanFiles();

      mFileRequest1 = File.createTempFile("scan", null, mFileScanDirectory);
      mFileRequest2 = File.createTempFile("scan", null, mFileScanDirectory);

      mBufferRequest1 = new BufferedWriter(new SentryFileWriter(mFileRequest1, true));
      mBufferRequest2 = new BufferedWriter(new SentryFileWriter(mFileRequest2, true));

      mFirstRunRequest1 = true;
      mFirstRunRequest2 = true;
      return true;

    } catch (IOException e1) {
      return false;
    }
  }

  private void setNullValues() {
    mBufferRequest1 = null;
    mBufferRequest2 = null;

    mFileRequest1 = null;
    mFileRequest2 = null;
  }


  synchronized boolean writeScanToCache(final int request, JSONObject jsonObject) {
    // Creates the files on first use, or again after setNullValues cleared them.
    if (mBufferRequest1 == null || mBufferRequest2 == null) {
      if (!createScanFiles())
        return false;
    }

    // If either file has vanished from disk, both references are cleared and the call fails; the
    // next call creates a fresh pair.
    if (!mFileRequest1.exists() || !mFileRequest2.exists()) {
      setNullValues();
      return false;
    }

    // For FIRST_REQUEST, writing A and then B gives "[A" and then "[A,B"; closeScanCacheFile then
    // adds "]" to give "[A,B]".
    final String mJsonString = jsonObject.toString();
    try {
      switch (request) {
        case FIRST_REQUEST:
          if (!mFirstRunRequest1) {
            mBufferRequest1.write("," + mJsonString);

          } else {
            mBufferRequest1.write("[" + mJsonString);
            mFirstRunRequest1 = false;
          }
          break;
        case SECOND_REQUEST:
          if (!mFirstRunRequest2) {
            mBufferRequest2.write("," + mJsonString);

          } else {
            mBufferRequest2.write("[" + mJsonString);
            mFirstRunRequest2 = false;
          }
          break;
        // An unknown request type writes nothing yet still returns true.
        default:
          BDUtils.logDebugDebug(TAG, "unknown request type, check the code.");
          break;
      }

    } catch (IOException e1) {
      return false;
    }

    return true;
  }

  synchronized boolean closeScanCacheFile(final int request) {
    // Returns false before any write, since the writers are only created in writeScanToCache.
    if (mBufferRequest1 == null || mBufferRequest2 == null)
      return false;

    if (!mFileRequest1.exists() || !mFileRequest2.exists()) {
      setNullValues();
      return false;
    }

    try {
      switch (request) {
        case FIRST_REQUEST:
          // A file that got no objects is closed as "[]", so it still reads as a JSON array.
          mBufferRequest1.write(mFirstRunRequest1 ? "[]" : "]");
          // The writer reference is kept after closing, so a later write for this request raises
          // IOException and writeScanToCache returns false.
          mBufferRequest1.close();
          break;
        case SECOND_REQUEST:
          mBufferRequest2.write(mFirstRunRequest2 ? "[]" : "]");
          mBufferRequest2.close();
          break;
        default:
          BDUtils.logDebugError(TAG, "Oops... this option doesn't exist. Check the code.");
      }
    } catch (IOException e) {
      return false;
    }


    return true;
  }

  /**
   * Unlike the write and close methods, it is not synchronized; it deletes whichever files exist
   * and clears both file and both writer references.
   */
  void deleteScanFiles() {
    if (mFileRequest1 != null) {
      BDUtils.logDebugDebug(TAG, "LOG_GEO: AM STERS: " + mFileRequest1.getName());
      mFileRequest1.delete();
    }
    if (mFileRequest2 != null) {
      BDUtils.logDebugDebug(TAG, "LOG_GEO: AM STERS: " + mFileRequest2.getName());
      mFileRequest2.delete();
    }
    setNullValues();
  }
}
