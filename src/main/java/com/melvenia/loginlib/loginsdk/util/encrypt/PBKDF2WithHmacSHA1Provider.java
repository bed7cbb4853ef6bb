package com.melvenia.loginlib.loginsdk.util.encrypt;

import java.security.InvalidKeyException;
import java.security.Provider;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactorySpi;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 提供 PBKDF2WithHmacSHA1 的 SecretKeyFactory，使各系统版本上派生出的密钥一致
 * （密码按 UTF-8 字节参与 HMAC）
 */
public class PBKDF2WithHmacSHA1Provider extends Provider {

    public PBKDF2WithHmacSHA1Provider() {
        super("PBKDF2WithHmacSHA1Provider", 1.0, "PBKDF2WithHmacSHA1 key factory");
        put("SecretKeyFactory.PBKDF2WithHmacSHA1", Factory.class.getName());
    }

    public static final class Factory extends SecretKeyFactorySpi {

        @Override
        protected SecretKey engineGenerateSecret(KeySpec keySpec) throws InvalidKeySpecException {
            if (!(keySpec instanceof PBEKeySpec)) {
                throw new InvalidKeySpecException("PBEKeySpec required");
            }
            PBEKeySpec spec = (PBEKeySpec) keySpec;
            try {
                byte[] password = new String(spec.getPassword()).getBytes("UTF-8");
                byte[] key = derive(password, spec.getSalt(), spec.getIterationCount(), spec.getKeyLength() / 8);
                return new SecretKeySpec(key, "PBKDF2WithHmacSHA1");
            } catch (Exception e) {
                throw new InvalidKeySpecException(e);
            }
        }

        @Override
        protected KeySpec engineGetKeySpec(SecretKey key, Class keySpec) throws InvalidKeySpecException {
            throw new InvalidKeySpecException("not supported");
        }

        @Override
        protected SecretKey engineTranslateKey(SecretKey key) throws InvalidKeyException {
            return key;
        }

        /** RFC 2898 PBKDF2 with HMAC-SHA1 */
        static byte[] derive(byte[] password, byte[] salt, int iterations, int length) throws Exception {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(password.length == 0 ? new byte[1] : password, "HmacSHA1"));
            int hLen = mac.getMacLength();
            int blocks = (length + hLen - 1) / hLen;
            byte[] out = new byte[length];
            int offset = 0;
            for (int i = 1; i <= blocks; i++) {
                mac.update(salt);
                mac.update(new byte[]{(byte) (i >>> 24), (byte) (i >>> 16), (byte) (i >>> 8), (byte) i});
                byte[] u = mac.doFinal();
                byte[] t = u.clone();
                for (int c = 1; c < iterations; c++) {
                    u = mac.doFinal(u);
                    for (int j = 0; j < t.length; j++) {
                        t[j] ^= u[j];
                    }
                }
                int n = Math.min(hLen, length - offset);
                System.arraycopy(t, 0, out, offset, n);
                offset += n;
            }
            return out;
        }
    }
}
