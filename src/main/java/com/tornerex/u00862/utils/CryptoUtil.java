/*
 * Encrypts text with PBEWithMD5AndDES under a constant password, salt and iteration count, and
 * returns the ciphertext as single-line Base64. With every input fixed, the same text always gives
 * the same output, which NetworkMgrTest relies on when it compares the sent phone value with
 * encryptoPBE of the same number.
 */
package com.tornerex.u00862.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

/**
 * 서버로 보내는 개인정보 암호화
 */
public class CryptoUtil {

    private static final String ALGORITHM = "PBEWithMD5AndDES";
    private static final char[] PASSWORD = "com.tornerex.u00862".toCharArray();
    private static final byte[] SALT = {0x08, 0x06, 0x02, 0x00, 0x01, 0x05, 0x01, 0x00};
    private static final int ITERATION = 20;

    /**
     * @return PBE 로 암호화한 text 의 Base64
     */
    public static String encryptoPBE(String text) {
        try {
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            // The key and parameter spec are rebuilt on every call; this algorithm needs an 8-byte
            // salt.
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance(ALGORITHM).generateSecret(new PBEKeySpec(PASSWORD)),
                    new PBEParameterSpec(SALT, ITERATION));
            // UTF-8 fixes the byte form of the text, and NO_WRAP keeps the Base64 on one line so
            // it fits in a request parameter.
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // Algorithm failures are rethrown unchecked, so callers handle no checked exception; a
            // null text fails earlier, at getBytes.
            throw new IllegalStateException(e);
        }
    }
}
