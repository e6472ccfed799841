/*
 * Encrypts strings to Base64 text and decrypts them back with AES, using a key derived from a
 * secret string. setSecret must run before encrypt or decrypt. Both methods rebuild the key from
 * keyBytes on every call, and a null keyBytes makes the SecretKeySpec constructor throw.
 */
package com.ZenvaLix;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class CryptoHelper {
    private static final byte[] SECRET_BYTES = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * Set only by setSecret. It holds the UTF-8 bytes of the md5 string and is used as the raw AES
     * key.
     */
    private byte[] keyBytes;

    public String decrypt(String cryptedText) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Key secretKey = this.buildKey();
        // With only the algorithm named, the provider's default mode and padding apply, so encrypt
        // and decrypt must keep asking for the same "AES" string to stay compatible.
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, secretKey);
        // Base64.decode throws IllegalArgumentException on malformed input, before the cipher
        // runs.
        byte[] decodedBytes = Base64.decode(cryptedText, Base64.DEFAULT);
        byte[] bytes = cipher.doFinal(decodedBytes);
        return new String(bytes);
    }

    public String encrypt(String plainText) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Key secretKey = this.buildKey();
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, secretKey);
        byte[] bytes = plainText.getBytes(Charset.forName("UTF-8"));
        byte[] encryptedBytes = cipher.doFinal(bytes);
        return Base64.encodeToString(encryptedBytes, Base64.DEFAULT);
    }

    private Key buildKey() {
        return new SecretKeySpec(this.keyBytes, "AES");
    }

    public void setSecret(String secret) {
        String md5 = AppSettings.md5(secret);
        // AES accepts 16, 24 or 32 byte keys; any other length makes cipher.init throw
        // InvalidKeyException in encrypt and decrypt.
        this.keyBytes = md5.getBytes(Charset.forName("UTF-8"));
    }
}
