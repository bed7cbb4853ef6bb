/*
 * Loads two PEM certificates from test resources and checks
 * CertHostnameVerifier.INSTANCE.matchesHost against them. Hosts and IP addresses covered by the
 * certificates' names must pass, and all others must fail.
 */
package app.ssl;

import org.junit.Test;

import java.io.InputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * CertHostnameVerifier.INSTANCE against two self-signed test certificates: one with DNS and IP
 * alternative names (and a CN that must then be ignored), one with a common name only.
 */
public class CertHostnameVerifierTest {

    private static X509Certificate load(String name) throws Exception {
        // The path is resolved from the classpath root, so the PEM files must sit under app/ssl
        // among the test resources.
        InputStream in = CertHostnameVerifierTest.class.getResourceAsStream("/app/ssl/" + name);
        try {
            return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
        } finally {
            in.close();
        }
    }

    @Test
    public void matchesAlternativeNamesAndCommonName() throws Exception {
        X509Certificate san = load("san.pem");
        CertHostnameVerifier verifier = CertHostnameVerifier.INSTANCE;
        assertTrue(verifier.matchesHost("www.example.com", san));
        // The test expects a wildcard to cover exactly one label. a.wild.example.com matches, but
        // a.b.wild.example.com in the next line must not.
        assertTrue(verifier.matchesHost("a.wild.example.com", san));
        assertFalse(verifier.matchesHost("a.b.wild.example.com", san));
        assertTrue(verifier.matchesHost("127.0.0.1", san));
        assertFalse(verifier.matchesHost("127.0.0.2", san));
        // When DNS names are present, the CN is not used as a fallback.
        assertFalse("the CN is not used beside DNS names", verifier.matchesHost("cn.example.com", san));

        X509Certificate cnOnly = load("cn-only.pem");
        // With no alternative names, the CN is the only name checked.
        assertTrue(verifier.matchesHost("cn.example.com", cnOnly));
        assertFalse(verifier.matchesHost("other.example.com", cnOnly));
    }
}
