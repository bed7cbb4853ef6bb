package wimo.tx.upnp.util.affair;

import android.util.Xml;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * The UPnP action Request.
 * 
 */
public class UpnpActionRequest {

    /** Name of the action **/
    private String mActionName;

    /** List of argument for the UPnP action. **/
    private Map<String, String> mActionArgumentList;

    private String mServiceType = null;
    private String mUDN = null;

    /*********************** Constructors *******************************/
    /**
     * Constructor.
     */
    public UpnpActionRequest() {
        mActionName = "";
        mActionArgumentList = new HashMap<String, String>();
    }

    /**
     * Constructor
     * 
     * @param actionName the name of the action.
     */
    public UpnpActionRequest(String actionName) {
        mActionName = actionName;
        mActionArgumentList = new HashMap<String, String>();
    }

    /**
     * Constructor
     * 
     * @param actionName
     * @param serviceType
     * @param uDN
     */
    public UpnpActionRequest(String actionName, String serviceType, String uDN) {
        mActionName = actionName;
        mServiceType = serviceType;
        mUDN = uDN;
        mActionArgumentList = new HashMap<String, String>();
    }

    /**
     * @return the serviceType
     */
    public String getServiceType() {
        return mServiceType;
    }

    /**
     * @param serviceType the serviceType to set
     */
    public void setServiceType(String serviceType) {
        this.mServiceType = serviceType;
    }

    /**
     * @return the UDN
     */
    public String getUDN() {
        // A null UDN is stored as "" here, so this getter never returns null.
        if (mUDN == null) mUDN = "";
        return mUDN;
    }

    /**
     * @param uDN the UDN to set
     */
    public void setUDN(String uDN) {
        this.mUDN = uDN;
    }

    /**
     * Set the action name
     * 
     * @param actionName
     */
    public void setActionName(String actionName) {
        mActionName = actionName;
    }

    /**
     * Add a argument to the action.
     * 
     * @param argument The name of the argument.
     * @param value The value of the argument.
     */
    public void addActionArgument(String argument, String value) {
        mActionArgumentList.put(argument, value);
    }

    /**
     * Return the value of an argument.
     * 
     * @param argument The name of the argument.
     * @return The value of the argument.
     */
    public String getActionArgumentValue(String argument) {
        // A missing name gives "", but a name added with a null value still gives null.
        String value = "";
        if (mActionArgumentList.containsKey(argument)) {
            value = mActionArgumentList.get(argument);
        }
        return value;
    }

    /**
     * Return the action name.
     * 
     * @return The name of the action.
     */
    public String getActionName() {
        return mActionName;
    }

    /**
     * Return the list of argument.
     * 
     * @return The list of argument.
     */
    public Map<String, String> getActionArgumentList() {
        // The live map is returned, so changes made through it affect this request.
        return mActionArgumentList;
    }

    /**
     * return UpnpActionResponse according this UpnpActionRequest
     * 
     * @return the UpnpActionResponse
     */
    public UpnpActionResponse obtainActionResponse() {
        // Only the action name and service type are copied; the UDN and the arguments are not. A
        // result of 0 means success.
        UpnpActionResponse response = new UpnpActionResponse(mActionName);
        response.setServiceType(mServiceType);
        response.setExecutionResult(0);
        return response;
    }

    /**
     * Builds a request from XML. The first start tag names the action, and its namespace becomes
     * the service type. Every later start tag becomes an argument holding its text. Returns null
     * for null or empty input, or for a document with no tags. If parsing throws, the exception is
     * printed and the request built so far is returned.
     */
    public static UpnpActionRequest fromString(String xml) {
        UpnpActionRequest actionRequest = null;

        if (xml != null && !xml.isEmpty()) {
            StringReader sr = new StringReader(xml);
            XmlPullParser parser = Xml.newPullParser();
            try {
                parser.setInput(sr);
                int event = parser.getEventType();

                boolean first = true;
                while (event != XmlPullParser.END_DOCUMENT) {
                    switch (event) {
                        case XmlPullParser.START_TAG:
                            String name = parser.getName();
                            if (first) {
                                first = false;
                                actionRequest = new UpnpActionRequest(name);
                                actionRequest.setServiceType(parser.getNamespace());
                            }
                            else {
                                if (actionRequest != null) {
                                    // nextText reads up to the matching end tag, so the next()
                                    // below resumes after this argument. An argument with child
                                    // elements makes it throw, which ends parsing.
                                    String value = parser.nextText();
                                    if (value == null) value = "";
                                    // Arguments live in a map, so a repeated tag keeps only its
                                    // last value.
                                    actionRequest.addActionArgument(name, value);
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

        return actionRequest;
    }

}
