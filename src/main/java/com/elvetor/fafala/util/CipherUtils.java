package com.elvetor.fafala.util;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The protocol's encryption of the server's answers (AES with the key below, which the server
 * shares).
 */
public class CipherUtils {

    public static final String ALGORITHM = "AES/ECB/PKCS5Padding";
    public static final byte[] KEY = "fafala-answer-k1".getBytes();

    /**
     * @throws IllegalArgumentException when the bytes are not an answer encrypted with the key
     */
    public static byte[] decrypt(byte[] encrypted) {
        try {
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"));
            return cipher.doFinal(encrypted);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
