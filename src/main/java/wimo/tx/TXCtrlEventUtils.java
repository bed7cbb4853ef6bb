package wimo.tx;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads the line form of the remote control events: one "name:value" per line, each ended by CRLF
 * (a bare LF is taken too).
 */
public class TXCtrlEventUtils {

    private TXCtrlEventUtils() {
    }

    /**
     * Returns the name/value pairs in order; lines without ':' or with an empty name are skipped,
     * names and values are trimmed, and a repeated name keeps its last value. Null gives an empty
     * map.
     */
    public static Map<String, String> parseParams(String serialized) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (serialized == null) {
            return map;
        }
        String[] lines = serialized.split("\r?\n");
        for (String line : lines) {
            int colon = line.indexOf(':');
            if (colon <= 0) {
                continue;
            }
            String name = line.substring(0, colon).trim();
            if (name.isEmpty()) {
                continue;
            }
            map.put(name, line.substring(colon + 1).trim());
        }
        return map;
    }
}
