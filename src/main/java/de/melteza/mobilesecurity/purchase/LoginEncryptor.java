package de.melteza.mobilesecurity.purchase;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import de.melteza.um.utils.RC4Coding;

/**
 * Encrypts the account login for the shop page's URL: "email:customerId" coded with the update
 * manager's RC4 coding under its fixed key (which {@link RC4Coding#Decode(String)} reads back),
 * then URL-encoded so it can be appended to the page address as it is.
 */
public class LoginEncryptor {
    private static final int FIXED_KEY = 7777;

    public String getEncryptedLogin(String email, String customerId) {
        String encoded = new RC4Coding().Encode(email + ":" + customerId, FIXED_KEY);
        try {
            // UTF-8 is a charset every Java runtime supports, so this catch is not reached in
            // practice; it is rethrown unchecked.
            return URLEncoder.encode(encoded, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
