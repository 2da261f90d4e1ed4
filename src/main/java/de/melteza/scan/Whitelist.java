/*
 * Loads a binary list of SHA-256 hashes into static lists, then removes scan results whose APK
 * file hash, classes.dex hash or signer certificate hash is on that list. readInWhitelist must run
 * first, because it fills the hash lists and resets the per-package cache. filterEndResult walks
 * each malware set and passes its entries to the per-package isWhitelisted. That method tries the
 * whole-file hash, then the dex hash, then the certificate hashes, and caches each package's entry
 * so a repeated name is not hashed again. All state is static and shared across calls, and a flag
 * set through setKeepWhitelisting can cut the walk short.
 */
package de.melteza.scan;

import com.android.apksig.ApkVerifier;

import de.melteza.crypto.Hashes;
import de.melteza.mobile.modularlog.api.Flow;
import de.melteza.mobile.modularlog.api.facade.Log;
import de.melteza.scan.progress.ProgressReporter;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class Whitelist {
  private static final int SIGNATURE_FORMAT = 1;
  private static final int HEADER_SIZE = 4;
  /**
   * Each record is a two-byte type field followed by a 32-byte SHA-256 digest; the header is two
   * shorts, four bytes.
   */
  private static final int ENTRY_SIZE = 34;
  private static final int WHITELIST_APKHASH_SHA256 = 1;
  private static final int WHITELIST_DEXHASH_SHA256 = 2;
  private static final int WHITELIST_CERTIFICATEHASH_SHA256 = 3;
  /**
   * Reason codes stored on an entry through setWhitelisted to tell which of the three checks
   * matched.
   */
  private static final Integer FILTERED_BY_APK = 1;
  private static final Integer FILTERED_BY_DEX = 2;
  private static final Integer FILTERED_BY_SIG = 3;

  private static int mSignatureFormat;
  private static int mSignatureVersion;
  /**
   * Keyed by package or file name; an entry is stored after its first check whether it matched or
   * not, so later lookups reuse the outcome.
   */
  private static HashMap<String, MalwareEntry> alreadyWhitelisted = new HashMap<>();

  /**
   * Indexed directly by the record type from the whitelist file (1 APK, 2 dex, 3 certificate);
   * index 0 holds no list.
   */
  private static LinkedList[] mHashes = {
      null /* no filter support */,
      new LinkedList(),  // APKHASH
      new LinkedList(),  // Dex hash
      new LinkedList()  // Certificate hash
  };

  /**
   * When false, filterEndResult stops processing any further malware sets.
   */
  private static boolean keepWhitelisting = true;

  private Whitelist() {
  }

  /**
   * The header is read into the first four bytes of the record buffer, which is then reused for
   * every 34-byte record.
   */
  static void readInWhitelist(InputStream inputStream) throws IOException {
    BufferedInputStream bufIn = new BufferedInputStream(inputStream);
    byte[] data = new byte[ENTRY_SIZE];
    int readen = bufIn.read(data, 0, HEADER_SIZE);
    if (readen != HEADER_SIZE) {
      throw new IOException("File not readable");
    }

    ByteBuffer bb = ByteBuffer.wrap(data);
    // ByteBuffer reads big-endian and the top bit is masked off, so header bytes 0x80 0x01 give 1.
    mSignatureFormat = bb.getShort() & 0x7fff;
    mSignatureVersion = bb.getShort() & 0x7fff;
    alreadyWhitelisted = new HashMap<String, MalwareEntry>();
    // A format above 1 is rejected after the cache is reset but before the hash lists are cleared.
    if (mSignatureFormat > SIGNATURE_FORMAT) {
      throw new IOException("Signature version not supported");
    }
    for (int i = 1; i < mHashes.length; i++) {
      mHashes[i].clear();
    }
    // The loop ends at end of stream or on any read shorter than 34 bytes, so a trailing partial
    // record is never stored.
    while ((readen = bufIn.read(data)) == ENTRY_SIZE) {
      bb = ByteBuffer.wrap(data);
      // remove first bit of byte. It contains an unknown information
      int type = bb.getShort() & 0x7fff;
      // Bytes 2 to 33 are the digest; hex-encoding it with the same toHex as the computed hashes
      // lets plain string comparison match them.
      byte[] hash = Arrays.copyOfRange(data, 2, ENTRY_SIZE);
      String hashString = Hashes.toHex(hash);
      mHashes[type].add(hashString);
    }
    return;
  }

  private static boolean isWhitelisted(int type, String hash) {
    return mHashes[type].contains(hash);
  }

  /**
   * Checks run from cheapest to costliest and return on the first match; every exit except a cache
   * hit stores the entry under the package name.
   */
  private static boolean isWhitelisted(String packageName, MalwareEntry entry) {
    MalwareEntry mcode = alreadyWhitelisted.get(packageName);
    // A cache hit copies the earlier entry's hash and filter reason onto this entry without
    // touching the file.
    if (mcode != null) { // don't recheck for same package name
      entry.setWhitelisted(mcode.getWoDHash(), mcode.isFilteredBy());
      return (mcode.isFiltered());
    }
    String apkPath = entry.getAbsoluteFilePath();
    if (apkPath == null) {
      alreadyWhitelisted.put(packageName, entry);
      return false;
    }

    byte[] apkFileHash = Hashes.calcSHA256Bytes(apkPath);
    String hash = Hashes.toHex(apkFileHash);
    if (apkFileHash != null) {
      // Each later step overwrites this hash, so an entry that matches nothing keeps the last hash
      // computed, a certificate hash if there was one.
      entry.setWoDHash(hash);
      if (isWhitelisted(WHITELIST_APKHASH_SHA256, hash)) {
        entry.setWhitelisted(hash, FILTERED_BY_APK);
        alreadyWhitelisted.put(packageName, entry);
        return true;
      }
    }

    // getDexHashForApk returns null when the file or its classes.dex is missing, and the dex check
    // is then skipped.
    byte[] dexHash = getDexHashForApk(apkPath);
    hash = Hashes.toHex(dexHash);
    if (dexHash != null) {
      entry.setWoDHash(hash);
      if (isWhitelisted(WHITELIST_DEXHASH_SHA256, hash)) {
        entry.setWhitelisted(hash, FILTERED_BY_DEX);
        alreadyWhitelisted.put(packageName, entry);
        return true;
      }
    }

    // ApkVerifier checks the APK's signature schemes; if verification throws, certificates are
    // read from the JAR entries instead.
    ApkVerifier verifier = new ApkVerifier.Builder(new File(apkPath)).build();
    Set<Certificate> certs = null;
    try {
      ApkVerifier.Result apkRes = verifier.verify();
      certs = new HashSet<>(apkRes.getSignerCertificates());
    } catch (Exception e) {
      certs = readCertificates(apkPath);
      Log.error(Flow.SCAN, Whitelist.class, e.getMessage());
    }
    if (certs != null) {
      // Set order is not defined, so when several certificates are listed, whichever is reached
      // first decides the recorded hash.
      for (Certificate cert : certs) {
        try {
          byte[] certHash = Hashes.calcSHA256Bytes(cert.getEncoded());
          hash = Hashes.toHex(certHash);
          entry.setWoDHash(hash);
          if (isWhitelisted(WHITELIST_CERTIFICATEHASH_SHA256, hash)) {
            entry.setWhitelisted(hash, FILTERED_BY_SIG);
            alreadyWhitelisted.put(packageName, entry);
            return true;
          }
        } catch (CertificateEncodingException e) {
          Log.error(Flow.SCAN, Whitelist.class, "Failed to read certificate for " + apkPath, e);
          continue;
        }
      }
    }

    alreadyWhitelisted.put(packageName, entry);
    return false;
  }

  /**
   * Only the primary classes.dex entry is hashed; a missing file, missing entry or IOException all
   * yield null.
   */
  private static byte[] getDexHashForApk(String apkPath) {
    ZipFile inputZip = null;
    InputStream inputStream = null;
    byte[] resultHash = null;
    try {
      if (new File(apkPath).exists()) {
        inputZip = new ZipFile(apkPath);
      } else {
        return resultHash;
      }
      ZipEntry targetEntry = inputZip.getEntry("classes.dex");
      if (targetEntry == null) {
        return resultHash;
      }

      inputStream = inputZip.getInputStream(targetEntry);
      resultHash = Hashes.calcSHA256Bytes(inputStream);

    } catch (IOException e) {
      Log.error(Flow.SCAN, Whitelist.class, "Failed to get dex hash for apk: " + apkPath, e);
    } finally {
      try {
        if (inputZip != null) {
          inputZip.close();
        }
        if (inputStream != null) {
          inputStream.close();
        }
      } catch (IOException e) {
        Log.error(Flow.SCAN, Whitelist.class, "Failed to close input stream after getting dex hash for apk.", e);
      }
    }

    return resultHash;
  }

  /**
   * Filters the endResult for all detections that are not known as malware anymore.
   *
   * @param endResult   the result of the scan
   * @param whitlisting whether the whitelisting is enabled or not
   * @return the resulting list of malware if wanted
   */
  static ArrayList<MalwareSet> filterEndResult(ArrayList<MalwareSet> endResult, boolean whitlisting, ProgressReporter reporter) {
    if (!whitlisting) { // just keep the end result as it is
      return endResult;
    }

    ArrayList<MalwareSet> correctedEndResult = new ArrayList<>();


    // The flag is tested before each set; once it is false, the remaining sets are left out of the
    // returned list rather than passed through.
    for (int i = 0; i < endResult.size() && keepWhitelisting == true; i++) {
      MalwareSet malwareSet = endResult.get(i);
      boolean toAdd = true;
      if (reporter != null) {
        // With 4 sets and i = 2, progress is 100 / 4 * 2 = 50.
        int progress = Math.round((100.0F / endResult.size()) * i);
        MalwareEntry entries = malwareSet.getMainEntry();
        String name = String.format("%1s (%2s)", entries.getMalwareName().getDetectionName(), entries.getMalwareName().getDetectionNameHash());
        reporter.reportScanProgress(progress, name,null);
      }
      for (MalwareEntry malwareEntry : malwareSet.getAll()) {
        if (correctedEndResult.contains(malwareSet)) {
          break;
        }
        // One whitelisted entry is enough to drop the whole set, and the main entry takes that
        // entry's hash and reason so the match is recorded on it.
        boolean isFiltered = isWhitelisted(malwareEntry.getPackageOrFileName(), malwareEntry);
        if (isFiltered) {
          malwareSet.getMainEntry().setWhitelisted(malwareEntry.getWoDHash(), malwareEntry.isFilteredBy());
          toAdd = false;
          break;
        }
      }
      if (toAdd) {
        correctedEndResult.add(malwareSet);
      }
    }

    return correctedEndResult;
  }

  /**
   * The whole entry must be read before getCertificates can return signers, so the stream is
   * drained into a scratch buffer first.
   */
  private static Set<Certificate> loadCertificatesFromEntry(JarFile jarFile, JarEntry je) {
    if (je == null) {
      return null;
    }
    try {
      final InputStream is = jarFile.getInputStream(je);
      try (is) {
        final byte[] buff = new byte[4096];
        //noinspection StatementWithEmptyBody
        while (is.read(buff, 0, buff.length) != -1) {
        }
        final Certificate[] certs = je.getCertificates();
        // je.getCertificates() is only guaranteed to return a value if we have
        // completely read the stream.
        if (certs == null) {
          return null;
        } else {
          return new HashSet<Certificate>(Arrays.asList(certs));
        }
      }
    } catch (Exception e) {
      // Any failure while reading the entry is logged and yields null, which the caller treats as
      // a package without certificates.
      Log.error(Flow.SCAN, Whitelist.class, "Exception reading " + je.getName() + " in "
          + jarFile.getName() + ": " + e.getMessage(), e);
    }
    return null;
  }

  /**
   * Every entry outside META-INF must be signed by exactly the same certificate set; a missing or
   * differing set at any entry makes the result null.
   */
  private static Set<Certificate> readCertificates(String path) {
    try (JarFile jarFile = new JarFile(path)) {
      Enumeration<JarEntry> entries = jarFile.entries();
      Set<Certificate> res = null;
      while (entries.hasMoreElements()) {
        final JarEntry je = entries.nextElement();
        // META-INF holds the signature files themselves, and directories carry no signed content,
        // so neither is compared.
        if (je.isDirectory() || je.getName().startsWith("META-INF/")) {
          continue;
        }
        final Set<Certificate> newCerts = loadCertificatesFromEntry(jarFile, je);
        if (newCerts == null) {
          Log.debug(Flow.SCAN, Whitelist.class,
              "Package has no certificates at entry " + je.getName() + "; ignoring!");
          return null;
        }
        if (res == null) {
          res = newCerts;
        } else if (res.size() != newCerts.size() || (!res.containsAll(newCerts))) {
          Log.debug(Flow.SCAN, Whitelist.class,
              "Package has mismatched certificates at entry "
                  + je.getName() + "; ignoring!");
          return null;
        }
      }
      // A JAR with no entries outside META-INF leaves res null, so no certificates are returned.
      return res;
    }catch (OutOfMemoryError ex) {
      // OutOfMemoryError is caught alongside ordinary exceptions and likewise ends in a null
      // result.
      Log.error(Flow.SCAN, Whitelist.class, "Exception reading oom" + path + "\n" +ex.getMessage(), ex);
    } catch (Exception e) {
      Log.error(Flow.SCAN, Whitelist.class, "Exception reading " + path + "\n" +e.getMessage(), e);
    }
    return null;
  }


  public static int getSigFormat() {
    return mSignatureFormat;
  }

  public static int getSigVersion() {
    return mSignatureVersion;
  }

  /**
   * The flag stays as set until this is called again; readInWhitelist does not reset it.
   */
  static void setKeepWhitelisting(boolean keepWhitelisting) {
    Log.debug(Flow.SCAN, Whitelist.class, "Whitelist is set to " + keepWhitelisting);
    Whitelist.keepWhitelisting = keepWhitelisting;
  }
}
