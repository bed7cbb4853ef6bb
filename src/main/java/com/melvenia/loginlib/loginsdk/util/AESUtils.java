/*
 * Encrypts and decrypts strings with AES and converts between bytes and hex text. cipher and
 * decipher derive a 128-bit key from a passphrase with PBKDF2-HMAC-SHA1, using the passphrase's
 * own bytes as the salt. They then run AES/ECB/PKCS5Padding: cipher returns uppercase hex, and
 * decipher takes hex and returns the decoded text. encrypt and decrypt wrap those two and turn any
 * exception into a null result. Encrypt instead uses a 16-character key's UTF-8 bytes directly as
 * the AES key and returns lowercase hex.
 */
package com.melvenia.loginlib.loginsdk.util;

import com.brinevik.core.security.pbe.PBKDF2WithHmacSHA1Provider;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 用于加密登陆的参数
 */
public class AESUtils {
    /**
     * Digit for each nibble value 0 to 15; appendHex indexes it, so toHex output is uppercase.
     */
    private final static String HEX = "0123456789ABCDEF";

    /**
     * Lowercase digit table, read only by Encrypt.
     */
    private final static String HEX2 = "0123456789abcdef";

    private static final String ALGORITHM = "PBKDF2WithHmacSHA1";
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";


    /**
     * The key is derived again on every call, so a given passphrase always maps to the same key;
     * plainText.getBytes() uses the platform default charset, which decipher's new String must
     * match.
     */
    public static String cipher(String passphrase, String plainText) throws  Exception{
        SecretKeyFactory factory = SecretKeyFactory.getInstance(ALGORITHM, new PBKDF2WithHmacSHA1Provider());
        // Iteration count 128 and key length 128 bits make key.getEncoded() 16 bytes, so AES-128
        // is used; decipher must keep the same parameters or earlier output cannot be decrypted.
        SecretKey key = factory.generateSecret(new PBEKeySpec(passphrase.toCharArray(), passphrase.getBytes(), 128, 128));

        SecretKeySpec keySpec = new SecretKeySpec(key.getEncoded(), TRANSFORMATION);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, keySpec);
        // PKCS5 padding rounds up to a multiple of 16 bytes, so a 5-byte plaintext becomes 16
        // bytes, or 32 hex characters, and a 16-byte plaintext becomes 32 bytes, or 64 characters.
        return toHex(cipher.doFinal(plainText.getBytes()));
    }

    /**
     * Despite its name, plainText is the hex ciphertext from cipher; a wrong passphrase or altered
     * input normally fails the padding check and throws.
     */
    public static String decipher(String passphrase, String plainText) throws  Exception{
        SecretKeyFactory factory = SecretKeyFactory.getInstance(ALGORITHM, new PBKDF2WithHmacSHA1Provider());
        SecretKey key = factory.generateSecret(new PBEKeySpec(passphrase.toCharArray(), passphrase.getBytes(), 128, 128));
        SecretKeySpec keySpec = new SecretKeySpec(key.getEncoded(), TRANSFORMATION);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, keySpec);
        return (new String(cipher.doFinal(toByte(plainText))));
    }
    /*
     * 加密
     */
    public static String encrypt(String passphrase, String plainText) {
        // Returns null rather than throwing; callers such as UserData test for null.
        String encryptText = null;
        try {
            encryptText = AESUtils.cipher(passphrase, plainText);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encryptText;
    }

    /**
     *  解密
     * @param passphrase
     * @param plainText
     * @return
     */
    public static String decrypt(String passphrase, String plainText) {
        // Null on any failure, including input that is not valid hex or a wrong passphrase.
        String decryptText = null;
        try {
            decryptText = AESUtils.decipher(passphrase, plainText);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decryptText;
    }
    /**
     * 将字符串转换为HEX格式的大写十六进制字符串
     *
     * @param txt
     * @return
     */
    public static String toHex(String txt) {
        // Converts the default-charset bytes of txt, so "A" gives "41".
        return toHex(txt.getBytes());
    }

    /**
     * 将十六进制字符串转换为字符串
     *
     * @param hex
     * @return
     */
    public static String fromHex(String hex) {
        // Inverse of toHex(String): hex pairs to bytes, decoded with the default charset.
        return new String(toByte(hex));
    }

    public static byte[] toByte(String hexString) {
        // Reads two characters per byte, so an odd trailing character is dropped; a non-hex pair
        // throws NumberFormatException.
        int len = hexString.length() / 2;
        byte[] result = new byte[len];
        // Integer.valueOf parses either case, and byteValue wraps values above 127, so "FF" gives
        // 255 and then byte -1.
        for (int i = 0; i < len; i++)
            result[i] = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2),
                    16).byteValue();
        return result;
    }

    public static String toHex(byte[] buf) {
        // A null array gives an empty string rather than an exception.
        if (buf == null)
            return "";
        StringBuffer result = new StringBuffer(2 * buf.length);
        for (int i = 0; i < buf.length; i++) {
            appendHex(result, buf[i]);
        }
        return result.toString();
    }

    private static void appendHex(StringBuffer sb, byte b) {
        // b >> 4 sign-extends negative bytes, so the 0x0f mask keeps only the high nibble; b = -1
        // gives index 15 twice, "FF".
        sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
    }


    /*
     * 加密
     */
    public static String Encrypt(String sKey, String sSrc) throws Exception {
        // Logs and returns null for a null key or one whose length is not 16 characters; no key
        // derivation is done, and the key's bytes are the AES key.
        if (sKey == null) {
            System.out.print("Key为空null");
            return null;
        }
        // 判断Key是否为16位
        if (sKey.length() != 16) {
            System.out.print("Key长度不是16位");
            return null;
        }
        // The length check counts chars, but the UTF-8 byte count sets the AES key size; only 16,
        // 24 or 32 bytes are accepted by Cipher.init.
        byte[] raw = sKey.getBytes("utf-8");
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");//"算法/模式/补码方式"
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        byte[] encrypted = cipher.doFinal(sSrc.getBytes("utf-8"));

        // 转为小写十六进制字符串
        if (encrypted == null)
            return "";
        StringBuffer result = new StringBuffer(2 * encrypted.length);
        for (int i = 0; i < encrypted.length; i++) {
            // Same nibble split as appendHex but drawn from HEX2, so the result is lowercase.
            result.append(HEX2.charAt((encrypted[i] >> 4) & 0x0f)).append(HEX2.charAt(encrypted[i] & 0x0f));
        }
        return result.toString();
    }


}
