package wimo.tx.upnp.util.datamodel;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One property of a queue item in DIDL-Lite: the element name (res, dc:title ...), its text and
 * its attributes (protocolInfo, duration ...).
 */
public class UpnpQueueItemProperty {

    private String mItemName;

    private String mItemValue;

    private Map<String, String> mPropertyList = new LinkedHashMap<String, String>();

    public String getItemName() {
        return mItemName;
    }

    public void setItemName(String itemName) {
        mItemName = itemName;
    }

    public String getItemValue() {
        return mItemValue;
    }

    public void setItemValue(String itemValue) {
        mItemValue = itemValue;
    }

    public void addProperty(String name, String value) {
        mPropertyList.put(name, value);
    }

    public Map<String, String> getPropertyList() {
        return mPropertyList;
    }
}
