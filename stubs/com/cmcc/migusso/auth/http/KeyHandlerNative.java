// Stand-in for com.cmcc.migusso.auth.http.KeyHandlerNative, the JNI key store of the sign-in SDK;
// its native library is not in the tree and no registry serves it. Written from its callers
// (LoginCommandThread, RsaUtil and the login requests); it keeps the session keys in files under the
// folder given to init, one file per passid plus one name file per user name that points at it.
//
// What the sign-in server stand-in must do so that a login is accepted here:
//   ks  = lower-case hex SHA-256 of UTF-8 "<ha1>:<nonce>:<cnonce>" (logins with a password, where
//         ha1 is the value the request computes), or of "<nonce>:<cnonce>" (the others);
//   mac = lower-case hex HMAC-SHA256, key the UTF-8 bytes of ks, over the WWW-Authenticate header
//         value exactly as sent, which must hold passid and should hold username (also msisdn
//         and email, when the user has them) as name="value" elements.
// A token for an app is then the lower-case hex HMAC-SHA256, key ks, of "<btid>:<appKey>:<sqn>".
// The requests sign with the client key that a(1)..a(13) hand out (PKCS#8, Base64 in 13 parts);
// its public half is stubs/native/client_public_key.pem.
package com.cmcc.migusso.auth.http;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Properties;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class KeyHandlerNative {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /** 客户端私钥（PKCS#8, Base64），分 13 段 */
    private static final String[] CLIENT_PRIVATE_KEY = {
            "MIICdQIBADANBgkqhkiG9w0BAQEFAASCAl8wggJbAgEAAoGBALjXGfHCzJPyvDRxo",
            "0sRDbWgGrsOi79C9pGxLU41sSgvU0XOJ21tMKFGU+OTk0u4qa1Vjy03Frd9N8xp0N",
            "j2XiA5vfzEtdN5HaQgdEY7b04jusWO+Og5UAtNThxwbL8N9kLcZAZyP1N5mgENHW3",
            "99FCX+MdEDS5LJyDnMNhrPEHfAgMBAAECgYB2p246KchVuN5j9AbU60+Xpf1C0uWW",
            "k4/gmpHwwLrGhwq3pszci9lJzfGQB23oj9QsNt5AMjrc8v7cs5ijjhOBGKwWV8qy7",
            "p/TY7OPjbsrXesdOjuwV3B1Rc0AHpRO91OwZAC8WRJqum+eWivNmGc/UvMdJTkrXN",
            "vHbgvbw2cdUQJBAOTahAtW8hyiL+ZLp4IxPjgPz2XINV5K3k2UFEOi4D2TU5FthOs",
            "wcsyTOa7VVSbLZD+sk+ivyspzcwZqtllOJi0CQQDOxA3bvr2SpawdluYOsnahYMb7",
            "JRKXckoViLTlmj0vFCinHvUiJoBOnsR8OCfO/RBCCSRsCTptnLAeT49gAju7AkAeE",
            "cQVxVfMgVbv2HLq/VNihFlI01SHziiFYvaCqIz0Kj5ptk0npdb/oDyNB0TH8yN55l",
            "AM28Q2c5LiffT1qPoFAkB+W9woRcnuu+aScqyHoNLUzqLryn0xJnxV6qS6iGcJxWU",
            "OtOGUDDlvUqG7VEonugncgV/L0lvtrssGyxJQ1yyPAkAWgqfEvGfGvhTN0mTpjBvI",
            "0/wa3L/l53a0QDf1r/zE/uwKlwRxJBWIK0SXidzqv54t9LXv9SZVxdTuPNdAx857"
    };

    /** The user names a login reply names in its WWW-Authenticate header. */
    private static final String[] NAME_ELEMENTS = {"username", "msisdn", "email"};

    private static File keyDirectory;

    private KeyHandlerNative() {
    }

    /**
     * Sets the folder of the key store and makes it.
     */
    public static synchronized void init(String path) {
        keyDirectory = new File(path);
        keyDirectory.mkdirs();
    }

    /**
     * Part {@code index} (1 to 13) of the client private key; null for any other index.
     */
    public static String a(int index) {
        if (index < 1 || index > CLIENT_PRIVATE_KEY.length) {
            return null;
        }
        return CLIENT_PRIVATE_KEY[index - 1];
    }

    /**
     * Checks the mac of a login reply made with a password hash (ha1); when it matches, the session
     * key is stored for the passid and the user names in the header.
     */
    public static boolean a(String passid, String ha1, String nonce, String cnonce, long lifetime,
            String btid, long sqn, String authHeaderValue, String mac) {
        if (ha1 == null || nonce == null || cnonce == null) {
            return false;
        }
        return validateAndStore(passid, ha1 + ":" + nonce + ":" + cnonce, lifetime, btid, sqn,
                authHeaderValue, mac);
    }

    /**
     * Checks the mac of a login reply made without a password hash (the SMS handshake, where the
     * random number stands in the place of the client nonce).
     */
    public static boolean a(String passid, String nonce, String cnonce, long lifetime, String btid,
            long sqn, String authHeaderValue, String mac) {
        if (nonce == null || cnonce == null) {
            return false;
        }
        return validateAndStore(passid, nonce + ":" + cnonce, lifetime, btid, sqn, authHeaderValue,
                mac);
    }

    /** The same check as {@link #a(String, String, String, String, long, String, long, String, String)}. */
    public static boolean b(String passid, String ha1, String nonce, String cnonce, long lifetime,
            String btid, long sqn, String authHeaderValue, String mac) {
        return a(passid, ha1, nonce, cnonce, lifetime, btid, sqn, authHeaderValue, mac);
    }

    /** The same check as {@link #a(String, String, String, long, String, long, String, String)}. */
    public static boolean b(String passid, String nonce, String cnonce, long lifetime, String btid,
            long sqn, String authHeaderValue, String mac) {
        return a(passid, nonce, cnonce, lifetime, btid, sqn, authHeaderValue, mac);
    }

    /**
     * The token of {@code username} for the app with {@code appKey} at sequence number sqn; null
     * when no live key is stored for that user.
     */
    public static synchronized String deriveKey(Context context, String username, String appKey,
            long sqn) {
        if (isEmpty(username) || appKey == null) {
            return null;
        }
        if (keyDirectory == null && context != null) {
            init(context.getFilesDir().getPath() + "/ks");
        }
        Properties key = readKey(username);
        if (key == null) {
            return null;
        }
        long expiry = Long.parseLong(key.getProperty("expiry", "0"));
        if (expiry > 0 && System.currentTimeMillis() > expiry) {
            return null;
        }
        return hmacHex(key.getProperty("ks"), key.getProperty("btid", "") + ":" + appKey + ":" + sqn);
    }

    /**
     * Forgets {@code name}: a passid loses its key, a user name its pointer to a key.
     */
    public static synchronized void clearKey(String name) {
        if (isEmpty(name) || keyDirectory == null) {
            return;
        }
        new File(keyDirectory, fileName("key", name)).delete();
        new File(keyDirectory, fileName("name", name)).delete();
    }

    private static synchronized boolean validateAndStore(String passid, String secret,
            long lifetime, String btid, long sqn, String authHeaderValue, String mac) {
        if (isEmpty(passid) || isEmpty(mac) || authHeaderValue == null) {
            return false;
        }
        String ks = sha256Hex(secret);
        String expected = hmacHex(ks, authHeaderValue);
        if (!MessageDigest.isEqual(expected.getBytes(UTF_8), mac.toLowerCase().getBytes(UTF_8))) {
            return false;
        }
        if (keyDirectory == null) {
            return true;
        }
        Properties key = new Properties();
        key.setProperty("ks", ks);
        key.setProperty("btid", btid == null ? "" : btid);
        key.setProperty("sqn", String.valueOf(sqn));
        key.setProperty("expiry", String.valueOf(lifetime > 0
                ? System.currentTimeMillis() + lifetime * 1000L : 0L));
        if (!write(new File(keyDirectory, fileName("key", passid)), key)) {
            return false;
        }
        for (String element : NAME_ELEMENTS) {
            String name = headerElement(authHeaderValue, element);
            if (!isEmpty(name) && !"null".equalsIgnoreCase(name)) {
                Properties pointer = new Properties();
                pointer.setProperty("passid", passid);
                write(new File(keyDirectory, fileName("name", name)), pointer);
            }
        }
        return true;
    }

    /** The key stored for a user name, or for a passid given directly. */
    private static Properties readKey(String name) {
        if (keyDirectory == null) {
            return null;
        }
        Properties pointer = read(new File(keyDirectory, fileName("name", name)));
        String passid = pointer == null ? name : pointer.getProperty("passid", name);
        Properties key = read(new File(keyDirectory, fileName("key", passid)));
        return key == null || key.getProperty("ks") == null ? null : key;
    }

    /** The value of element {@code name} of a header like {@code Digest a="1",b=2}; null if absent. */
    private static String headerElement(String header, String name) {
        for (String part : header.split(",")) {
            int equals = part.indexOf('=');
            if (equals < 0) {
                continue;
            }
            String key = part.substring(0, equals).trim();
            key = key.substring(key.lastIndexOf(' ') + 1);
            if (key.equals(name)) {
                String value = part.substring(equals + 1).trim();
                if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                    value = value.substring(1, value.length() - 1);
                }
                return value;
            }
        }
        return null;
    }

    private static String fileName(String kind, String name) {
        return kind + "_" + sha256Hex(name);
    }

    private static Properties read(File file) {
        if (!file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            Properties properties = new Properties();
            properties.load(in);
            return properties;
        } catch (IOException e) {
            return null;
        } finally {
            close(in);
        }
    }

    private static boolean write(File file, Properties properties) {
        OutputStream out = null;
        try {
            file.getParentFile().mkdirs();
            out = new FileOutputStream(file);
            properties.store(out, null);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            close(out);
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }

    private static String sha256Hex(String text) {
        try {
            return hex(MessageDigest.getInstance("SHA-256").digest(text.getBytes(UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hmacHex(String key, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(UTF_8), "HmacSHA256"));
            return hex(mac.doFinal(text.getBytes(UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            builder.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return builder.toString();
    }

    private static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
