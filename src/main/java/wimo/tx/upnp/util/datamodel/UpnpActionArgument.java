package wimo.tx.upnp.util.datamodel;

/**
 * An argument of an action: its name, its direction ("in" or "out") and the state variable that
 * gives its type.
 */
public class UpnpActionArgument {

    private String mName;

    private String mDirection;

    private String mRelatedStateVariable;

    public UpnpActionArgument() {
    }

    public UpnpActionArgument(String name, String direction, String relatedStateVariable) {
        mName = name;
        mDirection = direction;
        mRelatedStateVariable = relatedStateVariable;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getDirection() {
        return mDirection;
    }

    public void setDirection(String direction) {
        mDirection = direction;
    }

    public String getRelatedStateVariable() {
        return mRelatedStateVariable;
    }

    public void setRelatedStateVariable(String relatedStateVariable) {
        mRelatedStateVariable = relatedStateVariable;
    }
}
