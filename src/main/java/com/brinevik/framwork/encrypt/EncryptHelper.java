/*
 * AES helper in ECB mode with PKCS5 padding whose 16-byte key is the MD5 digest of the key string.
 * encrypt turns UTF-8 text into unwrapped Base64, and decrypt reverses it. Both catch any
 * exception: encrypt then returns an empty string and decrypt returns null.
 */
package com.brinevik.framwork.encrypt;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加解密：密钥取钥匙串的MD5（16字节），密文以Base64（无换行）表示
 */
public class EncryptHelper {

    private static final String ALGORITHM = "AES/ECB/PKCS5Padding";

    private EncryptHelper() {
    }

    /**
     * 加密，text为null或失败时返回空串
     */
    public static String encrypt(String key, String text) {
        if (text == null) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey(key));
            return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 解密，失败时返回null
     */
    public static String decrypt(String key, String cipherText) {
        if (cipherText == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, secretKey(key));
            return new String(cipher.doFinal(Base64.decode(cipherText, Base64.NO_WRAP)), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    private static SecretKeySpec secretKey(String key) throws Exception {
        // MD5 yields 16 bytes, so a key string of any length gives an AES-128 key; a null key is
        // hashed as an empty string.
        byte[] digest = MessageDigest.getInstance("MD5").digest((key == null ? "" : key).getBytes("UTF-8"));
        return new SecretKeySpec(digest, "AES");
    }
}
