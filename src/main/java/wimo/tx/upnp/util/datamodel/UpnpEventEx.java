package wimo.tx.upnp.util.datamodel;

import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/**
 * A GENA event of a device as a whole: the device's UDN, the namespace of the event and every
 * evented variable. A LastChange variable's text is itself a document
 * (&lt;Event&gt;&lt;InstanceID val="0"&gt;&lt;TransportState val="PLAYING"/&gt;...), whose
 * elements below InstanceID become the property's UpnpEventElements.
 */
public class UpnpEventEx {

    private static final String TAG = "UpnpEventEx";

    private String mUDN;

    private String mNameSpace;

    private List<UpnpEventProperty> mEventPropertyList = new ArrayList<UpnpEventProperty>();

    public String getUDN() {
        return mUDN;
    }

    public void setUDN(String udn) {
        mUDN = udn;
    }

    /**
     * The namespace of the LastChange document (…/AVT/ for AVTransport, …/RCS/ for
     * RenderingControl), or that of the propertyset when no LastChange came.
     */
    public String getNameSpace() {
        return mNameSpace;
    }

    public void setNameSpace(String nameSpace) {
        mNameSpace = nameSpace;
    }

    public void addEventProperty(UpnpEventProperty property) {
        mEventPropertyList.add(property);
    }

    public List<UpnpEventProperty> getEventPropertyList() {
        return mEventPropertyList;
    }

    /**
     * Parses an event document; null for null or empty input or when no propertyset tag is found.
     * On a parse error the event read so far is returned.
     */
    public static UpnpEventEx fromString(String xml) {
        if (xml == null || xml.isEmpty()) {
            return null;
        }
        UpnpEventEx eventEx = null;
        StringReader reader = new StringReader(xml);
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(reader);
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    if (eventEx == null) {
                        if ("propertyset".equalsIgnoreCase(name)) {
                            eventEx = new UpnpEventEx();
                            eventEx.setNameSpace(parser.getNamespace());
                        }
                    } else if ("deviceUDN".equalsIgnoreCase(name)) {
                        eventEx.setUDN(parser.nextText());
                    } else if (!"property".equalsIgnoreCase(name)) {
                        String value = parser.nextText();
                        UpnpEventProperty property = new UpnpEventProperty(name, value == null ? "" : value);
                        if (value != null && value.trim().startsWith("<")) {
                            String nameSpace = parseElements(value, property);
                            if (nameSpace != null && !nameSpace.isEmpty()) {
                                eventEx.setNameSpace(nameSpace);
                            }
                        }
                        eventEx.addEventProperty(property);
                    }
                }
                event = parser.next();
            }
        } catch (Exception e) {
            Log.e(TAG, "fromString: " + e);
        } finally {
            reader.close();
        }
        return eventEx;
    }

    /**
     * Adds each element of the LastChange document below its InstanceID to the property, with its
     * attributes; returns the namespace of the document's root element.
     */
    private static String parseElements(String document, UpnpEventProperty property) {
        String nameSpace = null;
        StringReader reader = new StringReader(document);
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(reader);
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    if (parser.getDepth() == 1) {
                        nameSpace = parser.getNamespace();
                    } else if (parser.getDepth() > 2) {
                        UpnpEventElement element = new UpnpEventElement(parser.getName());
                        for (int i = 0; i < parser.getAttributeCount(); i++) {
                            element.addElement(parser.getAttributeName(i), parser.getAttributeValue(i));
                        }
                        property.addProperty(element);
                    }
                }
                event = parser.next();
            }
        } catch (Exception e) {
            Log.e(TAG, "parseElements: " + e);
        } finally {
            reader.close();
        }
        return nameSpace;
    }
}
