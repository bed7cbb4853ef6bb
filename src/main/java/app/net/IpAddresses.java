/*
 * Dispatches on the string's shape: brackets force the IPv6 check, otherwise any colon picks IPv6
 * and anything else IPv4. The IPv6 check reuses the IPv4 one for a dotted tail, and null or empty
 * input gives false.
 */
package app.net;

/**
 * Tells IP address literals from host names.
 */
public final class IpAddresses {

    private IpAddresses() {
    }

    /**
     * True for an IPv4 dotted quad (four decimal parts 0-255) or an IPv6 literal (hex groups with
     * colons, optionally in brackets, with "::" at most once and an IPv4 tail allowed).
     */
    public static boolean isIpAddress(String host) {
        if (host == null || host.length() == 0) {
            return false;
        }
        if (host.startsWith("[") && host.endsWith("]")) {
            return isIpv6(host.substring(1, host.length() - 1));
        }
        return host.indexOf(':') >= 0 ? isIpv6(host) : isIpv4(host);
    }

    private static boolean isIpv4(String host) {
        // The -1 limit keeps trailing empty parts, so "1.2.3.4." yields five parts and is rejected
        // instead of passing as four.
        String[] parts = host.split("\\.", -1);
        if (parts.length != 4) {
            return false;
        }
        for (String part : parts) {
            // The length cap keeps parseInt far from overflow; leading zeros pass, so "010" reads
            // as 10.
            if (part.length() == 0 || part.length() > 3) {
                return false;
            }
            for (int i = 0; i < part.length(); i++) {
                if (part.charAt(i) < '0' || part.charAt(i) > '9') {
                    return false;
                }
            }
            if (Integer.parseInt(part) > 255) {
                return false;
            }
        }
        return true;
    }

    private static boolean isIpv6(String host) {
        // A zone suffix such as "%eth0" is dropped before checking.
        int percent = host.indexOf('%');
        if (percent >= 0) {
            host = host.substring(0, percent);
        }
        int doubleColon = host.indexOf("::");
        // A second "::" rejects, including ":::", where the search starting one past the first
        // finds an overlapping match.
        if (doubleColon >= 0 && host.indexOf("::", doubleColon + 1) >= 0) {
            return false;
        }
        // Example: "::1" splits into "", "", "1"; both empties are allowed because "::" starts at
        // 0, count ends at 1, and 1 < 8 passes.
        String[] groups = host.split(":", -1);
        int count = 0;
        for (int i = 0; i < groups.length; i++) {
            String group = groups[i];
            if (group.length() == 0) {
                // only the empty parts of "::" (or a leading/trailing one beside it)
                if (doubleColon < 0 || (i == 0 && doubleColon != 0)
                        || (i == groups.length - 1 && doubleColon != host.length() - 2)) {
                    return false;
                }
                continue;
            }
            if (i == groups.length - 1 && group.indexOf('.') >= 0) {
                if (!isIpv4(group)) {
                    return false;
                }
                count += 2;
                continue;
            }
            if (group.length() > 4) {
                return false;
            }
            for (int j = 0; j < group.length(); j++) {
                if (Character.digit(group.charAt(j), 16) < 0) {
                    return false;
                }
            }
            count++;
        }
        // "::" must replace at least one group, so with it fewer than eight explicit groups are
        // required; without it, exactly eight.
        return doubleColon >= 0 ? count < 8 : count == 8;
    }
}
