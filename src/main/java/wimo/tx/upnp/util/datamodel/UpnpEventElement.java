package wimo.tx.upnp.util.datamodel;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One element of an event's LastChange document, e.g. &lt;Volume channel="Master" val="30"/&gt;:
 * its name (Volume) and its attributes (channel, val).
 */
public class UpnpEventElement {

    private String mName;

    private Map<String, String> mElements = new LinkedHashMap<String, String>();

    public UpnpEventElement() {
    }

    public UpnpEventElement(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public void addElement(String name, String value) {
        mElements.put(name, value);
    }

    public Map<String, String> getElements() {
        return mElements;
    }
}
