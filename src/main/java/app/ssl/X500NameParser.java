/*
 * Walks the RFC 2253 string with one cursor, pos, shared by all helpers. readType consumes up to
 * and including '=', and readValue picks the quoted, hex or plain reader by the value's first
 * character. Each reader leaves pos on the following separator, which findAttribute steps over.
 * '+' inside a multi-valued name is handled like ',', so every type=value pair is visited in
 * order. Because pos is instance state, one parser must not serve overlapping calls; sequential
 * calls are fine since each starts from 0.
 */
package app.ssl;

import java.util.Locale;

import javax.security.auth.x500.X500Principal;

/**
 * Reads attribute values out of a distinguished name in its RFC 2253 form (the most specific
 * attribute comes first), handling quoted values, backslash escapes and #hex values.
 */
public final class X500NameParser {

    private final String dn;
    private int pos;

    public X500NameParser(X500Principal principal) {
        this.dn = principal.getName(X500Principal.RFC2253);
    }

    /**
     * The value of the first (most specific) attribute of the given type, e.g. "cn", compared
     * without regard to case; null when there is none.
     */
    public String findAttribute(String attributeType) {
        pos = 0;
        while (pos < dn.length()) {
            String type = readType();
            // No '=' remains, so no further pair exists.
            if (type == null) {
                return null;
            }
            String value = readValue();
            // Lowercasing with a fixed locale keeps the match independent of the device language.
            if (type.toLowerCase(Locale.US).equals(attributeType.toLowerCase(Locale.US))) {
                return value;
            }
            // Steps over the separator the value reader stopped on.
            if (pos < dn.length() && (dn.charAt(pos) == ',' || dn.charAt(pos) == ';' || dn.charAt(pos) == '+')) {
                pos++;
            }
        }
        return null;
    }

    private void skipSpaces() {
        while (pos < dn.length() && dn.charAt(pos) == ' ') {
            pos++;
        }
    }

    private String readType() {
        skipSpaces();
        int start = pos;
        while (pos < dn.length() && dn.charAt(pos) != '=') {
            pos++;
        }
        if (pos >= dn.length()) {
            return null;
        }
        String type = dn.substring(start, pos).trim();
        // Skips the '=' so readValue starts on the value itself.
        pos++;
        // "OID.2.5.4.3" names a type by its number
        if (type.toUpperCase(Locale.US).startsWith("OID.")) {
            type = type.substring(4);
        }
        // Only the common-name number is mapped; any other numeric type stays as dotted digits and
        // matches only a caller passing those digits.
        if (type.equals("2.5.4.3")) {
            type = "cn";
        }
        return type;
    }

    private String readValue() {
        skipSpaces();
        // A type with nothing after '=' at the end of the string gets an empty value.
        if (pos >= dn.length()) {
            return "";
        }
        char first = dn.charAt(pos);
        if (first == '"') {
            return readQuoted();
        }
        if (first == '#') {
            return readHex();
        }
        return readPlain();
    }

    private String readQuoted() {
        pos++;
        StringBuilder value = new StringBuilder();
        while (pos < dn.length() && dn.charAt(pos) != '"') {
            // A backslash takes the next character literally, so an escaped quote does not end the
            // value; a backslash that is the last character is kept as is.
            if (dn.charAt(pos) == '\\' && pos + 1 < dn.length()) {
                pos++;
            }
            value.append(dn.charAt(pos));
            pos++;
        }
        // Steps over the closing quote; the spaces after it are then skipped so pos lands on the
        // separator.
        pos++;
        skipSpaces();
        return value.toString();
    }

    // A #hex value is the BER encoding of the value: the string's bytes follow a tag and a length.
    private String readHex() {
        int start = ++pos;
        while (pos < dn.length() && Character.digit(dn.charAt(pos), 16) >= 0) {
            pos++;
        }
        String hex = dn.substring(start, pos);
        // An odd digit count drops the last digit.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        skipSpaces();
        // Fewer than two bytes cannot hold a tag and a length, so the hex text itself is returned.
        if (bytes.length < 2) {
            return hex;
        }
        // Byte 0, the tag, is not inspected; content starts after the tag and the short-form
        // length byte.
        int offset = 2;
        int length = bytes[1] & 0xff;
        // Long form: the low seven bits count the length bytes that follow, e.g. 81 90 gives one
        // length byte, length 144, and content from offset 3.
        if ((length & 0x80) != 0) {
            int lengthBytes = length & 0x7f;
            length = 0;
            for (int i = 0; i < lengthBytes && offset < bytes.length; i++) {
                length = (length << 8) | (bytes[offset++] & 0xff);
            }
        }
        // Clamping means a declared length longer than the data reads what is there instead of
        // throwing.
        length = Math.min(length, bytes.length - offset);
        try {
            return new String(bytes, offset, length, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return hex;
        }
    }

    // Reads up to an unescaped separator; \XX hex pairs are UTF-8 bytes, \c is c itself.
    private String readPlain() {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        // Output size up to the last byte to keep; unescaped trailing spaces fall after it and are
        // trimmed.
        int lastNonSpace = 0;
        while (pos < dn.length()) {
            char c = dn.charAt(pos);
            if (c == ',' || c == ';' || c == '+') {
                break;
            }
            // A backslash that is the last character fails this test and is written literally
            // below.
            if (c == '\\' && pos + 1 < dn.length()) {
                char next = dn.charAt(pos + 1);
                // Two hex digits form one raw byte, so "\C3\A9" collects two bytes that decode
                // together into one character at the end.
                if (pos + 2 < dn.length() && Character.digit(next, 16) >= 0
                        && Character.digit(dn.charAt(pos + 2), 16) >= 0) {
                    bytes.write(Integer.parseInt(dn.substring(pos + 1, pos + 3), 16));
                    pos += 3;
                } else {
                    writeChar(bytes, next);
                    pos += 2;
                }
                // Escaped characters, an escaped space included, always count as kept.
                lastNonSpace = bytes.size();
                continue;
            }
            writeChar(bytes, c);
            if (c != ' ') {
                lastNonSpace = bytes.size();
            }
            pos++;
        }
        byte[] raw = bytes.toByteArray();
        try {
            return new String(raw, 0, lastNonSpace, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return new String(raw, 0, lastNonSpace);
        }
    }

    /**
     * Writing each char in its UTF-8 form keeps it in the same byte stream as the raw \XX bytes,
     * so the whole value decodes in one pass.
     */
    private static void writeChar(java.io.ByteArrayOutputStream bytes, char c) {
        try {
            byte[] encoded = String.valueOf(c).getBytes("UTF-8");
            bytes.write(encoded, 0, encoded.length);
        } catch (java.io.UnsupportedEncodingException e) {
            bytes.write(c);
        }
    }
}
