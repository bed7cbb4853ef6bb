package wimo.tx.upnp.util.datamodel;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Settings handed to the UPnP stack when it is opened (RootDir, Ip, Port, DeviceType ...).
 * Entries keep the order in which they were added; a repeated key replaces its value.
 */
public class UpnpConfig {

    private Map<String, String> mCfgMap = new LinkedHashMap<String, String>();

    public void addConfig(String key, String value) {
        mCfgMap.put(key, value);
    }

    public String getConfig(String key) {
        return mCfgMap.get(key);
    }

    public Map<String, String> getCfgMap() {
        return mCfgMap;
    }
}
