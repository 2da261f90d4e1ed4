/*
 * Stand-in for strongSwan's TrustedCertificateManager (org.strongswan.android.logic), whose source
 * is not in the tree: load() reads the CA certificates the app ships in its assets (through the
 * tree's AssertsCertificateStore) and keeps them by alias.
 */
package org.strongswan.android.logic;

import org.strongswan.android.security.AssertsCertificateStore;

import java.security.cert.X509Certificate;
import java.util.Hashtable;

public class TrustedCertificateManager {
    private static TrustedCertificateManager instance;
    private Hashtable<String, X509Certificate> certificates = new Hashtable<>();

    public static synchronized TrustedCertificateManager getInstance() {
        if (instance == null) {
            instance = new TrustedCertificateManager();
        }
        return instance;
    }

    public synchronized TrustedCertificateManager load() {
        Hashtable<String, X509Certificate> loaded = new Hashtable<>();
        AssertsCertificateStore store = new AssertsCertificateStore();
        for (String alias : store.aliases()) {
            X509Certificate certificate = store.getCertificate(alias);
            if (certificate != null) {
                loaded.put(alias, certificate);
            }
        }
        certificates = loaded;
        return this;
    }

    public synchronized Hashtable<String, X509Certificate> getAllCACertificates() {
        return new Hashtable<>(certificates);
    }
}
