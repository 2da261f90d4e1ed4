/*
 * Computes hex fingerprints of files, streams, byte arrays and strings with SHA-256, MD5 and a
 * 128-bit MurmurHash3. The SHA-256 and MD5 routines feed data in chunks to a
 * java.security.MessageDigest and render the digest as lowercase hex. calculateMurmur3 hashes only
 * the bytes from a single read of the file through murmurhash3_x64_128, which reads its 16-byte
 * blocks with getLongLittleEndian and finishes with fmix64. Every method is static and builds its
 * own digest and buffers, so calls share no state. Failures are reported to the caller as an empty
 * string or null rather than thrown; most are also logged through Log under
 * FlowName.HASH_CALCULATION.
 */
package de.melteza.crypto;

import de.melteza.logging.Log;
import de.melteza.logging.logenums.FlowName;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Hashes {
    /**
     * Caps what calculateMurmur3 hashes: it makes a single read into a buffer of this size, so at
     * most 65536 bytes of a file feed the hash, and fewer if read returns a partial count.
     */
    private static final int HASH_BUFFER_SIZE = 65536;

    /**
     * Private so the class, which holds only static members, cannot be instantiated.
     */
    private Hashes() {
    }

    /**
     * Renders each byte as two lowercase hex digits; a null array yields an empty string instead
     * of an exception.
     */
    public static String toHex(byte[] bytes) {
        StringBuilder buffer = new StringBuilder();
        if (bytes != null) {
            for (byte aByte : bytes) {
                // Adding 0x100 forces three hex digits so substring(1) keeps a zero-padded pair:
                // byte 0x0A gives 266, "10a", then "0a"; byte -1 masks to 255, giving 511, "1ff",
                // then "ff".
                buffer.append(Integer.toString((aByte & 0xff) + 0x100, 16).substring(1));
            }
        }
        return buffer.toString();
    }

    /***
     * @param filepath
     *            full path to the file as String
     * @return <code>String</code> (16 characters): the first half of the hex string of the 128-bit MurmurHash3
     *         (first result of murmurhash3_x64_128()) over the first bytes of the file (at most one buffer).
     *         <code>""</code> if the path is not a file
     ***/
    public static String calculateMurmur3(String filepath) {
        // A missing path or a directory returns "" before any stream is opened.
        if (!new File(filepath).isFile())
            return "";
        byte[] bytes = new byte[HASH_BUFFER_SIZE];
        String hash = "";
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(filepath);
            // Only this one read is hashed; a larger file contributes just the bytes this call
            // returns.
            int byteRead = inputStream.read(bytes);
            // an empty file reads -1, hash it as zero bytes
            String[] murmurHash3 = murmurhash3_x64_128(bytes, 0, Math.max(byteRead, 0), 0);
            // Element 0 is the 32-character uppercase hex of h1 followed by h2.
            hash = murmurHash3[0];
        } catch (IOException err) {
            Log.error(err.getMessage(), FlowName.HASH_CALCULATION, err, Hashes.class.getName());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException err) {
                    Log.error(err.getMessage(), FlowName.HASH_CALCULATION, err, Hashes.class.getName());
                }
            }
        }
        // hash stays empty only when opening or reading failed; otherwise the first 16 characters
        // are exactly the %016X form of h1.
        return hash.isEmpty() ? "" : hash.substring(0, 16);
    }

    /**
     * Hashes len bytes of key from offset with the given seed, in 16-byte blocks and then a tail
     * of 0 to 15 bytes. It returns the hex of both 64-bit halves plus each half as a signed
     * decimal string; offset + len must stay within key.
     */
    private static String[] murmurhash3_x64_128(byte[] key, int offset, int len, int seed) {
        // len >> 4 counts whole 16-byte blocks; for len 20 that is 1 block, and len & 15 leaves a
        // 4-byte tail.
        final int nblocks = len >> 4;
        // Masking treats the int seed as unsigned 32 bits, so a negative seed does not sign-extend
        // into the upper half of either long.
        long h1 = seed & 0xFFFFFFFFL;
        long h2 = seed & 0xFFFFFFFFL;
        final long c1 = 0x87c37b91114253d5L;
        final long c2 = 0x4cf5ad432745937fL;
        for (int i = 0; i < nblocks; ++i) {
            // Bytes 0-7 of each block become k1 and bytes 8-15 become k2; offset advances by 16
            // per block, so after the loop it points at the tail.
            long k1 = getLongLittleEndian(key, offset);
            long k2 = getLongLittleEndian(key, offset + 8);
            k1 *= c1;
            k1 = Long.rotateLeft(k1, 31);
            k1 *= c2;
            h1 ^= k1;
            h1 = Long.rotateLeft(h1, 27);
            h1 += h2;
            h1 = h1 * 5 + 0x52dce729;
            k2 *= c2;
            k2 = Long.rotateLeft(k2, 33);
            k2 *= c1;
            h2 ^= k2;
            h2 = Long.rotateLeft(h2, 31);
            h2 += h1;
            h2 = h2 * 5 + 0x38495ab5;
            offset += 16;
        }
        long k1 = 0L;
        long k2 = 0L;
        // Cases fall through on purpose so a tail of n bytes ORs bytes n-1 down to 0 into place.
        // For a 4-byte tail cases 4, 3, 2 and 1 run, filling bits 0-31 of k1, while k2 stays 0 and
        // is never mixed; tails of 9 or more bytes mix k2 in case 9 before continuing into k1.
        switch (len & 15) {
            case 15:
                k2 = (key[offset + 14] & 0xFFL) << 48;
            case 14:
                k2 |= (key[offset + 13] & 0xFFL) << 40;
            case 13:
                k2 |= (key[offset + 12] & 0xFFL) << 32;
            case 12:
                k2 |= (key[offset + 11] & 0xFFL) << 24;
            case 11:
                k2 |= (key[offset + 10] & 0xFFL) << 16;
            case 10:
                k2 |= (key[offset + 9] & 0xFFL) << 8;
            case 9:
                k2 |= (key[offset + 8] & 0xFFL);
                k2 *= c2;
                k2 = Long.rotateLeft(k2, 33);
                k2 *= c1;
                h2 ^= k2;
            case 8:
                // No mask is needed here: shifting the sign-extended long left by 56 pushes every
                // extended bit past bit 63.
                k1 = ((long) key[offset + 7]) << 56;
            case 7:
                k1 |= (key[offset + 6] & 0xFFL) << 48;
            case 6:
                k1 |= (key[offset + 5] & 0xFFL) << 40;
            case 5:
                k1 |= (key[offset + 4] & 0xFFL) << 32;
            case 4:
                k1 |= (key[offset + 3] & 0xFFL) << 24;
            case 3:
                k1 |= (key[offset + 2] & 0xFFL) << 16;
            case 2:
                k1 |= (key[offset + 1] & 0xFFL) << 8;
            case 1:
                k1 |= (key[offset] & 0xFFL);
                k1 *= c1;
                k1 = Long.rotateLeft(k1, 31);
                k1 *= c2;
                h1 ^= k1;
        }
        // Mixing in len makes the total length part of the result, not only the block and tail
        // contents.
        h1 ^= len;
        h2 ^= len;
        // h1 and h2 are cross-added before and after fmix64 so each half of the output depends on
        // both lanes.
        h1 += h2;
        h2 += h1;
        h1 = fmix64(h1);
        h2 = fmix64(h2);
        h1 += h2;
        h2 += h1;
        // h1 + "" gives the signed decimal form, so a value with the top bit set prints with a
        // minus sign.
        return new String[] {longHashToString(h1, h2), h1 + "", h2 + ""};
    }

    private static String longHashToString(long h1, long h2) {
        StringBuilder buffer = new StringBuilder();
        // %016X pads to 16 uppercase digits and prints negatives in two's complement, so h1 = 255
        // gives 00000000000000FF and h1 = -1 gives sixteen Fs; the joined result is always 32
        // characters.
        buffer.append(String.format("%016X", h1));
        buffer.append(String.format("%016X", h2));
        return buffer.toString();
    }

    /**
     * Public single-value form of the same 16-digit uppercase padding.
     */
    public static String longHashToString(long l) {
        StringBuilder buffer = new StringBuilder();
        buffer.append(String.format("%016X", l));
        return buffer.toString();
    }

    /***
     * Gets the little-endian long from 8 bytes starting at the specified index.
     ***/
    private static long getLongLittleEndian(byte[] buf, int offset) {
        // Each lower byte is masked with 0xFF so its sign bits cannot overwrite higher bytes;
        // bytes 01 00 00 00 00 00 00 00 give 1. The caller must keep offset + 7 inside buf.
        return (((long) buf[offset + 7] << 56)
                | ((buf[offset + 6] & 0xFFL) << 48)
                | ((buf[offset + 5] & 0xFFL) << 40)
                | ((buf[offset + 4] & 0xFFL) << 32)
                | ((buf[offset + 3] & 0xFFL) << 24)
                | ((buf[offset + 2] & 0xFFL) << 16)
                | ((buf[offset + 1] & 0xFFL) << 8)
                | ((buf[offset] & 0xFFL)));
    }

    /***
     * Returns the final hash mix of the 64-bit murmur3_x64_128 hash.
     ***/
    private static long fmix64(long k) {
        // The unsigned shift brings high bits down without sign fill, so each xor-shift and
        // multiply spreads every input bit across the whole word.
        k ^= k >>> 33;
        k *= 0xff51afd7ed558ccdL;
        k ^= k >>> 33;
        k *= 0xc4ceb9fe1a85ec53L;
        k ^= k >>> 33;
        return k;
    }

    /**
     * Returns 64 lowercase hex characters, or an empty string when calcSHA256Bytes returns null
     * after a logged failure.
     */
    public static String calculateSHA256(String filepath) {
        StringBuilder buffer = new StringBuilder();
        byte[] bytes = calcSHA256Bytes(filepath);
        if (bytes != null) {
            for (byte aByte : bytes) {
                buffer.append(Integer.toString((aByte & 0xff) + 0x100, 16).substring(1));
            }
        }
        return buffer.toString();
    }

    /**
     * Streams the file through the digest in 1 KB chunks and returns the 32-byte hash, or null if
     * opening or reading fails. There is no isFile check, so a missing path surfaces as a logged
     * exception.
     */
    public static byte[] calcSHA256Bytes(String filepath) {
        MessageDigest sha256 = null;
        byte[] hash = null;
        try {
            sha256 = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            Log.error("Hash Algo Not Found SHA-256", FlowName.HASH_CALCULATION, e, Hashes.class.getName());
        }
        byte[] bytes = new byte[1024];
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(filepath);
            int numRead = 0;
            while ((numRead = fileInputStream.read(bytes)) != -1) {
                // Only numRead bytes are fed because the final chunk usually fills just part of
                // the buffer.
                sha256.update(bytes, 0, numRead);
            }
            hash = sha256.digest();
        } catch (Exception e) {
            Log.error(e.getMessage(), FlowName.HASH_CALCULATION, e, Hashes.class.getName());
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException err) {
                    Log.error(err.getMessage(), FlowName.HASH_CALCULATION, err, Hashes.class.getName());
                }
            }
        }
        return hash;
    }

    /**
     * Consumes the caller's stream to its end and closes it in finally, so it cannot be reused
     * afterwards; any failure is logged and returns null.
     */
    public static byte[] calcSHA256Bytes(InputStream inputStream) {
        MessageDigest sha256 = null;
        byte[] hash = null;
        try {
            sha256 = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            Log.error("Hash Algo Not Found SHA-256", FlowName.HASH_CALCULATION, e, Hashes.class.getName());
        }
        byte[] bytes = new byte[1024];
        try {
            int numRead = 0;
            while ((numRead = inputStream.read(bytes)) != -1) {
                sha256.update(bytes, 0, numRead);
            }
            hash = sha256.digest();
        } catch (Exception e) {
            Log.error(e.getMessage(), FlowName.HASH_CALCULATION, e, Hashes.class.getName());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException err) {
                    Log.error(err.getMessage(), FlowName.HASH_CALCULATION, err, Hashes.class.getName());
                }
            }
        }
        return hash;
    }

    /**
     * Digests the whole array in one call; any exception is logged and null returned.
     */
    public static byte[] calcSHA256Bytes(byte[] bytes) {
        MessageDigest sha256 = null;
        byte[] hash = null;
        try {
            sha256 = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            Log.error("Hash Algo Not Found SHA-256", FlowName.HASH_CALCULATION, e, Hashes.class.getName());
        }
        try {
            hash = sha256.digest(bytes);
        } catch (Exception e) {
            Log.error(e.getMessage(), FlowName.HASH_CALCULATION, e, Hashes.class.getName());
        }
        return hash;
    }

    /**
     * getBytes() uses the platform default charset, so a non-ASCII string can hash differently
     * across platforms. %02x keeps leading zeros, giving 32 lowercase hex characters; only
     * NoSuchAlgorithmException is caught, printed and turned into "".
     */
    public static String calculateMD5OfString(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(str.getBytes());
            byte[] digest = md.digest();
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException err) {
            err.printStackTrace();
        }
        return "";
    }

    public static String calculateMd5OfStringOld(String str) {
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance("MD5");
            digest.update(str.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            // Integer.toHexString writes no leading zero, so byte 0x0A appends a single "a" and
            // the string reaches 32 characters only when no byte is below 0x10.
            for (int i = 0; i < messageDigest.length; i++)
                hexString.append(Integer.toHexString(0xFF & messageDigest[i]));
            return hexString.toString();
        } catch (NoSuchAlgorithmException err) {
            err.printStackTrace();
        }
        return "";
    }

    /**
     * The algorithm is resolved before the file check, so a missing MD5 provider and a non-file
     * path both return ""; the file is read in 128 KiB chunks.
     */
    public static String calculateMD5(String filepath) {
        StringBuilder buffer = new StringBuilder();
        MessageDigest m = null;
        try {
            m = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException err) {
            Log.error("Hash Algo Not Found MD5", FlowName.HASH_CALCULATION, err, Hashes.class.getName());
            return buffer.toString();
        }
        if (!new File(filepath).isFile())
            return buffer.toString();
        byte[] bytes = new byte[1024 * 128];
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(filepath);
            int numRead = 0;
            while ((numRead = fileInputStream.read(bytes)) != -1) {
                m.update(bytes, 0, numRead);
            }
            byte[] hash = m.digest();
            for (byte aByte : hash) {
                buffer.append(Integer.toString((aByte & 0xff) + 0x100, 16).substring(1));
            }
        } catch (IOException err) {
            // On any I/O error the method waits 500 ms. When the message mentions EMFILE it closes
            // its stream and retries by calling itself, repeating while that error recurs;
            // otherwise it returns the still empty buffer.
            Log.error(err.getMessage(), FlowName.HASH_CALCULATION, err, Hashes.class.getName());
            try {
                Thread.sleep(500);
            } catch (InterruptedException err2) {
                Log.error(err2.getMessage(), FlowName.HASH_CALCULATION, err2, Hashes.class.getName());
            }
            if (err.getMessage().toUpperCase().contains("EMFILE")) {
                if (fileInputStream != null) {
                    try {
                        // Closing here frees this descriptor before the recursive call opens a new
                        // one; the finally block then repeats the close on the already closed
                        // stream.
                        fileInputStream.close();
                    } catch (IOException err2) {
                        Log.error(err.getMessage(), FlowName.HASH_CALCULATION, err, Hashes.class.getName());
                    }
                }
                return calculateMD5(filepath);
            }
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException err) {
                }
            }
        }
        return buffer.toString();
    }

    /**
     * Returns "" for a null stream; otherwise reads it to the end in 128 KiB chunks and closes it
     * in finally whether or not hashing succeeds, so the caller gives up the stream. An I/O error
     * is logged and yields "".
     */
    public static String calculateMD5(InputStream inputStreamParam) {
        StringBuilder buffer = new StringBuilder();
        MessageDigest m = null;
        try {
            m = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException err) {
            Log.error("Hash Algo Not Found MD5", FlowName.HASH_CALCULATION, err, Hashes.class.getName());
            return buffer.toString();
        }
        if (inputStreamParam == null)
            return buffer.toString();
        final InputStream inputStream = inputStreamParam;
        byte[] buf = new byte[1024 * 128];
        int bytesRead = 0;
        try {
            while ((bytesRead = inputStream.read(buf, 0, buf.length)) != -1) {
                m.update(buf, 0, bytesRead);
            }
            byte[] hash = m.digest();
            for (byte b : hash) {
                buffer.append(Integer.toString((b & 0xff) + 0x100, 16).substring(1));
            }
        } catch (IOException err) {
            Log.error(err.getMessage(), FlowName.HASH_CALCULATION, err, Hashes.class.getName());
        } finally {
            try {
                inputStream.close();
            } catch (IOException err) {
            }
        }
        return buffer.toString();
    }

    public enum FileType {APK, DEX}

    public static final String CLASSES_DEX = "classes.dex";
}
