/*
 * Decides whether a TLS peer's leaf certificate names the host being contacted. verify takes the
 * first peer certificate and passes it to matchesHost, which sends IP literals to comparison with
 * IP-address subject alternative names and other hosts to DNS matching. DNS matching tries every
 * DNS alternative name and reads the subject common name only when there are none; both routes end
 * in matchDomainName, which permits one wildcard as the whole leading label.
 */
package app.ssl;

import app.net.IpAddresses;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;
import javax.security.auth.x500.X500Principal;

/**
 * Verifies the hostname matches what's in the server's SSL certificate.
 */
public final class CertHostnameVerifier implements HostnameVerifier {
    public static final CertHostnameVerifier INSTANCE = new CertHostnameVerifier();

    // Subject alternative name types (GeneralName tags)
    private static final int ALT_DNS_NAME = 2;
    private static final int ALT_IPA_NAME = 7;

    private CertHostnameVerifier() {
    }

    @Override
    public boolean verify(String host, SSLSession session) {
        try {
            // Index 0 is the peer's own certificate; any SSLException from getPeerCertificates,
            // including an unverified peer, yields false instead of propagating.
            X509Certificate certificate = (X509Certificate) session.getPeerCertificates()[0];
            return matchesHost(host, certificate);
        } catch (SSLException e) {
            return false;
        }
    }

    public boolean matchesHost(String host, X509Certificate certificate) {
        return IpAddresses.isIpAddress(host)
                ? matchesIpAddress(host, certificate)
                : matchesDnsName(host, certificate);
    }

    private boolean matchesIpAddress(String ipAddress, X509Certificate certificate) {
        // IP literals are compared only with IP-address alternative names, never the common name;
        // the comparison ignores case, so hex digits in an IPv6 literal match either way.
        List<String> ipAddresses = getAltNamesOfType(certificate, ALT_IPA_NAME);
        for (int i = 0, size = ipAddresses.size(); i < size; ++i) {
            if (ipAddress.equalsIgnoreCase(ipAddresses.get(i))) {
                return true;
            }
        }
        return false;
    }

    private boolean matchesDnsName(String hostName, X509Certificate certificate) {
        // A fixed locale keeps lowercasing stable under locales with special case rules;
        // matchDomainName lowercases the pattern the same way.
        hostName = hostName.toLowerCase(Locale.US);
        boolean hasDns = false;
        List<String> dnsNames = getAltNamesOfType(certificate, ALT_DNS_NAME);
        for (int i = 0, size = dnsNames.size(); i < size; ++i) {
            hasDns = true;
            if (matchDomainName(hostName, dnsNames.get(i))) {
                return true;
            }
        }
        // The common name counts only when no DNS alternative name exists; a certificate listing
        // DNS names, none matching, is rejected even if its CN matches.
        if (!hasDns) {
            X500Principal x500Principal = certificate.getSubjectX500Principal();
            String commonName = new X500NameParser(x500Principal).findAttribute("cn");
            if (commonName != null) {
                if (matchDomainName(hostName, commonName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns a list of the certificate's subject alternative names.
     */
    public static List<String> getSubjectAltNames(X509Certificate certificate) {
        List<String> altIpaNames = getAltNamesOfType(certificate, ALT_IPA_NAME);
        List<String> altDnsNames = getAltNamesOfType(certificate, ALT_DNS_NAME);
        List<String> result = new ArrayList<String>(altIpaNames.size() + altDnsNames.size());
        result.addAll(altIpaNames);
        result.addAll(altDnsNames);
        return result;
    }

    private static List<String> getAltNamesOfType(X509Certificate certificate, int type) {
        List<String> result = new ArrayList<String>();
        try {
            Collection<?> subjectAltNames = certificate.getSubjectAlternativeNames();
            if (subjectAltNames == null) {
                return Collections.emptyList();
            }
            for (Object subjectAltName : subjectAltNames) {
                // Each entry is a list whose element 0 is the Integer name tag and element 1 the
                // value, a String for the DNS and IP tags; short or null entries are skipped.
                List<?> altName = (List<?>) subjectAltName;
                if (altName == null || altName.size() < 2) {
                    continue;
                }
                Integer altNameType = (Integer) (altName.get(0));
                if (altNameType == null || altNameType != type) {
                    continue;
                }
                String altNameValue = (String) altName.get(1);
                if (altNameValue != null) {
                    result.add(altNameValue);
                }
            }
            return result;
        } catch (CertificateParsingException e) {
            return Collections.emptyList();
        }
    }

    /**
     * Returns true if the {@code host} matches the {@code pattern}.
     */
    private boolean matchDomainName(String host, String pattern) {
        if (host == null || host.length() == 0 || host.startsWith(".") || host.endsWith("..")) {
            return false;
        }
        if (pattern == null || pattern.length() == 0 || pattern.startsWith(".")
                || pattern.endsWith("..")) {
            return false;
        }
        // Both sides get a trailing dot so a host written without the final dot still equals a
        // pattern written with it.
        if (!host.endsWith(".")) {
            host += '.';
        }
        if (!pattern.endsWith(".")) {
            pattern += '.';
        }
        pattern = pattern.toLowerCase(Locale.US);
        if (!pattern.contains("*")) {
            return host.equals(pattern);
        }
        // Only one wildcard is accepted, and only as the whole first label: *.example.com passes,
        // while w*.example.com or *.*.com return false.
        if (!pattern.startsWith("*.") || pattern.indexOf('*', 1) != -1) {
            return false;
        }
        // Example: host example.com. (12 chars) against *.example.com. (14 chars) fails here, so
        // the wildcard never matches the bare parent domain.
        if (host.length() < pattern.length()) {
            return false;
        }
        if ("*.".equals(pattern)) {
            return false;
        }
        String suffix = pattern.substring(1);
        if (!host.endsWith(suffix)) {
            return false;
        }
        int suffixStartIndexInHost = host.length() - suffix.length();
        if (suffixStartIndexInHost > 0 && host.lastIndexOf('.', suffixStartIndexInHost - 1) != -1) {
            return false;
        }

        return true;
    }
}
