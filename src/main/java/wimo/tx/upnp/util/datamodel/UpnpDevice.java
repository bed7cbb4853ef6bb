package wimo.tx.upnp.util.datamodel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One UPnP device: the properties of its description (UDN, friendlyName, deviceType ...), its
 * services and the location its description was read from.
 */
public class UpnpDevice {

    private Map<String, String> mPropertyMap = new LinkedHashMap<String, String>();

    private List<UpnpService> mServiceList = new ArrayList<UpnpService>();

    private String mLocation;

    public void addProperty(String name, String value) {
        mPropertyMap.put(name, value);
    }

    /**
     * @return the value, or null when the description had no such property
     */
    public String getProperty(String name) {
        return mPropertyMap.get(name);
    }

    public Map<String, String> getPropertyMap() {
        return mPropertyMap;
    }

    public void addService(UpnpService service) {
        mServiceList.add(service);
    }

    public List<UpnpService> getServices() {
        return mServiceList;
    }

    public int serviceSize() {
        return mServiceList.size();
    }

    public boolean isNullOfService() {
        return mServiceList.isEmpty();
    }

    public void setLocation(String location) {
        mLocation = location;
    }

    public String getLocation() {
        return mLocation;
    }
}
