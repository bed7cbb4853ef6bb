package wimo.tx.upnp.util.datamodel;

import java.util.ArrayList;
import java.util.List;

/**
 * One evented state variable: its name, its text, and, for a LastChange variable, the elements
 * of the document it carries.
 */
public class UpnpEventProperty {

    private String mVariableName;

    private String mValue;

    private List<UpnpEventElement> mProperties = new ArrayList<UpnpEventElement>();

    public UpnpEventProperty() {
    }

    public UpnpEventProperty(String variableName, String value) {
        mVariableName = variableName;
        mValue = value;
    }

    public String getVariableName() {
        return mVariableName;
    }

    public void setVariableName(String variableName) {
        mVariableName = variableName;
    }

    public String getValue() {
        return mValue;
    }

    public void setValue(String value) {
        mValue = value;
    }

    public void addProperty(UpnpEventElement element) {
        mProperties.add(element);
    }

    public List<UpnpEventElement> getProperties() {
        return mProperties;
    }
}
