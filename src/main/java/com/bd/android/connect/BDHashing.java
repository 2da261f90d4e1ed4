package com.bd.android.connect;

import androidx.annotation.StringDef;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class BDHashing {

	private static final String TAG = "BdCloudWrapper";

	/**
	 * digest algorithm specifier
	 */
	@StringDef({MD5, SHA1})
	@Retention(RetentionPolicy.SOURCE)
	public @interface ALGORITHM{}

	/**
	 * return value of file_digest(..) in case of an error
	 */
	public static final String DIGEST_ERROR = "digesterror";
	
	/**
	 * MD5string identifier
	 */
	public static final String MD5 = "MD5";
	
	/**
	 * SHA1 identifier
	 */
	public static final String SHA1 = "SHA1";
	
	/**
	 * Classic 31-multiplier string hash: (hash << 5) - hash equals hash * 31, and int overflow
	 * wraps silently. Example: "ab" gives 97 * 31 + 98 = 3105. Throws on a null input.
	 */
	public static int hash_String(String toHash) {
		int hash = 0;
		for(int i = 0; i < toHash.length(); i++)
			hash = ((hash << 5) - hash) + (int)(toHash.charAt(i));
		return hash;
	}
	
	/**
	 * Creates a digest of input string using the specified MD algorithm.
	 *
	 * @param algorithm one of MD5, SHA1
	 * @param input the string to be hashed
	 * @param uppercase if set uppercase hash string will be returned
	 * @return hex-string digest of input string or "" if algorithm is not found or enc could not be initialized
	 */
	public static String make_hash(@ALGORITHM String algorithm, String input, boolean uppercase) {

		try {
			MessageDigest md = java.security.MessageDigest.getInstance(algorithm);
			md.update(input.getBytes("UTF-8"));

			byte[] mdbytes = md.digest();

			// Each digest byte is two hex digits, so MD5 pads to 32 characters and SHA1 to 40.
			int parse_len = md.getDigestLength() * 2;
			// Signum 1 keeps the value non-negative when the first byte has its high bit set.
			BigInteger hash = new BigInteger(1, mdbytes);
			// Zero padding restores leading zero bytes that BigInteger drops; without it a digest
			// starting with 0x00 would come out short.
			String hash_str = String.format("%0" + parse_len + "x", hash);

			// A fixed locale keeps letter case stable whatever the device language is.
			return uppercase ? hash_str.toUpperCase(Locale.ENGLISH) : hash_str;
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
			return  "";
		}
	}

	/**
	 * Returns a MD5 string of an input string.
	 *
	 * @param input the input string
	 * @return MD5 string
	 */
	public static String md5(String input) {
		return make_hash(MD5, input, false);
	}

	/**
	 * Creates a digest from the content of a file using the specified algorithm.
	 *
	 * @param algorithm one of MD5, SHA1
	 * @param filepath the absolute path to the file
	 * @return digest of file contents, or DIGEST_ERROR if algorithm is not found or file path is not valid
	 */
	private static String file_digest(@ALGORITHM String algorithm, String filepath) {
		InputStream fis = null;

		try {
			MessageDigest md = java.security.MessageDigest.getInstance(algorithm);

			File to_digest = new File(filepath);

			fis = new FileInputStream(to_digest);

			byte[] buffer = new byte[4096];
			int read_n = 0;

			// The loop stops at end of stream (-1). A read of 0 would also end it, which
			// FileInputStream does not return for a non-empty buffer.
			while((read_n = fis.read(buffer)) > 0) {
				md.update(buffer, 0, read_n);
			}

			int parse_len = md.getDigestLength() * 2;
			BigInteger hash = new BigInteger(1, md.digest());
			String hash_str = String.format("%0" + parse_len + "x", hash);
			return hash_str;

		} catch (NoSuchAlgorithmException | IOException e) {
			return  DIGEST_ERROR;
		} finally {
			// The stream is closed on every path, including failure while reading; a close failure
			// is ignored so the digest or error result still stands.
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {}
			}
		}
	}

	/**
	 * Returns a MD5 string of the content of a file.
	 *
	 * @param filepath absolute path to file
	 * @return digest of file contents
	 */
	public static String file_md5(String filepath) {
		return file_digest(MD5, filepath);
	}

}
