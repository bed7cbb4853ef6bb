/*
 * Holds the description data of one service. Its properties are kept in a map keyed by element
 * name in insertion order, and its actions and state variables are kept in lists in the order they
 * were added.
 */
package wimo.tx.upnp.util.datamodel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One UPnP service: its properties (serviceType, serviceId, SCPDURL, controlURL, eventSubURL,
 * major, minor ...), its actions and its state variables.
 */
public class UpnpService {

    /**
     * Adding a name that already exists replaces its value but keeps its first position.
     * getProperty returns null for an unknown name.
     */
    private Map<String, String> mPropertyMap = new LinkedHashMap<String, String>();

    private List<UpnpAction> mActionList = new ArrayList<UpnpAction>();

    private List<UpnpStateVariable> mServiceStateTable = new ArrayList<UpnpStateVariable>();

    public void addProperty(String name, String value) {
        mPropertyMap.put(name, value);
    }

    public String getProperty(String name) {
        return mPropertyMap.get(name);
    }

    public void addAction(UpnpAction action) {
        mActionList.add(action);
    }

    public List<UpnpAction> getActionList() {
        return mActionList;
    }

    public void addStateVariable(UpnpStateVariable stateVariable) {
        mServiceStateTable.add(stateVariable);
    }

    public List<UpnpStateVariable> getServiceStateTable() {
        return mServiceStateTable;
    }
}
