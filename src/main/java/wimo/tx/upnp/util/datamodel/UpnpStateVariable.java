package wimo.tx.upnp.util.datamodel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A state variable of a service description. attr is its sendEvents value ("yes" or "no"); an
 * empty default value means the description names none.
 */
public class UpnpStateVariable {

    private String mAttr = "no";

    private String mName;

    private String mDataType = "string";

    private String mDefaultValue = "";

    private List<String> mAllowedValueList = new ArrayList<String>();

    private Map<String, String> mAllowedValueRangeMap = new LinkedHashMap<String, String>();

    public UpnpStateVariable() {
    }

    public UpnpStateVariable(String name, String dataType, boolean sendEvents) {
        mName = name;
        mDataType = dataType;
        mAttr = sendEvents ? "yes" : "no";
    }

    public String getAttr() {
        return mAttr;
    }

    public void setAttr(String attr) {
        mAttr = attr;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getDataType() {
        return mDataType;
    }

    public void setDataType(String dataType) {
        mDataType = dataType;
    }

    public String getDefaultValue() {
        return mDefaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        mDefaultValue = defaultValue;
    }

    public void addAllowedValue(String allowedValue) {
        mAllowedValueList.add(allowedValue);
    }

    public List<String> getAllowedValueList() {
        return mAllowedValueList;
    }

    /**
     * Range entries such as minimum, maximum and step, written in the order added.
     */
    public void addAllowedValueRange(String name, String value) {
        mAllowedValueRangeMap.put(name, value);
    }

    public Map<String, String> getAllowedValueRangeMap() {
        return mAllowedValueRangeMap;
    }
}
