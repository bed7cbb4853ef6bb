/*
 * Builds the DIDL-Lite text for a play queue from a title and a list of UpnpQueueItemData, turning
 * each item's UpnpQueueItemProperty entries into child elements with escaped attributes and text.
 * When a title is given, createMetaData wraps the items in a playlist container with id 0 and
 * gives them parentID 0. Without a title, the items sit at the top level with parentID -1. escape
 * is applied to every value, and is applied once more to the whole result when the caller asks for
 * escaped output.
 */
package wimo.tx.upnp.util.datamodel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The DIDL-Lite metadata of a play queue. With a title, the items are put in one container named
 * by it; without one, the items stand at the top level.
 */
public class UpnpQueueMetaData {

    /**
     * Opening root tag. It declares the default DIDL-Lite namespace and the dc and upnp prefixes
     * that names such as dc:title and upnp:class depend on.
     */
    private static final String DIDL_START = "<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\""
            + " xmlns:dc=\"http://purl.org/dc/elements/1.1/\""
            + " xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\">";

    private static final String DIDL_END = "</DIDL-Lite>";

    private String mQueueTitle;

    private List<UpnpQueueItemData> mItemDataList;

    public UpnpQueueMetaData(String queueTitle, List<UpnpQueueItemData> itemDataList) {
        mQueueTitle = queueTitle;
        // A null list becomes an empty one, so the loop in createMetaData needs no null check. A
        // given list is kept as is, so later changes to it appear in the output.
        mItemDataList = itemDataList == null ? new ArrayList<UpnpQueueItemData>() : itemDataList;
    }

    public String getQueueTitle() {
        return mQueueTitle;
    }

    public List<UpnpQueueItemData> getItemDataList() {
        return mItemDataList;
    }

    /**
     * @param escaped true to give the metadata already escaped, for a caller that writes it into
     *                another XML document by hand; false gives the plain DIDL-Lite text
     */
    public String createMetaData(boolean escaped) {
        StringBuilder builder = new StringBuilder(DIDL_START);
        // The parentID written on every item. It stays "-1" at top level and becomes "0" once the
        // container with id 0 is opened.
        String parentId = "-1";
        // Only null means no container. An empty title still writes a container, with an empty
        // dc:title.
        if (mQueueTitle != null) {
            builder.append("<container id=\"0\" parentID=\"-1\" restricted=\"1\">");
            builder.append("<dc:title>").append(escape(mQueueTitle)).append("</dc:title>");
            builder.append("<upnp:class>object.container.playlistContainer</upnp:class>");
            parentId = "0";
        }
        for (UpnpQueueItemData itemData : mItemDataList) {
            // The item id is escaped, and a null id becomes id="".
            builder.append("<item id=\"").append(escape(itemData.getItemId()))
                    .append("\" parentID=\"").append(parentId).append("\" restricted=\"1\">");
            for (UpnpQueueItemProperty property : itemData.getItemPropertyList()) {
                String name = property.getItemName();
                // A property without a name cannot form an element, so it is skipped along with
                // its attributes and value.
                if (name == null || name.isEmpty()) {
                    continue;
                }
                // Element and attribute names are written unescaped, so they must already be valid
                // XML names such as res or protocolInfo.
                builder.append('<').append(name);
                for (Map.Entry<String, String> attribute : property.getPropertyList().entrySet()) {
                    builder.append(' ').append(attribute.getKey()).append("=\"")
                            .append(escape(attribute.getValue())).append('"');
                }
                builder.append('>').append(escape(property.getItemValue()))
                        .append("</").append(name).append('>');
            }
            // Every item gets the musicTrack class after its own properties, whatever those
            // properties hold.
            builder.append("<upnp:class>object.item.audioItem.musicTrack</upnp:class>");
            builder.append("</item>");
        }
        // Closes the container only if it was opened, so the tags stay balanced.
        if (mQueueTitle != null) {
            builder.append("</container>");
        }
        builder.append(DIDL_END);
        // With escaped set to true, the whole document is escaped a second time. For example,
        // "<item" becomes "&lt;item" and a title's "&amp;" becomes "&amp;amp;", so a receiver that
        // unescapes once gets the plain DIDL-Lite back.
        return escaped ? escape(builder.toString()) : builder.toString();
    }

    /**
     * XML escape of text and attribute values; null gives "".
     */
    private static String escape(String text) {
        // Mapping null to "" lets null ids, titles and values print as empty text.
        if (text == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // All five XML special characters are replaced, so the result fits both element text
            // and quoted attributes. For example, Tom & "Jerry" becomes Tom &amp;
            // &quot;Jerry&quot;.
            switch (c) {
                case '<':
                    builder.append("&lt;");
                    break;
                case '>':
                    builder.append("&gt;");
                    break;
                case '&':
                    builder.append("&amp;");
                    break;
                case '"':
                    builder.append("&quot;");
                    break;
                case '\'':
                    builder.append("&apos;");
                    break;
                default:
                    builder.append(c);
                    break;
            }
        }
        return builder.toString();
    }
}
