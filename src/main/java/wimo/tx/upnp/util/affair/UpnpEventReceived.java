/*
 * Parses a UPnP event notification XML string into an UpnpEventReceived that holds a map of
 * variable name to text value. The static fromString walks the document with an Android pull
 * parser, ignores everything before the first propertyset tag, and then collects the text of each
 * leaf element below it. Instances built by hand are filled through addEventValue and read through
 * getEventValueList, which returns the map object itself.
 */
package wimo.tx.upnp.util.affair;

import android.util.Log;
import android.util.Xml;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * The UPnP Event value.
 * 
 */
public class UpnpEventReceived {

    final static String TAG = "UpnpEventReceived";

    /** List of event value. **/
    private Map<String, String> mEventValueList;
    /** name of event **/
    private String mName;

    /**
     * Constructor
     */
    public UpnpEventReceived() {
        // Keys compare case-sensitively, so "Volume" and "volume" are separate entries, and a
        // repeated name keeps only the last value put.
        mEventValueList = new HashMap<String, String>();
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        // fromString never calls this, so a parsed event has a null name until a caller sets one.
        this.mName = name;
    }

    /**
     * @return the name
     */
    public String getName() {
        return mName;
    }

    /**
     * Add an event value to the event.
     * 
     * @param name The name of the event value.
     * @param value The value of the event value.
     */
    public void addEventValue(String name, String value) {
        mEventValueList.put(name, value);
    }

    /**
     * Return the List of event value.
     * 
     * @return The List of event value.
     */
    public Map<String, String> getEventValueList() {
        return mEventValueList;
    }

    /**
     * Returns null for null or empty input and for a document with no propertyset element. A parse
     * error is caught and printed, and whatever was gathered before it is still returned, so the
     * map may be partial. Example:
     * <propertyset><property><Volume>5</Volume></property></propertyset> yields {Volume=5}.
     */
    public static UpnpEventReceived fromString(String xml) {
        UpnpEventReceived ueReceived = null;

        if (xml != null && !xml.isEmpty()) {
            StringReader sr = new StringReader(xml);
            XmlPullParser parser = Xml.newPullParser();
            try {
                Log.d(TAG, "try UpnpEventReceived");

                parser.setInput(sr);
                // next() moves the parser past START_DOCUMENT, so the loop begins on the first
                // real event that getEventType then reports.
                parser.next();
                int event = parser.getEventType();

                boolean first = true;
                while (event != XmlPullParser.END_DOCUMENT) {
                    switch (event) {
                        case XmlPullParser.START_TAG:
                            String variableName = parser.getName();
                            Log.d(TAG, "variableName" + variableName);
                            if (variableName == null) break;

                            // first stays true until propertyset is seen, and that is also when
                            // ueReceived is created, so ueReceived is never null in the else
                            // branch.
                            if (first) {
                                // skip tags until the propertyset root is found
                                if (variableName.equalsIgnoreCase("propertyset")) {
                                    first = false;
                                    ueReceived = new UpnpEventReceived();
                                }
                            }
                            else {
                                // These container tags hold child elements and no value of their
                                // own, and nextText on them would throw, so they are skipped.
                                if (variableName.equalsIgnoreCase("propertyset")
                                        || variableName.equalsIgnoreCase("property")) {
                                    break;
                                }
                                else if (variableName.equalsIgnoreCase("deviceUDN")) {
                                    // The deviceUDN text is consumed so the parser moves past it,
                                    // but it is only logged and not stored.
                                    Log.d(TAG, "deviceUDN" + parser.nextText());
                                    break;
                                }

                                // nextText leaves the parser on this element's END_TAG, which the
                                // next() at the bottom of the loop steps over. An element that
                                // holds child elements makes nextText throw, which ends the parse.
                                String value = parser.nextText();
                                Log.i(TAG, "____" + variableName + "___" + value);
                                if (value == null) value = "";

                                // LastChange is logged but kept out of the map.
                                if (variableName.equalsIgnoreCase("LastChange")) {
                                    Log.i(TAG, " receive LastChang Event data, need to handle!");
                                }
                                else {
                                    ueReceived.addEventValue(variableName, value);
                                }
                            }
                            break;

                        case XmlPullParser.END_TAG:
                            break;

                        default:
                            break;
                    }
                    event = parser.next();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    sr.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return ueReceived;
    }
}
