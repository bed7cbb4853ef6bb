package com.brinevik.core.security.pbe;

import java.io.UnsupportedEncodingException;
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
 * 提供PBKDF2WithHmacSHA1密钥派生算法（RFC 2898），不依赖系统自带的实现，
 * 用法：SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1", new PBKDF2WithHmacSHA1Provider())
 */
public class PBKDF2WithHmacSHA1Provider extends Provider {
    private static final long serialVersionUID = 1L;

    public static final String NAME = "PBKDF2WithHmacSHA1Provider";
    public static final String ALGORITHM = "PBKDF2WithHmacSHA1";

    @SuppressWarnings("deprecation")
    public PBKDF2WithHmacSHA1Provider() {
        super(NAME, 1.0, "PBKDF2WithHmacSHA1 SecretKeyFactory");
        put("SecretKeyFactory." + ALGORITHM, KeyFactorySpi.class.getName());
    }

    /**
     * The SecretKeyFactory engine. The password is taken as UTF-8 bytes, and the derived key is
     * returned as a raw SecretKeySpec whose getEncoded() gives the derived bytes.
     */
    public static class KeyFactorySpi extends SecretKeyFactorySpi {

        public KeyFactorySpi() {
        }

        @Override
        protected SecretKey engineGenerateSecret(KeySpec keySpec) throws InvalidKeySpecException {
            if (!(keySpec instanceof PBEKeySpec)) {
                throw new InvalidKeySpecException("PBEKeySpec required");
            }
            PBEKeySpec spec = (PBEKeySpec) keySpec;
            if (spec.getPassword() == null || spec.getSalt() == null) {
                throw new InvalidKeySpecException("password and salt required");
            }
            if (spec.getIterationCount() <= 0 || spec.getKeyLength() <= 0 || spec.getKeyLength() % 8 != 0) {
                throw new InvalidKeySpecException("invalid iteration count or key length");
            }
            try {
                byte[] password = new String(spec.getPassword()).getBytes("UTF-8");
                byte[] derived = derive(password, spec.getSalt(), spec.getIterationCount(),
                        spec.getKeyLength() / 8);
                return new SecretKeySpec(derived, ALGORITHM);
            } catch (UnsupportedEncodingException e) {
                throw new InvalidKeySpecException(e);
            } catch (Exception e) {
                throw new InvalidKeySpecException(e.getMessage());
            }
        }

        @Override
        protected KeySpec engineGetKeySpec(SecretKey key, Class<?> keySpec) throws InvalidKeySpecException {
            throw new InvalidKeySpecException("a derived key cannot be turned back into a PBEKeySpec");
        }

        @Override
        protected SecretKey engineTranslateKey(SecretKey key) throws InvalidKeyException {
            if (key == null || key.getEncoded() == null) {
                throw new InvalidKeyException("key has no encoding");
            }
            return new SecretKeySpec(key.getEncoded(), ALGORITHM);
        }
    }

    /**
     * PBKDF2 (RFC 2898 section 5.2) with HMAC-SHA1 as the pseudo-random function:
     * T_i = F(P, S, c, i), F = U_1 xor U_2 xor ... xor U_c, U_1 = PRF(P, S || INT(i)),
     * U_j = PRF(P, U_{j-1}); the key is the first keyLength bytes of T_1 || T_2 || ...
     */
    public static byte[] derive(byte[] password, byte[] salt, int iterations, int keyLength) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        // An empty password is not a valid HMAC key for SecretKeySpec; one zero byte is the same
        // HMAC key, as HMAC pads keys with zeros.
        mac.init(new SecretKeySpec(password.length == 0 ? new byte[1] : password, "HmacSHA1"));
        int hashLength = mac.getMacLength();
        int blocks = (keyLength + hashLength - 1) / hashLength;
        byte[] result = new byte[keyLength];
        byte[] block = new byte[salt.length + 4];
        System.arraycopy(salt, 0, block, 0, salt.length);
        for (int i = 1; i <= blocks; i++) {
            block[salt.length] = (byte) (i >>> 24);
            block[salt.length + 1] = (byte) (i >>> 16);
            block[salt.length + 2] = (byte) (i >>> 8);
            block[salt.length + 3] = (byte) i;
            byte[] u = mac.doFinal(block);
            byte[] t = u.clone();
            for (int j = 1; j < iterations; j++) {
                u = mac.doFinal(u);
                for (int k = 0; k < t.length; k++) {
                    t[k] ^= u[k];
                }
            }
            int offset = (i - 1) * hashLength;
            System.arraycopy(t, 0, result, offset, Math.min(hashLength, keyLength - offset));
        }
        return result;
    }
}
