/*
 * Mutable model of one service action: a name plus an ordered argument list. getArgumentLists
 * returns the backing list itself, so callers that change it change the action.
 */
package wimo.tx.upnp.util.datamodel;

import java.util.ArrayList;
import java.util.List;

/**
 * An action of a service description with its arguments, in order.
 */
public class UpnpAction {

    private String mName;

    private List<UpnpActionArgument> mArgumentList = new ArrayList<UpnpActionArgument>();

    public UpnpAction() {
    }

    public UpnpAction(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public void addArgument(UpnpActionArgument argument) {
        mArgumentList.add(argument);
    }

    public List<UpnpActionArgument> getArgumentLists() {
        return mArgumentList;
    }
}
