package wimo.tx.upnp.util.datamodel;

import java.util.ArrayList;
import java.util.List;

/**
 * One item of a play queue: its id and its properties, in order.
 */
public class UpnpQueueItemData {

    private String mItemId;

    private List<UpnpQueueItemProperty> mItemPropertyList = new ArrayList<UpnpQueueItemProperty>();

    public String getItemId() {
        return mItemId;
    }

    public void setItemId(String itemId) {
        mItemId = itemId;
    }

    public void addItemProperty(UpnpQueueItemProperty property) {
        mItemPropertyList.add(property);
    }

    public List<UpnpQueueItemProperty> getItemPropertyList() {
        return mItemPropertyList;
    }
}
