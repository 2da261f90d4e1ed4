package de.melteza.um.signatures;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Writes the signature files of a differential update as ".dupd" copies beside the installed ones,
 * which SignatureDb.installSigUpdate(".dupd") then installs: version.sig with the new version and
 * date, names.sig with every type and family, and file.sig with the installed records less the
 * deleted ones, the substituted ones replaced and the added ones appended. Every file is a
 * sequence of records, each after its length in two little-endian bytes.
 */
public class SignatureDbDiffUpdate {

	private static final String SUFFIX = ".dupd";

	/** A file.sig record of the update: the first 8 bytes of the MD5 and the detection data. */
	public class DiffSigEntry {
		public byte[] hash = new byte[8];
		public byte[] data;
	}

	private final String workingDirectory;

	public SignatureDbDiffUpdate(String workingDirectory) {
		this.workingDirectory = workingDirectory;
	}

	/**
	 * Header of 10 bytes whose last two hold the length of the version record; the record has a
	 * type byte, the version (4 bytes) and the date as "yyyyMMddHHmm" in UTC.
	 */
	public boolean writeVersionSig(int sigVersion, Date signatureDate) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmm", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		// A null date means the current time. The pattern gives 12 ASCII digits in UTC, whatever
		// the default zone.
		byte[] date = format.format(signatureDate != null ? signatureDate : new Date()).getBytes(StandardCharsets.US_ASCII);
		ByteArrayOutputStream record = new ByteArrayOutputStream();
		record.write(0);
		writeInt(record, sigVersion);
		record.write(date, 0, date.length);
		// Header bytes 0 to 7 stay zero. The record is 1 + 4 + 12 = 17 bytes, so header[8] is 17
		// and header[9] is 0.
		byte[] header = new byte[10];
		header[8] = (byte) (record.size() & 0xff);
		header[9] = (byte) ((record.size() >> 8) & 0xff);
		try (OutputStream out = open(SignatureDb.SIG_FILE_VERSION)) {
			out.write(header);
			out.write(record.toByteArray());
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Type records (0: id, name, category) and family records (1: id, name).
	 */
	public boolean writeNamesSig(Map<Integer, MalwareType> types, Map<Integer, String> families) {
		try (OutputStream out = open(SignatureDb.SIG_FILE_MALWARE_NAMES)) {
			for (Map.Entry<Integer, MalwareType> type : types.entrySet()) {
				writeRecord(out, nameRecord(0, type.getKey(), type.getValue().getName(), type.getValue().getCategory()));
			}
			for (Map.Entry<Integer, String> family : families.entrySet()) {
				writeRecord(out, nameRecord(1, family.getKey(), family.getValue(), -1));
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public boolean writeFileSig(List<DiffSigEntry> deleted, Map<BigInteger, DiffSigEntry> substituted,
			Map<BigInteger, DiffSigEntry> added) {
		ArrayList<byte[]> records = new ArrayList<>();
		File installed = new File(workingDirectory, SignatureDb.SIG_FILE_FILESIGS);
		if (installed.exists()) {
			try (DataInputStream in = new DataInputStream(new FileInputStream(installed))) {
				while (true) {
					int low = in.read();
					int high = in.read();
					// Reading ends cleanly at end of file, and also when only a single length byte
					// is left.
					if (low < 0 || high < 0) {
						break;
					}
					// Lengths are little-endian, from 0 to 65535. The bytes 0x2C 0x01 give 300.
					byte[] record = new byte[low | (high << 8)];
					in.readFully(record);
					records.add(record);
				}
			} catch (EOFException e) {
				// a cut last record is dropped
			} catch (IOException e) {
				return false;
			}
		}
		try (OutputStream out = open(SignatureDb.SIG_FILE_FILESIGS)) {
			for (byte[] record : records) {
				// Records match on their first 8 bytes. A shorter record is padded with zeros for
				// the comparison.
				byte[] hash = Arrays.copyOf(record, 8);
				// Deletion wins: a hash that is both deleted and substituted is dropped.
				if (find(deleted, hash) != null) {
					continue;
				}
				// Only the substitute's own hash is compared. The map keys are not consulted.
				DiffSigEntry substitute = find(substituted.values(), hash);
				writeRecord(out, substitute != null ? entryRecord(substitute) : record);
			}
			// Added entries are appended after the installed ones, with no check for a hash
			// already present.
			for (DiffSigEntry entry : added.values()) {
				writeRecord(out, entryRecord(entry));
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	private static DiffSigEntry find(Iterable<DiffSigEntry> entries, byte[] hash) {
		for (DiffSigEntry entry : entries) {
			if (Arrays.equals(entry.hash, hash)) {
				return entry;
			}
		}
		return null;
	}

	private static byte[] entryRecord(DiffSigEntry entry) {
		byte[] record = Arrays.copyOf(entry.hash, 8 + entry.data.length);
		System.arraycopy(entry.data, 0, record, 8, entry.data.length);
		return record;
	}

	private static byte[] nameRecord(int kind, int id, String name, int category) {
		byte[] text = name.getBytes(StandardCharsets.UTF_8);
		ByteArrayOutputStream record = new ByteArrayOutputStream();
		record.write(kind);
		writeInt(record, id);
		record.write(text.length);
		record.write(text, 0, text.length);
		// Families pass -1 and so get no category byte. The category, like the name length, is a
		// single byte.
		if (category >= 0) {
			record.write(category);
		}
		return record.toByteArray();
	}

	private OutputStream open(String sigFile) throws IOException {
		// An earlier .dupd file is truncated. After a failed write, a partial file may remain.
		return new FileOutputStream(new File(workingDirectory, sigFile + SUFFIX));
	}

	private static void writeRecord(OutputStream out, byte[] record) throws IOException {
		out.write(record.length & 0xff);
		out.write((record.length >> 8) & 0xff);
		out.write(record);
	}

	private static void writeInt(ByteArrayOutputStream out, int value) {
		for (int i = 0; i < 4; i++) {
			// The least significant byte goes first, so 0x01020304 is written as 04 03 02 01.
			out.write((value >> (8 * i)) & 0xff);
		}
	}
}
