package de.melteza.um.signatures;

import de.melteza.mobile.identity.RuntimeDetector;
import de.melteza.scan.MalwareName;
import de.melteza.mobile.modularlog.api.Flow;
import de.melteza.mobile.modularlog.api.facade.Log;
import de.melteza.um.update.Files;
import de.melteza.um.utils.Preferences;

import io.sentry.instrumentation.file.SentryFileInputStream;
import io.sentry.instrumentation.file.SentryFileOutputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

/**
 * SignatureDb - Handles the antivirus signatures and update files.
 */
public class SignatureDb {

	public static final String SIG_FILE_VERSION = "version.sig";
	public static final String SIG_FILE_MALWARE_NAMES = "names.sig";
	public static final String SIG_FILE_FILESIGS = "file.sig";
	public static final String SIG_FILE_WHL = "whl.sig";
	public static final String SIG_FILE_DIFF_UPDATE_LIST = "difflist.sig";

	private static volatile SignaturesVersion signaturesVersion = null;
	private static volatile Boolean sigsExistsInFileSystem = null;
	private static volatile ConcurrentHashMap<Integer, String> malwareFamilyMap = null;
	private static volatile ConcurrentHashMap<Integer, MalwareType> malwareTypeMap = null;

	private String workingDirectory = "";


	/**
	 * Constructor for the default tool signature database.
	 */
	public SignatureDb() {

	}

	/**
	 * Constructor.
	 *
	 * @param workingDir
	 *            Directory containing the signature files.
	 */
	public SignatureDb(File workingDir) {
		workingDirectory = workingDir.toString() + File.separator;

		if (RuntimeDetector.isRunningOnAndroid()) {
			initFiles();
		}
	}

	/**
	 * Returns the malware name of the given threat information.
	 *
	 * @param typeId
	 *            Malware type id
	 * @param familyId
	 *            Malware family id
	 * @param indexLetter
	 *            Variant code letter as int
	 * @param indexNumber
	 *            Variant code number
	 * @return malware name
	 */
	public MalwareName getMalwareName(int typeId, int familyId, int indexLetter, int indexNumber) {
		// MalwareType type
		MalwareType type = getMalwareType(typeId);
		// Part 3: Variant index
		String variantIndex = getMalwareIndexString(indexLetter, indexNumber);
		// An empty variant index adds no trailing dot, so a name with letter 0 ends at the family
		// part.
		if (variantIndex != null && !"".equals(variantIndex)) {
			variantIndex = "." + variantIndex;
		}
		// Example: type "Trojan", family "Agent", letter 28 gives "Android.Trojan.Agent.AB".
		// Unknown ids fall back to their decimal number.
		String malwareName = "Android." + type.getName() + "." + getMalwareFamilyName(familyId, false) + variantIndex;
		return new MalwareName(malwareName, type.getCategory());
	}

	/**
	 * Returns whether the signature database from the raw resources should be used.
	 *
	 * @return True for using signature database from raw resources, false for using the latest version in the internal storage.
	 */
	private boolean useSigsFromRawData() {
		Preferences preferences = new Preferences();
		// The answer is computed once and cached in a static field shared by all instances. It is
		// only recomputed after installSigUpdate or switchBackToSigFilesFromRawResources reset it
		// to null.
		if (sigsExistsInFileSystem == null) {
			// A set in-progress flag means an install or rollback did not finish. The local files
			// are then treated as unusable, and the stored version preference is cleared.
			if (preferences.isSignatureUpdateInProgress()) {
				sigsExistsInFileSystem = false;
				preferences.setSignatureVersion("");
			} else {
    			// The presence of version.sig alone decides whether the local copy is used. The
    			// other .sig files are not checked.
    			sigsExistsInFileSystem = new File(workingDirectory, SIG_FILE_VERSION).exists();
    			if(RuntimeDetector.isRunningOnAndroid()) {Log.debug(Flow.UPDATE, getClass(),"Saving file useSigsFromRawData sigs in Filesystem " + workingDirectory + File.separator + SIG_FILE_VERSION + " - " + sigsExistsInFileSystem);}
			}
		}
		if(RuntimeDetector.isRunningOnAndroid()) {Log.debug(Flow.UPDATE, getClass(),"Saving file useSigsFromRawData!?" + !sigsExistsInFileSystem);}
		return !sigsExistsInFileSystem;
	}

	/**
	 * Copies the current signature files from the raw resources folder to the internal storage.
	 */
	private void initFiles() {
		// Check if local sig files exist.
		// If not, copy from raw data to file system.
		if (useSigsFromRawData()) {
			// Only called on Android. It seeds the working directory with the bundled files when
			// no usable local copy exists.
			copySigsFromRawData(workingDirectory);
		}
	}

	/**
	 * Returns the malware type for a given malware type id.
	 *
	 * @param id
	 *            Type ID
	 * @return Malware type
	 */
	private synchronized MalwareType getMalwareType(int id) {
		// The map is loaded once and shared statically. installSigUpdate and
		// switchBackToSigFilesFromRawResources drop it so the next call reloads it. The map is
		// assigned before reading, so if reading fails, whatever was read so far stays cached.
		if (malwareTypeMap == null) {
			malwareTypeMap = new ConcurrentHashMap<Integer, MalwareType>();
			FileInputStream fis = null;
			try {
				File fileNameSig = new File(workingDirectory, SIG_FILE_MALWARE_NAMES);
				fis = SentryFileInputStream.Factory.create(new FileInputStream(fileNameSig), fileNameSig);
				// names.sig is a sequence of records. Each record has a 2-byte little-endian
				// length followed by that many bytes. A short read ends the scan.
				byte[] resultBuf = new byte[2];
				while (fis.read(resultBuf) == 2) {
					int resultLen = getShortFromBuffer(resultBuf, 0);
					byte[] result = new byte[resultLen];
					if (fis.read(result) == resultLen) {
						// Tag 0 marks a type record: id at bytes 1..4, name length at byte 5,
						// UTF-8 name from byte 6, and the category byte right after the name.
						// Records with other tags are skipped.
						if (result[0] == 0) {
							int typeId = getIntFromBuffer(result, 1);
							// The length is a signed byte, so names longer than 127 bytes make the
							// array size negative. The exception is caught, and the scan stops.
							int stringLen = result[5];
							byte[] stringBuf = new byte[stringLen];
							System.arraycopy(result, 6, stringBuf, 0, stringLen);
							String name = new String(stringBuf, "UTF8");
							int category = result[6 + stringLen];
							// If an id appears twice, the first record wins.
							malwareTypeMap.putIfAbsent(typeId, new MalwareType(name, category));
						}
					}
				}
			} catch (Exception e) {
				Log.error(Flow.UPDATE,getClass(), "Failed to get malware type: " + id, e);
			}
			Files.close(fis);
		}
		if (malwareTypeMap.containsKey(id)) {
			return malwareTypeMap.get(id);
		} else {
			// Unknown ids return a stand-alone type named by the decimal id with category 0. It is
			// not added to the map.
			return new MalwareType("" + id, 0);
		}
	}

	/**
	 * Returns the malware family name for a given malware family id.
	 *
	 * @param id
	 *            Family ID
	 * @param getAll
	 *            Load all malware family names
	 * @return Malware family name
	 */
	private synchronized String getMalwareFamilyName(int id, boolean getAll) {
		boolean found = false;
		// With getAll the map is rebuilt from the whole file. Otherwise the file is scanned only
		// until the requested id is found, and each found id is added to the cache.
		if (malwareFamilyMap == null || getAll) {
			malwareFamilyMap = new ConcurrentHashMap<Integer, String>();
		}
		if (!malwareFamilyMap.containsKey(id)) {
			FileInputStream fis = null;
			try {
				File fileNameSig = new File(workingDirectory, SIG_FILE_MALWARE_NAMES);
				fis = SentryFileInputStream.Factory.create(new FileInputStream(fileNameSig), fileNameSig);
				byte[] resultBuf = new byte[2];
				// found is set only in single-id mode, so getAll always reads to the end of the
				// file.
				while (fis.read(resultBuf) == 2 && !found) {
					int resultLen = getShortFromBuffer(resultBuf, 0);
					byte[] result = new byte[resultLen];
					if (fis.read(result) == resultLen) {
						// Tag 1 marks a family record. It has the same layout as a type record but
						// no category byte.
						if (result[0] == 1) {
							int familyId = getIntFromBuffer(result, 1);
							if (familyId == id || getAll) {
								int nameLen = result[5];
								byte[] nameBuf = new byte[nameLen];
								System.arraycopy(result, 6, nameBuf, 0, nameLen);
								String name = new String(nameBuf, "UTF8");
								malwareFamilyMap.put(familyId, name);
								found = !getAll;
							}
						}
					}
				}
			} catch (Exception e) {
				Log.error(Flow.UPDATE,getClass(), "Failed to get malware family name: " + id, e);
			}
			Files.close(fis);
		}

		if (malwareFamilyMap.containsKey(id)) {
			return malwareFamilyMap.get(id);
		} else {
			return "" + id;
		}
	}

	/**
	 * Converts a letter and number into a letter code (A - Z, AA - AZ, BA - BZ, ....)
	 *
	 * @param letter
	 *            The letter value - -1 for number index to be returned
	 * @param numberIndex
	 *            The number index value
	 * @return Variant index value
	 */
	private String getMalwareIndexString(int letter, int numberIndex) {
		String indexString = "";
		// Letter 0 means no variant. -1 means the number index is shown instead of letters.
		if (letter == 0) {
			return indexString;
		} else if (letter == -1) {
			indexString = Integer.valueOf(numberIndex).toString();
		} else {
			// The value becomes 0-based, so 1 gives "A" and 26 gives "Z".
			letter = letter - 1;
			if (letter >= 26) {
				do {
					// This is bijective base 26: every digit after the first is shifted by one.
					// Example: 27 becomes 26, giving 'A' and then 1, giving "AA"; 28 gives "AB".
					int rest = ("".equals(indexString) ? letter : letter - 1) % 26;
					char part = (char) (65 + rest);
					indexString = String.valueOf(new char[] { part }) + indexString;
					letter = letter / 26;
				} while (letter > 0);
			} else {
				indexString = String.valueOf(new char[] { (char) (65 + (letter % 26)) });
			}
		}
		return indexString;
	}

	/**
	 * Reads the version.sig file with version and date information.
	 *
	 * @param sigFilePath
	 *            Path to version.sig
	 * @return The version information
	 */
	private SignaturesVersion readVersionSigFile(String sigFilePath) {
		SignaturesVersion version = null;

		InputStream fileNameSig = null;
		FileInputStream fis = null;
		try {
			// An empty path reads the bundled version.sig through the class loader instead of the
			// working directory.
			if ("".equals(sigFilePath)) {
				ClassLoader classLoader = getClass().getClassLoader();
				fileNameSig = classLoader.getResourceAsStream(SIG_FILE_VERSION);
			} else {
				File localNameSig = new File(workingDirectory, sigFilePath);
				fis = SentryFileInputStream.Factory.create(new FileInputStream(localNameSig), localNameSig);
				fileNameSig = fis;
			}
			// version.sig starts with a 10-byte header. Its last two bytes hold the length of the
			// version record that follows.
			byte[] resultBuf = new byte[10];
			if (fileNameSig.read(resultBuf) == 10) {
				int resultLen = getShortFromBuffer(resultBuf, 10 - 2);
				byte[] result = new byte[resultLen];
				if (fileNameSig.read(result) == resultLen) {
					// The version record holds the version int at bytes 1..4 and a 12-char
					// "yyyyMMddHHmm" UTC date at bytes 5..16.
					int sigVersion = getIntFromBuffer(result, 1);
					Date signatureDate = getDateFromBufferUtc(result);
					version = new SignaturesVersion(sigVersion, signatureDate);
				}
			}
			if (version != null) {
				byte[] resBuf = new byte[2];
				// The remaining records list files: path length byte, UTF-8 path, 4-byte version,
				// then 8-byte CRC.
				while (fileNameSig.read(resBuf) == 2) {
					byte[] res = new byte[getShortFromBuffer(resBuf, 0)];
					if (fileNameSig.read(res) != -1) {
						int pathLen = res[0];
						byte[] pathBuf = new byte[pathLen];
						System.arraycopy(res, 1, pathBuf, 0, pathLen);
						String filePath = new String(pathBuf, "UTF8");
						int fileVersion = getIntFromBuffer(res, 1 + pathLen);
						long fileCrc = getLongFromBuffer(res, 5 + pathLen);
						version.addFile(filePath, fileVersion, fileCrc);
					}
				}
			}
		} catch (Exception e) {
			Log.error(Flow.UPDATE,getClass(), "Failed to read signature file.", e);
		}
		// Returns null when the header or version record is short or unreadable. Callers then use
		// fallback values.
		Files.close(fileNameSig, fis);
		return version;
	}

	/**
	 * Returns the exact date and time of the checked out signatures (version.sig)
	 *
	 * @return Signatures file date
	 */
	public synchronized Date getSignatureFileDate() {
		if (signaturesVersion == null) {
			// Off Android the bundled resource is never used; the working-directory file is always
			// read.
			if (RuntimeDetector.isRunningOnAndroid() && useSigsFromRawData()) {
				signaturesVersion = readVersionSigFile("");
			} else {
				signaturesVersion = readVersionSigFile(SIG_FILE_VERSION);
			}
		}
		if (signaturesVersion != null) {
			return signaturesVersion.getSignaturesDate();
		} else {
			// This fixed fallback date is returned when no version information can be read.
			return new Date(473040000000L);
		}
	}

	/**
	 * Returns the exact date and time of the signatures file (version.sig)
	 *
	 * @param forceResave
	 *            Force re-reading of the signature version information
	 * @return Signatures file date
	 */
	public synchronized Date getSignatureFileDate(boolean forceResave) {
		// forceResave rereads even if a cached version exists, for example right after files were
		// replaced.
		if (signaturesVersion == null || forceResave) {
			signaturesVersion = readVersionSigFile((useSigsFromRawData() ? "" : SIG_FILE_VERSION));
		}
		if (signaturesVersion != null) {
			return signaturesVersion.getSignaturesDate();
		} else {
			return new Date(473040000000L);
		}
	}

	/**
	 * Returns the version number of the current version.sig file.
	 *
	 * @return Signatures file version
	 */
	public synchronized int getSignatureVersion() {
		if (signaturesVersion == null) {
			signaturesVersion = readVersionSigFile((useSigsFromRawData() ? "" : SIG_FILE_VERSION));
		}
		if (signaturesVersion != null) {
			return signaturesVersion.getSignaturesVersion();
		} else {
			// -1 signals that no version information could be read.
			return -1;
		}
	}

	/**
	 * Tool method to convert a 2 byte range of a byte array to a short/int.
	 *
	 * @param array
	 *            Byte array
	 * @param offset
	 *            Indizes to start
	 * @return Short value
	 */
	private int getShortFromBuffer(byte[] array, int offset) {
		long result = 0;
		// Unsigned 16-bit little-endian. Example: bytes 0x34, 0x12 give 0x1234 = 4660.
		result = (long) (array[offset] & 0xFF);
		result |= ((long) (array[offset + 1] & 0xFF)) << 8;
		return (int) result;
	}

	/**
	 * Tool method to convert a 4 byte range of a byte array to an int.
	 *
	 * @param array
	 *            Byte array
	 * @param offset
	 *            Indizes to start
	 * @return Integer value
	 */
	private int getIntFromBuffer(byte[] array, int offset) {
		long result = 0;
		// Little-endian 32-bit. A high bit in the fourth byte makes the returned int negative.
		result = (long) (array[offset] & 0xFF);
		result |= ((long) (array[offset + 1] & 0xFF)) << 8;
		result |= ((long) (array[offset + 2] & 0xFF)) << 16;
		result |= ((long) (array[offset + 3] & 0xFF)) << 24;
		return (int) result;
	}

	/**
	 * Tool method to convert a 8 byte range of a byte array to a long.
	 *
	 * @param array
	 *            Byte array
	 * @param offset
	 *            Indizes to start
	 * @return Long value
	 */
	private long getLongFromBuffer(byte[] array, int offset) {
		// The low 4 bytes come first. Both halves are masked to 32 bits, so rotating by 32 acts as
		// a shift into the upper half.
		long result = getIntFromBuffer(array, offset) & 0xffffffffL;
		result |= Long.rotateLeft(getIntFromBuffer(array, offset + 4) & 0xffffffffL, 32);
		return result;
	}

	/**
	 * Reads the signature date and time in UTC from a buffer array. Date and time is converted to local time date.
	 *
	 * @param buffer
	 *            Buffer array
	 * @return Date in local time
	 */
	private Date getDateFromBufferUtc(byte[] buffer) {
		StringBuilder dateBuf = new StringBuilder();
		for (int i = 0; i < 12; i++) {
			// The 12 date characters start at offset 5, right after the version int. Each byte is
			// taken as one char.
			dateBuf.append((char) buffer[i + 5]);
		}
		String dateString = dateBuf.toString();
		try {
			if (dateString.length() == 12) {
				int year = Integer.parseInt(dateString.substring(0, 4));
				int month = Integer.parseInt(dateString.substring(4, 6));
				int day = Integer.parseInt(dateString.substring(6, 8));
				int hour = Integer.parseInt(dateString.substring(8, 10));
				int minute = Integer.parseInt(dateString.substring(10, 12));
				// The date is interpreted as UTC. Seconds are set to 0, and milliseconds keep the
				// current value.
				Calendar cal = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
				cal.set(year, month - 1, day, hour, minute, 0);
				return cal.getTime();
			}
		} catch (Exception e) {
			Log.error(Flow.UPDATE,getClass(), "Failed to get date from buffer utc.", e);
		}
		// The epoch is returned when the text cannot be parsed.
		return new Date(0);
	}

	/**
	 * Reads the signature date and time in local time from a buffer array.
	 *
	 * @param buffer
	 *            Buffer array
	 * @return Signature date in local time
	 */
	private Date getDateFromBuffer(byte[] buffer) {
		StringBuilder dateBuf = new StringBuilder();
		for (int i = 0; i < 12; i++) {
			// Here the date starts at offset 9 and is parsed in the device's default time zone,
			// unlike getDateFromBufferUtc.
			dateBuf.append((char) buffer[i + 9]);
		}
		String dateString = dateBuf.toString();
		try {
			if (dateString.length() == 12) {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm", Locale.getDefault());
				return sdf.parse(dateString);
			}
		} catch (Exception e) {
			Log.error(Flow.UPDATE,getClass(), "Failed to get date from buffer.", e);
		}
		return new Date(0);
	}

	/**
	 * Returns a list of file updates of a given signature file (version.sig)
	 *
	 * @param sigFilePath
	 *            Path to version.sig
	 * @return List of file updates
	 */
	public synchronized ArrayList<SignaturesVersion.SigFile> getUpdateFileList(String sigFilePath) {
		// Returns a list only when the candidate version.sig is strictly newer than the installed
		// one; otherwise null.
		SignaturesVersion verInfo = readVersionSigFile(sigFilePath);
		if (signaturesVersion == null) {
			signaturesVersion = readVersionSigFile((useSigsFromRawData() ? "" : SIG_FILE_VERSION));
		}
		if (verInfo != null && signaturesVersion != null && verInfo.getSignaturesVersion() > signaturesVersion.getSignaturesVersion()) {
			return verInfo.getCompleteFileList();
		} else {
			return null;
		}
	}

	/**
	 * Checks whether a diff update exists for a given signature file version (version.sig)
	 *
	 * @param sigFilePath
	 *            Path to version.sig
	 * @return Name of the diff update file, or null if the given version is not newer
	 */
	public synchronized String getDiffUpdateFileName(String sigFilePath) {
		SignaturesVersion verInfo = readVersionSigFile(sigFilePath);
		if (signaturesVersion == null) {
			signaturesVersion = readVersionSigFile((useSigsFromRawData() ? "" : SIG_FILE_VERSION));
		}
		if (verInfo != null && signaturesVersion != null && verInfo.getSignaturesVersion() > signaturesVersion.getSignaturesVersion()) {
			// Example: installed version 100 and candidate version 105 give "diff_100_105.sig".
			return "diff_" + signaturesVersion.getSignaturesVersion() + "_" + verInfo.getSignaturesVersion() + ".sig";
		} else {
			return null;
		}
	}

	/**
	 * Installs (copy update to production) the signature update files
	 *
	 * @param updateFileTag
	 *            The file extension of the update signature files
	 */
	public synchronized void installSigUpdate(String updateFileTag) {
		// Clear malware name maps
		malwareTypeMap = null;
		malwareFamilyMap = null;
		signaturesVersion = null;
		sigsExistsInFileSystem = null;

		// difflist.sig is not part of the install set and stays untouched.
		String[] files = new String[] { SIG_FILE_VERSION, SIG_FILE_MALWARE_NAMES, SIG_FILE_FILESIGS, SIG_FILE_WHL };

		Preferences preferences = new Preferences();
		// The flag stays set while files are being swapped. If the process dies in between,
		// useSigsFromRawData falls back to the bundled files on the next start.
		preferences.setSignatureUpdateInProgress(true);
		for (String filename : files) {
			File sigFile = new File(workingDirectory, filename + updateFileTag);
			if (sigFile.exists()) {
				File cmpFile = new File(workingDirectory, filename);
				// Deleting first is needed because renameTo may fail when the target exists. Both
				// failures are only logged, and the loop continues with the next file.
				if (!cmpFile.delete()) {
					Log.debug(Flow.UPDATE, getClass(), "Could not delete " + cmpFile.getAbsolutePath());
				}
				if (!sigFile.renameTo(cmpFile)) {
					Log.debug(Flow.UPDATE, getClass(), "Could not rename " + sigFile.getAbsolutePath() + " to " + cmpFile.getName());
				}
			}
		}
		// The cache is set directly, so no file check happens right after an install.
		sigsExistsInFileSystem = true;
		preferences.setSignatureUpdateInProgress(false);
	}

	/**
	 * Installs (copy update to production) the whitelist update files
	 *
	 * @param updateFileTag
	 *            The file extension of the update whitelist files
	 */
	public synchronized void installWhlUpdate(String updateFileTag) {
		File whlFile = new File(workingDirectory, SIG_FILE_WHL + updateFileTag);
		if (whlFile.exists()) {
			File whlUpdFile = new File(workingDirectory, SIG_FILE_WHL);
			// Only the whitelist is swapped here. Signature caches and the in-progress flag are
			// untouched.
			if (!whlUpdFile.delete()) {
				Log.debug(Flow.UPDATE, getClass(), "Could not delete " + whlUpdFile.getAbsolutePath());
			}
			if (!whlFile.renameTo(whlUpdFile)) {
				Log.debug(Flow.UPDATE, getClass(), "Could not rename " + whlFile.getAbsolutePath() + " to " + whlUpdFile.getName());
			}
		}
	}

	/**
	 * Switches back to the signature files from the raw resources. Removes all signature files including whitelist, update and difflist files, then copies the bundled files back.
	 *
	 * @param updateTag
	 *            Update file tag
	 */
	public synchronized void switchBackToSigFilesFromRawResources(String updateTag) {
		// Clear malware name maps
		malwareTypeMap = null;
		malwareFamilyMap = null;
		signaturesVersion = null;
		sigsExistsInFileSystem = null;

		Preferences preferences = new Preferences();
		preferences.setSignatureUpdateInProgress(true);

		ArrayList<File> deleteList = new ArrayList<File>();

		String[] storeFiles = new File(workingDirectory).list();
		// A missing or unreadable directory lists as null, which is treated as empty.
		if (storeFiles == null) {
			storeFiles = new String[] {};
		}
		for (String filename : storeFiles) {
			// This removes the installed files, tagged update files, and ".dupd" diff outputs in
			// one pass.
			if (filename.endsWith(".sig") || filename.endsWith(".sig" + updateTag) || filename.endsWith(".sig.dupd")) {
				deleteList.add(new File(workingDirectory, filename));
			}
		}

		for (File file : deleteList) {
			if (!file.delete()) {
				Log.debug(Flow.UPDATE, getClass(), "Could not delete " + file.getAbsolutePath());
			}
		}
		copySigsFromRawData(workingDirectory);
		// The cache is forced to false. The bundled files are used from now on, without a
		// directory check.
		sigsExistsInFileSystem = false;
		preferences.setSignatureUpdateInProgress(false);
	}

	/**
	 * Installs a signature difference update.
	 *
	 * @param signatureUpdateFile
	 *            Path to the differential signature update file.
	 * @return True if the differential update installation was successful.
	 */
	public synchronized boolean installDiffSigUpdate(String signatureUpdateFile) {
		Log.debug(Flow.UPDATE,getClass(), "Installing signature diff: " + signatureUpdateFile);
		// A diff applies to a local base. If none is usable, the bundled files are copied first.
		if (useSigsFromRawData()) {
			copySigsFromRawData(workingDirectory);
		}
		boolean success = false;
		FileInputStream fis = null;
		try {
			File localNameSig = new File(workingDirectory, signatureUpdateFile);
			fis = SentryFileInputStream.Factory.create(new FileInputStream(localNameSig), localNameSig);
			byte[] resultBuf = new byte[2];
			int sigVersion = 0;
			Date signatureDate = null;
			if (fis.read(resultBuf) == 2) {
				int resultLen = getShortFromBuffer(resultBuf, 0);
				byte[] result = new byte[resultLen];
				if (fis.read(result) == resultLen) {
					// The diff header holds the version at offset 5 and the local-time date at
					// offset 9. This differs from version.sig.
					sigVersion = getIntFromBuffer(result, 5);
					signatureDate = getDateFromBuffer(result);
				}
			}
			HashMap<Integer, Integer> typeIndexMap = new HashMap<Integer, Integer>();
			HashMap<Integer, Integer> familyIndexMap = new HashMap<Integer, Integer>();
			// These two calls force the full type and family maps to load. Their return values are
			// unused. New ids are assigned after the current maximum.
			getMalwareType(0);
			getMalwareFamilyName(0, true);
			int typeNamesLastIndex = 0;
			int familyNamesLastIndex = 0;
			for (int index : malwareTypeMap.keySet()) {
				if (index > typeNamesLastIndex) {
					typeNamesLastIndex = index;
				}
			}
			for (int index : malwareFamilyMap.keySet()) {
				if (index > familyNamesLastIndex) {
					familyNamesLastIndex = index;
				}
			}
			SignatureDbDiffUpdate diffSigUpdate = new SignatureDbDiffUpdate(workingDirectory);
			ArrayList<SignatureDbDiffUpdate.DiffSigEntry> diffEntriesDelList = new ArrayList<SignatureDbDiffUpdate.DiffSigEntry>();
			HashMap<BigInteger, SignatureDbDiffUpdate.DiffSigEntry> diffEntriesSubList = new HashMap<BigInteger, SignatureDbDiffUpdate.DiffSigEntry>();
			HashMap<BigInteger, SignatureDbDiffUpdate.DiffSigEntry> diffEntriesAddList = new HashMap<BigInteger, SignatureDbDiffUpdate.DiffSigEntry>();
			while (fis.read(resultBuf) == 2) {
				int resultLen = getShortFromBuffer(resultBuf, 0);
				byte[] result = new byte[resultLen];
				if (fis.read(result) == resultLen) {
					if (result[0] == 0) {
						// malware type name
						int typeId = getIntFromBuffer(result, 1);
						int stringLen = result[5];
						byte[] stringBuf = new byte[stringLen];
						System.arraycopy(result, 6, stringBuf, 0, stringLen);
						String typeName = new String(stringBuf, "UTF8");
						int category = result[6 + stringLen];
						// Diff ids are local to this file. Each one is mapped once to an existing
						// id whose name matches ignoring case, or else to the next free id.
						if (!typeIndexMap.containsKey(typeId)) {
							int update = -1;
							for (int curId : malwareTypeMap.keySet()) {
								if (isEqualIgnoreCase(malwareTypeMap.get(curId).getName(), typeName)) {
									update = curId;
									break;
								}
							}
							if (update < 0) {
								// New malware type
								typeNamesLastIndex += 1;
								malwareTypeMap.put(typeNamesLastIndex, new MalwareType(typeName, category));
								typeIndexMap.put(typeId, typeNamesLastIndex);
							} else {
								typeIndexMap.put(typeId, update);
							}
						}
					}
					if (result[0] == 1) {
						// malware family name
						int familyId = getIntFromBuffer(result, 1);
						int stringLen = result[5];
						byte[] stringBuf = new byte[stringLen];
						System.arraycopy(result, 6, stringBuf, 0, stringLen);
						String familyName = new String(stringBuf, "UTF8");
						if (!familyIndexMap.containsKey(familyId)) {
							int update = -1;
							for (int curId : malwareFamilyMap.keySet()) {
								if (isEqualIgnoreCase(malwareFamilyMap.get(curId), familyName)) {
									update = curId;
									break;
								}
							}
							if (update < 0) {
								// New malware family
								familyNamesLastIndex += 1;
								malwareFamilyMap.put(familyNamesLastIndex, familyName);
								familyIndexMap.put(familyId, familyNamesLastIndex);
							} else {
								familyIndexMap.put(familyId, update);
							}
						}
					}
					// Tags 10–15 are entries. Even tags (10, 11) are short, with the hash at bytes
					// 1..8. Longer ones carry type, family and variant bytes first.
					if (result[0] >= 10 && result[0] <= 15) {
						boolean doShortUpdate = (result[0] == 10 || result[0] == 11);
						int bufferOffset = (doShortUpdate ? 0 : 4);
						SignatureDbDiffUpdate.DiffSigEntry diffSigEntry = diffSigUpdate.new DiffSigEntry();
						System.arraycopy(result, bufferOffset + 1, diffSigEntry.hash, 0, 8);
						// Entry data is the record minus the tag byte and the 8-byte hash.
						diffSigEntry.data = new byte[resultLen - (9)];
						if (!doShortUpdate) {
							// Short update does not insert the type name id,
							// family id and variant index
							diffSigEntry.data[0] = typeIndexMap.get((int) result[1]).byteValue();
							int updatedFamilyId = familyIndexMap.get(getShortFromBuffer(result, 2));
							// The remapped family id is stored as two little-endian bytes.
							diffSigEntry.data[1] = (byte) (updatedFamilyId % 256);
							diffSigEntry.data[2] = (byte) ((updatedFamilyId >> 8) % 256);
							diffSigEntry.data[3] = result[4];
						}
						System.arraycopy(result, bufferOffset + 9, diffSigEntry.data, bufferOffset, diffSigEntry.data.length - bufferOffset);
						// The key uses only the payload after the id prefix. Entries with
						// identical payloads collapse into one, and the first one read is kept.
						BigInteger diffSigKey = new BigInteger(getBytesRange(diffSigEntry.data, bufferOffset, diffSigEntry.data.length));
						// 11 adds, 13 deletes, 15 substitutes. Tags 10, 12 and 14 are parsed but
						// not collected.
						switch (result[0]) {
						case 11:
							if (!diffEntriesAddList.containsKey(diffSigKey)) {
								diffEntriesAddList.put(diffSigKey, diffSigEntry);
							}
							break;
						case 13:
							diffEntriesDelList.add(diffSigEntry);
							break;
						case 15:
							if (!diffEntriesSubList.containsKey(diffSigKey)) {
								diffEntriesSubList.put(diffSigKey, diffSigEntry);
							}
							break;
						}
					}
				}
			}
			success = true;
			success = diffSigUpdate.writeVersionSig(sigVersion, signatureDate);
			if (!diffSigUpdate.writeNamesSig(malwareTypeMap, malwareFamilyMap)) {
				success = false;
			}
			if (!diffSigUpdate.writeFileSig(diffEntriesDelList, diffEntriesSubList, diffEntriesAddList)) {
				success = false;
			}
			if (success) {
				// Install updates
				installSigUpdate(".dupd");
			}
		} catch (Exception e) {
			Log.error(Flow.UPDATE,getClass(), "Failed to install signature diff file.", e);
		}
		Files.close(fis, null);
		return success;
	}

	/**
	 * Copies the existing signature files from the raw resource data to the target directory.
	 *
	 * @param targetDirectory
	 *            Target directory to copy the files to.
	 */
	private void copySigsFromRawData(String targetDirectory) {
		ClassLoader classLoader = getClass().getClassLoader();
		try {
			File versionSigFile = new File(targetDirectory, SIG_FILE_VERSION);
			// A FileNotFoundException stops the copy at the file that failed. Files already copied
			// remain.
			Files.copyStream(classLoader.getResourceAsStream(SIG_FILE_VERSION), SentryFileOutputStream.Factory.create(new FileOutputStream(versionSigFile), versionSigFile));
			File namesSigFile = new File(targetDirectory, SIG_FILE_MALWARE_NAMES);
			Files.copyStream(classLoader.getResourceAsStream(SIG_FILE_MALWARE_NAMES), SentryFileOutputStream.Factory.create(new FileOutputStream(namesSigFile), namesSigFile));
			File fileSigFile = new File(targetDirectory, SIG_FILE_FILESIGS);
			Files.copyStream(classLoader.getResourceAsStream(SIG_FILE_FILESIGS), SentryFileOutputStream.Factory.create(new FileOutputStream(fileSigFile), fileSigFile));
			File whlSigFile = new File(targetDirectory, SIG_FILE_WHL);
			Files.copyStream(classLoader.getResourceAsStream(SIG_FILE_WHL), SentryFileOutputStream.Factory.create(new FileOutputStream(whlSigFile), whlSigFile));

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		if(RuntimeDetector.isRunningOnAndroid()) {Log.debug(Flow.UPDATE,getClass(),"Switched to default sigs (including whl) copySigsFromRawData" + targetDirectory);}
	}

	/**
	 * Returns the regarded diff update file information for a given file based on the current difflist.sig.
	 *
	 * @param fileName
	 *            Filename
	 * @param difflistFilePath
	 *            Path to the difflist.sig containing the corresponding diff update file information
	 * @return SigFile information.
	 */
	public SignaturesVersion.SigFile getDiffUpdateFileInfo(String fileName, String difflistFilePath) {
		SignaturesVersion.SigFile file = null;
		FileInputStream fis = null;
		try {
			File localNameSig = new File(workingDirectory, difflistFilePath);
			fis = SentryFileInputStream.Factory.create(new FileInputStream(localNameSig), localNameSig);
			byte[] resBuf = new byte[2];
			// The scan stops at the first entry whose path matches fileName ignoring case. It
			// returns null if none matches or reading fails.
			while (file == null && fis.read(resBuf) == 2) {
				byte[] res = new byte[getShortFromBuffer(resBuf, 0)];
				if (fis.read(res) != -1) {
					int pathLen = res[0];
					byte[] pathBuf = new byte[pathLen];
					System.arraycopy(res, 1, pathBuf, 0, pathLen);
					String filePath = new String(pathBuf, "UTF8");
					int fileVersion = getIntFromBuffer(res, 1 + pathLen);
					long fileCrc = getLongFromBuffer(res, 5 + pathLen);
					if (isEqualIgnoreCase(fileName, filePath)) {
						// A dummy SignaturesVersion is created only so the inner SigFile can be
						// instantiated.
						SignaturesVersion version = new SignaturesVersion(0, null);
						file = version.new SigFile(filePath, fileVersion, fileCrc);
					}
				}
			}
		} catch (Exception e) {
			Log.error(Flow.UPDATE,getClass(), "Failed to get diff update file info.", e);
		}
		Files.close(fis, null);
		return file;
	}

	/**
	 * Returns whether two strings are equal or not - case insensitive.
	 *
	 * @param s1
	 *            first string
	 * @param s2
	 *            second string
	 * @return True if case insensitive equal comparison.
	 */
	public boolean isEqualIgnoreCase(String s1, String s2) {
		// Null is treated as an empty string, so null and "" compare equal.
		if (s1 == null) {
			s1 = "";
		}
		if (s2 == null) {
			s2 = "";
		}
		return s1.equalsIgnoreCase(s2);
	}

	/**
	 * Returns a range of a given byte array in a new byte array.
	 *
	 * @param source
	 *            The source byte array
	 * @param start
	 *            Start index for selection
	 * @param end
	 *            End index for selection
	 * @return New byte array containing the range of the source byte array
	 */
	public static byte[] getBytesRange(byte[] source, int start, int end) {
		byte[] newBytes = new byte[end - start];
		System.arraycopy(source, start, newBytes, 0, newBytes.length);
		return newBytes;
	}

	/**
	 * Returns the used signature storage size.
	 *
	 * @return Current signature files size in bytes.
	 */
	public long getSize() {
		File localDbDir = new File(workingDirectory);
		File[] localDbFiles = localDbDir.listFiles();
		long result = 0;
		if (localDbFiles != null && localDbFiles.length != 0) {
			for (File curFile : localDbFiles) {
				// Only files whose names end in "sig" are counted.
				if (curFile.getName().matches("^(.*.(sig))*$")) {
					result += curFile.length();
				}
			}
		} else {
			Log.error(Flow.UPDATE,getClass(), "Signature directory is empty");
		}
		return result;
	}
}
