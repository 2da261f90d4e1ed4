package de.melteza.mobilesecurity.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import de.melteza.logging.Log;

/**
 * Copies of the app's private files.
 */
public final class MyFileHandler {

	private MyFileHandler() {
	}

	/**
	 * Copies a file of the app's files directory into folder in the app's external files
	 * directory; true on success.
	 */
	public static boolean copyPrivateFileToExternalStoradeFolder(Context context, String fileName, String folder) {
		File source = new File(context.getFilesDir(), fileName);
		// Null when shared storage is not available.
		File base = context.getExternalFilesDir(null);
		if (!source.exists() || base == null) {
			return false;
		}
		File targetDir = new File(base, folder);
		if (!targetDir.exists() && !targetDir.mkdirs()) {
			return false;
		}
		// An existing file of the same name in the target folder is overwritten.
		try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(new File(targetDir, fileName))) {
			byte[] buffer = new byte[8192];
			int n;
			// read returns -1 at the end of the file, which ends the loop.
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			return true;
		} catch (IOException e) {
			Log.error(e.getMessage(), MyFileHandler.class.getName());
			return false;
		}
	}
}
