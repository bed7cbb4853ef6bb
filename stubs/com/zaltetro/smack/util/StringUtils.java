// Stand-in for the XMPP (Smack) helper bundled with the KeFu library
// (com.zaltetro.smack.util.StringUtils): only parseName, which takes the user name out of an
// XMPP address "name@server/resource".
package com.zaltetro.smack.util;

public final class StringUtils {

    private StringUtils() {
    }

    /** The part before '@', or "" when the address has none (or is null). */
    public static String parseName(String xmppAddress) {
        if (xmppAddress == null) {
            return null;
        }
        int at = xmppAddress.lastIndexOf('@');
        if (at <= 0) {
            return "";
        }
        return xmppAddress.substring(0, at);
    }
}
