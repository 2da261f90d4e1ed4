/*
 * Serves X.509 certificates from the app's bundled "certs" asset folder as a read-only store.
 * Aliases take the form "local:" followed by the part of the file name after "certificate-".
 * Lookups accept only "local:" followed by 40 characters from 0-9 and a-f, then map the alias back
 * to an asset path. addCertificate always returns false and deleteCertificate does nothing. Errors
 * are printed and turned into null, false or a partial list rather than thrown.
 */
package org.strongswan.android.security;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.regex.Pattern;

import org.strongswan.android.logic.StrongSwanApplication;
import org.strongswan.android.utils.Utils;

public class AssertsCertificateStore {
    private static final String CERTS_FOLDER = "certs";
    private static final String FILE_PREFIX = "certificate-";
    private static final String ALIAS_PREFIX = "local:";
    private static final Pattern ALIAS_PATTERN = Pattern.compile("^" + ALIAS_PREFIX + "[0-9a-f]{40}$");

    /**
     * Hex-encodes the SHA-1 digest of the encoded public key; the 20 digest bytes give 40 hex
     * characters. Returns null if SHA-1 is unavailable.
     */
    private String getKeyId(Certificate certificate) {
        MessageDigest md;
        String keyId = null;

        try {
            md = MessageDigest.getInstance("SHA1");
            keyId = Utils.bytesToHex(md.digest(certificate.getPublicKey().getEncoded()));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return keyId;
    }

    public boolean addCertificate(Certificate certificate) {
        return false;
    }

    public ArrayList<String> aliases() {
        ArrayList<String> aliases = new ArrayList<String>();

        try {
            // If listing throws, the catch below returns whatever aliases were collected so far.
            for (String filename : StrongSwanApplication.getContext().getAssets().list(CERTS_FOLDER)) {
                if (filename.startsWith(FILE_PREFIX)) {
                    // For example, the file "certificate-ab12" yields the alias "local:ab12".
                    aliases.add(ALIAS_PREFIX + filename.substring(FILE_PREFIX.length()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return aliases;
    }

    public boolean containsAlias(String alias) {
        // Presence is decided by getCreationDate, which returns non-null only when the matching
        // asset file exists.
        return getCreationDate(alias) != null;
    }

    public void deleteCertificate(String alias) { }

    public X509Certificate getCertificate(String alias) {
        X509Certificate certificate = null;

        // Checking the pattern before building a path restricts the asset name to the fixed hex
        // form.
        if (!ALIAS_PATTERN.matcher(alias).matches()) {
            return certificate;
        }
        alias = alias.substring(ALIAS_PREFIX.length());

        try {
            InputStream certIS = StrongSwanApplication.getContext().getAssets().open(CERTS_FOLDER + "/" + FILE_PREFIX + alias);
            try {
                try {
                    CertificateFactory cf = CertificateFactory.getInstance("X.509");
                    // If parsing fails, null is returned; the finally block closes the stream
                    // either way.
                    certificate = (X509Certificate) cf.generateCertificate(certIS);
                } catch (CertificateException e) {
                    e.printStackTrace();
                }
            } finally {
                try {
                    certIS.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e1) {
            // Also catches failure to open the asset, such as a missing file.
            e1.printStackTrace();
        }

        return certificate;
    }

    public String getCertificateAlias(Certificate certificate) {
        String alias = getKeyId(certificate);

        if (alias != null) {
            // Uses the same prefix as aliases(), so an asset named "certificate-" plus a key ID
            // matches the alias computed here.
            return ALIAS_PREFIX + alias;
        } else {
            return null;
        }
    }

    public Date getCreationDate(String alias) {
        Date creationDate = null;

        if (!ALIAS_PATTERN.matcher(alias).matches()) {
            return creationDate;
        }
        alias = alias.substring(ALIAS_PREFIX.length());

        try {
            if (Arrays.asList(StrongSwanApplication.getContext().getResources().getAssets().list(CERTS_FOLDER)).contains(FILE_PREFIX + alias)) {
                // Only existence is tested; the current time acts as a non-null marker, not a real
                // creation date.
                creationDate = new Date();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return creationDate;
    }
}
