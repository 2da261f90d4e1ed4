// Stand-in for the missing de.melteza.mobile.crypto.Crypto of the maker's crypto library. Its
// called members encrypt a value and encode it as text, and decode and decrypt such text. This
// stand-in encrypts with AES-256-GCM under a key of its own, which it keeps in the device's
// AndroidKeyStore as the encrypted preferences keep theirs (created through androidx.security's
// MasterKeys), so what the app stores it reads back. Text it did not encrypt (the strings the app
// hides in its resources, encrypted with the maker's key, which this build does not have) does not
// decrypt and gives null, as the callers expect of a failed decryption.
package de.melteza.mobile.crypto;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import androidx.security.crypto.MasterKeys;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

public final class Crypto {

    private static final String KEY_ALIAS = "de.melteza.mobile.crypto.Crypto";
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final int IV_LENGTH = 12;
    private static final int TAG_BITS = 128;

    private Crypto() {
    }

    /** The random IV, then the cipher text with its tag, as Base64 on one line. */
    public static String encryptAndEncode(String plain) {
        if (plain == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key());
            byte[] sealed = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            byte[] data = ByteBuffer.allocate(cipher.getIV().length + sealed.length)
                    .put(cipher.getIV()).put(sealed).array();
            return Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (GeneralSecurityException | IOException e) {
            throw new IllegalStateException("Value could not be encrypted", e);
        }
    }

    /** The plain text, or null when the text was not encrypted with this stand-in's key. */
    public static String decodeAndDecrypt(String encoded) {
        if (encoded == null || encoded.isEmpty()) {
            return encoded;
        }
        try {
            byte[] data = Base64.decode(encoded, Base64.DEFAULT);
            if (data.length <= IV_LENGTH) {
                return null;
            }
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key(), new GCMParameterSpec(TAG_BITS, data, 0, IV_LENGTH));
            return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException | GeneralSecurityException | IOException e) {
            return null;
        }
    }

    private static SecretKey key() throws GeneralSecurityException, IOException {
        String alias = MasterKeys.getOrCreate(new KeyGenParameterSpec.Builder(KEY_ALIAS,
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .setKeySize(256)
                .build());
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        return (SecretKey) keyStore.getKey(alias, null);
    }
}
