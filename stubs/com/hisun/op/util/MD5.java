// Stand-in for the Hisun "op" client library's MD5 helper (com.hisun.op.util.MD5), which no
// registry serves. Only the members the login SDK calls.
package com.hisun.op.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

    private static final MD5 INSTANCE = new MD5();
    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    private MD5() {
    }

    public static MD5 getInstance() {
        return INSTANCE;
    }

    /** MD5 of the UTF-8 bytes of the text, as 32 lowercase hex digits. */
    public String getMD532(String text) {
        try {
            byte[] md = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            char[] out = new char[md.length * 2];
            for (int i = 0; i < md.length; i++) {
                out[2 * i] = HEX_DIGITS[(md[i] >>> 4) & 0x0f];
                out[2 * i + 1] = HEX_DIGITS[md[i] & 0x0f];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
