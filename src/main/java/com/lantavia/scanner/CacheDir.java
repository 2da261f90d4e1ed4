/*
 * Collects JSON objects into two temporary files, one per request type, under a "scan" folder in
 * the app cache directory, and writes each file as a JSON array. The cache directory and scan
 * folder are static and shared by every instance, so initScanning must run before any write,
 * because it supplies the base path. writeScanToCache creates both files lazily on its first call.
 * It opens the array with "[" and prefixes each later object with ",". closeScanCacheFile then
 * ends one array, and deleteScanFiles discards the instance's pair.
 */
package com.lantavia.scanner;

import android.content.Context;

import com.bd.android.connect.BDUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.json.JSONObject;

class CacheDir {

	/**
	 * Selects which file and writer writeScanToCache and closeScanCacheFile act on.
	 */
	static final int FIRST_REQUEST = 1;
	static final int SECOND_REQUEST = 2;
	private static File mCacheDir = null;
	private static final String mScanDirectory = "scan";
	private static File mFileScanDirectory = null;
	private static final String TAG = CacheDir.class.getSimpleName();
	/**
	 * Stays true until the first object reaches that file, which decides whether "[" or "," is
	 * written before it.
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
	 * The cache directory is taken from the first context only. Each call also empties the scan
	 * folder, including files that other instances still hold open.
	 */
	static synchronized void initScanning(Context cntx) {
		if (mCacheDir == null) {
			mCacheDir = cntx.getCacheDir();
		}
		initScanDirectory();
		deleteAllScanFiles();
	}

	private static void initScanDirectory() {

		String path;
		try {
			// The canonical path is preferred, and the absolute path is used if resolving it
			// throws.
			path = mCacheDir.getCanonicalPath();
		} catch (IOException e) {
			path = mCacheDir.getAbsolutePath();
		}
		// java.io.File normalises the doubled separator, so this yields <cache>/scan.
		mFileScanDirectory = new File(path + "//" + mScanDirectory);
		mFileScanDirectory.mkdirs();
	}

	/**
	 * Drops the previous pair, then creates two files with prefix "scan" and the default ".tmp"
	 * suffix, opened for appending. On IOException it returns false, and some fields may already
	 * be set.
	 */
	private boolean createScanFiles() {
		boolean result = true;
		try {
			initScanDirectory();
			deleteScanFiles();
			mFileRequest1 = File.createTempFile(mScanDirectory, null,
					mFileScanDirectory);
			mFileRequest2 = File.createTempFile(mScanDirectory, null,
					mFileScanDirectory);

			FileWriter fileWriterRequest1, fileWriterRequest2;
			fileWriterRequest1 = new FileWriter(mFileRequest1, true);
			fileWriterRequest2 = new FileWriter(mFileRequest2, true);
			mBufferRequest1 = new BufferedWriter(fileWriterRequest1);
			mBufferRequest2 = new BufferedWriter(fileWriterRequest2);

			// Fresh files must begin with "[", so both flags are reset.
			mFirstRunRequest1 = true;
			mFirstRunRequest2 = true;

		} catch (IOException e) {
			result = false;
		}
		return result;
	}

	private static synchronized void deleteAllScanFiles() {
		if (mCacheDir != null) {
			// listFiles returns null when the folder is missing or unreadable, and that case is
			// skipped.
			File[] list = mFileScanDirectory.listFiles();

			if (list != null) {
				for (File temp : list) {
					if (temp != null)
						temp.delete();
				}

			}
		}
	}

	/**
	 * Drops references without closing the writers, so the next write starts a new pair of files.
	 */
	private void setNullValues() {
		mBufferRequest1 = null;
		mBufferRequest2 = null;
		mFileRequest1 = null;
		mFileRequest2 = null;
		return;
	}

	synchronized boolean writeScanToCache(int requestType, JSONObject info) {

		boolean result = false;

		if (mBufferRequest1 == null || mBufferRequest2 == null) {
			boolean resultAux = createScanFiles();
			if (resultAux == false) {
				return result;
			}
		}

		// If either file has vanished, for example through initScanning's cleanup, both are
		// forgotten and the call fails. The next call starts new empty files, and earlier objects
		// are lost.
		if (!mFileRequest1.exists() || !mFileRequest2.exists()) {
			setNullValues();
			return result;
		}

		// Writing {"a":1} and then {"b":2} as FIRST_REQUEST leaves [{"a":1},{"b":2} in the file
		// until the close call adds "]".
		String infoToWrite = info.toString();

		switch (requestType) {
		case FIRST_REQUEST:
			try {
				if (!mFirstRunRequest1) {
					mBufferRequest1.write("," + infoToWrite);
				} else {
					mBufferRequest1.write("[" + infoToWrite);
					mFirstRunRequest1 = false;
				}
			} catch (IOException e) {
				return result;
			}
			break;
		case SECOND_REQUEST:
			try {
				if (!mFirstRunRequest2) {
					mBufferRequest2.write("," + infoToWrite);
				} else {
					mBufferRequest2.write("[" + infoToWrite);
					mFirstRunRequest2 = false;
				}
			} catch (IOException e) {
				return result;
			}
			break;
		}
		result = true;
		return result;
	}

	/**
	 * Appends "]" and closes the writer for one request type. If no object was written, the file
	 * holds "[]". The field stays non-null after close, so a second write or close on that
	 * type throws IOException and returns false.
	 */
	synchronized boolean closeScanCacheFile(int requestType) {
		// Both writers must exist, because closing is only valid after writeScanToCache has
		// created the pair.
		boolean result = false;
		if (mBufferRequest1 == null || mBufferRequest2 == null) {
			return result;
		}

		if (!mFileRequest1.exists() || !mFileRequest2.exists()) {
			setNullValues();
			return result;
		}

		switch (requestType) {
		case FIRST_REQUEST:
			try {
				mBufferRequest1.write(mFirstRunRequest1 ? "[]" : "]");
				mBufferRequest1.close();
			} catch (IOException e1) {
				return result;
			}
			break;

		case SECOND_REQUEST:
			try {
				mBufferRequest2.write(mFirstRunRequest2 ? "[]" : "]");
				mBufferRequest2.close();
			} catch (IOException e) {
				return result;
			}
			break;
		}
		result = true;
		return result;
	}

	/**
	 * The files are deleted without first closing their writers, and then every reference is
	 * cleared.
	 */
	void deleteScanFiles() {
		if (mFileRequest1 != null) {
			BDUtils.logDebugError(TAG, "LOG_DAN: AM STERS: " + mFileRequest1.getName());
			mFileRequest1.delete();
		}
		if (mFileRequest2 != null) {
			BDUtils.logDebugError(TAG, "LOG_DAN: AM STERS: " + mFileRequest2.getName());
			mFileRequest2.delete();
		}

		setNullValues();
	}
}
