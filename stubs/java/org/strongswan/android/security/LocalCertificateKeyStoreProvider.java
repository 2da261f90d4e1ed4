/*
 * Stand-in for strongSwan's security provider (org.strongswan.android.security), whose source is
 * not in the tree: it registers under strongSwan's name and offers no key store, since the
 * native charon engine that would use it is out of reach here.
 */
package org.strongswan.android.security;

import java.security.Provider;

public class LocalCertificateKeyStoreProvider extends Provider {
    public LocalCertificateKeyStoreProvider() {
        super("LocalCertificateKeyStoreProvider", 1.0, "KeyStore provider for local certificates (stand-in)");
    }
}
