/*
 * AES encryption keyed by the MD5 digest of a text key, with the ciphertext carried as uppercase
 * hex. encrypt and decrypt build their keys through secretKey, so both sides must use the same
 * text key. decryptPackage simply delegates to decrypt, while decryptSign computes an MD5 digest
 * and decrypts nothing.
 */
package com.cmcc.util;

import java.io.IOException;
import java.nio.charset.Charset;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 对称加解密：AES/ECB/PKCS5Padding，密钥为文本密钥 UTF-8 字节的 MD5（16 字节），密文为大写十六进制
 */
public final class CipherUtil {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    private CipherUtil() {
    }

    /**
     * @throws IOException 加密失败（密钥或算法不可用）
     */
    public static String encrypt(byte[] data, String key) throws IOException {
        if (data == null || key == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey(key));
            // HexUtil emits lowercase, so the result is uppercased here; decrypt accepts either
            // case.
            return HexUtil.toHex(cipher.doFinal(data)).toUpperCase();
        } catch (Exception e) {
            throw new IOException("encrypt failed", e);
        }
    }

    public static String encrypt(String text, String key) {
        try {
            // Errors from the byte overload are logged and become null, so a null result means
            // either null input or a failure.
            return text == null ? null : encrypt(text.getBytes(UTF_8), key);
        } catch (IOException e) {
            LogUtil.error(e.getLocalizedMessage(), e);
            return null;
        }
    }

    public static String decrypt(String hexCipher, String key) {
        if (hexCipher == null || key == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, secretKey(key));
            // Odd-length hex, a wrong key or bad padding all throw and are caught below, giving
            // null.
            return new String(cipher.doFinal(HexUtil.decode(hexCipher.toLowerCase())), UTF_8);
        } catch (Exception e) {
            LogUtil.error(e.getLocalizedMessage(), e);
            return null;
        }
    }

    /**
     * 服务端下发的 epackage：用调用方 appkey 加密的包名
     */
    public static String decryptPackage(String epackage, String appKey) {
        return decrypt(epackage, appKey);
    }

    /**
     * 把本地取得的应用签名（十六进制）换算成服务端下发 esign 的形式：MD5(签名十六进制 + appkey)，
     * 调用方与 esign 忽略大小写比较
     */
    public static String decryptSign(String signatureHex, String appKey) {
        if (signatureHex == null || appKey == null) {
            return null;
        }
        // The signature is lowercased before the app key is appended; for example, hex AB12 with
        // key k hashes the text ab12k.
        return SignUtils.md5Hex(signatureHex.toLowerCase() + appKey);
    }

    private static SecretKeySpec secretKey(String key) throws Exception {
        // The 16-byte MD5 digest yields a 128-bit AES key, whatever the length of the text key.
        byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(UTF_8));
        return new SecretKeySpec(digest, "AES");
    }
}
