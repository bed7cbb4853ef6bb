package wimo.tx.upnp.util.affair;

import android.util.Log;
import android.util.Xml;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
 * The UPnP action Response.
 * 
 */
public class UpnpActionResponse {

    private static final String TAG = "UpnpActionResponse";

    /** The execution result, 0 success, others error. **/
    private int mResultExecut;

    /** name of ActionResponse **/
    private String mActionName;

    /** list of ActionResponse **/
    private Map<String, String> mActionArgumentList;

    /** The serviceType **/
    private String mServiceType = null;
    /** The UDN **/
    private String mUDN = null;

    /*********************** Constructors *******************************/
    /**
     * Constructor.
     */
    public UpnpActionResponse() {
        mResultExecut = 0;
        mActionName = "";
        mActionArgumentList = new HashMap<String, String>();
    }

    /**
     * Constructor.
     * 
     * @param ActionName the response action name
     */
    public UpnpActionResponse(String ActionName) {
        mActionName = ActionName;
        mResultExecut = 0;
        mActionArgumentList = new HashMap<String, String>();
    }

    /**
     * @return the uDN
     */
    public String getmUDN() {
        // A null UDN is stored as "", so this getter never returns null.
        if (mUDN == null) mUDN = "";
        return mUDN;
    }

    /**
     * @param mUDN the uDN to set
     */
    public void setmUDN(String mUDN) {
        this.mUDN = mUDN;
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
     * Set the response action name.
     * 
     * @param response_action_name
     */
    public void setResponseActionName(String response_action_name) {
        mActionName = response_action_name;
    }

    /**
     * 设置ActionResponse的属性，包括属性名和属性值 / Add the properties of the
     * ActionResponse, including property name and property value
     * 
     * @param name The name of the property.
     * @param value The value of the property.
     */
    public void addActionProperty(String name, String value) {
        mActionArgumentList.put(name, value);
    }

    /**
     * 返回ActionResponse的执行结果，0代表成功，其他代表各种错误。 / Return the execution
     * result of the ActionResponse, 0 is success, others are various errors.
     * 
     * @return The execution result.
     */
    public int getExecutionResult() {
        return mResultExecut;
    }

    /**
     * 设置ActionResponse的执行结果，0代表成功，其他代表各种错误。 / Set the execution result of the
     * ActionResponse, 0 is success, others are various errors.
     * 
     * @param result The execution result.
     */
    public void setExecutionResult(int result) {
        this.mResultExecut = result;
    }

    /**
     * 返回ActionResponse的所有属性，以map的形式返回，键为属性名，值为属性值。 / Return all properties of
     * the ActionResponse as a map, the key is the property name,
     * the value is the property value.
     * 
     * @return The ActionResponse's properties.
     */
    public Map<String, String> getResponseActionArgumentList() {
        // The live map is returned, so changes made through it affect this response.
        return mActionArgumentList;
    }

    /**
     * 返回ActionResponse的ActionName。 / Return the ActionName of the ActionResponse.
     * 
     * @return The ActionName of the ActionResponse.
     */
    public String getResponseActionName() {
        return mActionName;
    }

    /**
     * 通过属性名返回属性值。 / Return the attribute value by the attribute name.
     * 
     * @param it the name of the property.
     * @return The value of the property.
     */
    public String getActionArgumentVlue(String it) {
        // Unlike the request's lookup, a missing name returns null here.
        return mActionArgumentList.get(it);
    }

    /**
     * Writes a Body element holding ActionName, serviceType when set, ActionResult, then one
     * element per property, named by its key. Returns null when the action name is null or empty,
     * or when serialization throws. Properties come out in HashMap order, which is unspecified.
     */
    @Override
    public String toString() {
        String xml = null;
        if (mActionName == null || mActionName.isEmpty()) return null;

        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);
            serializer.startDocument(null, null);
            serializer.startTag("", "Body");

            serializer.startTag("", "ActionName");
            serializer.text(mActionName);
            serializer.endTag("", "ActionName");

            if (mServiceType != null) {
                serializer.startTag("", "serviceType");
                serializer.text(mServiceType);
                serializer.endTag("", "serviceType");
            }

            serializer.startTag("", "ActionResult");
            serializer.text(String.valueOf(mResultExecut));
            serializer.endTag("", "ActionResult");

            Set<String> nameSet = mActionArgumentList.keySet();
            Iterator<String> iter = nameSet.iterator();
            while (iter.hasNext()) {
                String name = iter.next();
                String value = mActionArgumentList.get(name);

                // Null or empty keys cannot serve as tag names, so they are skipped. A null value
                // becomes an empty element.
                if (name == null || name.isEmpty()) {
                    continue;
                }
                serializer.startTag("", name);
                if (value == null) value = "";
                serializer.text(value);
                serializer.endTag("", name);
            }

            serializer.endTag("", "Body");
            serializer.endDocument();
            xml = writer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs after both success and failure. Closing a StringWriter has no effect and does
        // not change the string already taken.
        try {
            writer.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return xml;
    }

    /**
     * Builds a response from XML. The first start tag gives the action name, and its namespace
     * gives the service type. Later start tags become properties. Returns null for null or empty
     * input, or when there are no tags. On a parse error the response built so far is returned.
     */
    public static UpnpActionResponse formString(String xml) {
        UpnpActionResponse actionResponse = null;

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
                            String value = "";
                            if (first) {
                                first = false;
                                // Every "Response" substring is removed, so "PlayResponse" gives
                                // "Play" and "GetResponseInfoResponse" gives "GetInfo".
                                actionResponse = new UpnpActionResponse(name.replace("Response", ""));
                                actionResponse.setServiceType(parser.getNamespace());
                            }
                            else {
                                if (actionResponse != null) {
                                    // nextText consumes through the end tag. A property with child
                                    // elements makes it throw, which ends parsing.
                                    value = parser.nextText();
                                    // The result is read from actionResponseCode, not from the
                                    // ActionResult element that toString writes. A value that is
                                    // not an integer is logged and leaves the result unchanged: 0,
                                    // unless an earlier code set it. The code is also kept as a
                                    // property below.
                                    if ("actionResponseCode".equals(name)) {
                                        try {
                                            actionResponse.setExecutionResult(Integer.parseInt(value));
                                        } catch (Exception e) {
                                            Log.e(TAG, actionResponse.getResponseActionName() + "actionResponseCode"
                                                    + " parser happen " + e.toString() + "!");
                                            e.printStackTrace();
                                        }
                                    }
                                    if (value == null) value = "";
                                    actionResponse.addActionProperty(name, value);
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
        return actionResponse;
    }
}
