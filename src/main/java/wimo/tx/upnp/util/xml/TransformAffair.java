/*
 * Converts between XML text and the UPnP request, response, device and config objects, reading
 * with Android's pull parser and writing with its serializer. Each public transform method only
 * hands its argument to one private worker. Readers walk start and end tag events in one pass and
 * build the object as they go, while writers emit a Body element with one child per field or map
 * entry. Parsers catch their errors and return whatever they built so far, which may be null, and
 * writers return whatever text reached the StringWriter. The request parser keeps its result in
 * the static request field, which it resets to null at the start of each call.
 */
package wimo.tx.upnp.util.xml;

import android.util.Log;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import wimo.tx.upnp.util.affair.UpnpActionRequest;
import wimo.tx.upnp.util.affair.UpnpActionResponse;
import wimo.tx.upnp.util.datamodel.UpnpConfig;
import wimo.tx.upnp.util.datamodel.UpnpDevice;
import wimo.tx.upnp.util.datamodel.UpnpService;

/**
 * 
 * 消息构造, 解析，中转类
 * 
 * 
 */
public class TransformAffair
{
    private static final String TAG = "TransformAffair";
    
    private static UpnpActionRequest request;
    
    /**
     * 建立请求，并返回
     */
    public static UpnpActionRequest transformXMLToRequest(String requestStr)
    {
        return parserXML(requestStr);
    }
    
    /**
     * 讲response 转为xml字符串
     */
    public static String transformResponseToCML(UpnpActionResponse response)
    {
        return createResponseXml(response);
    }
    
    /**
     * Treats the first start tag as the action: its name becomes the action name and the namespace
     * the parser reports for it becomes the service type. Every later start tag is read with
     * nextText as an argument name and its text. Example: <Play
     * xmlns="urn:x"><Speed>1</Speed></Play> gives action Play with argument Speed = 1. Input with
     * no start tag returns null.
     */
    private static UpnpActionRequest parserXML(String result)
    {
    	// A null string throws NullPointerException here, before the try, so it reaches the
    	// caller.
    	InputStream fis = new ByteArrayInputStream(result.getBytes(Charset.forName("UTF-8")));

        // 由android.util.Xml创建一个XmlPullParser实例
        XmlPullParser parser = Xml.newPullParser();

        request = null;

        try
        {
            // The bytes were encoded as UTF-8 above, so the parser is given the same encoding.
            parser.setInput(fis, "UTF-8");

            int eventType = parser.getEventType();

            // True until the first start tag is seen, so only the root element is taken as the
            // action.
            boolean isRequest = true;

            while (eventType != XmlPullParser.END_DOCUMENT)
            {
                switch (eventType)
                {
                    case XmlPullParser.START_TAG:
                        String tag = parser.getName();
                        if (isRequest)
                        {
                            request = new UpnpActionRequest(tag);
                            String serviceType = parser.getNamespace();
                            request.setServiceType(serviceType);
                            isRequest = false;
                        }
                        else
                        {
                            // nextText leaves the parser on this element's end tag, so the next()
                            // below moves past it; an argument with child elements makes nextText
                            // throw, which ends parsing with the arguments read so far.
                            String arg = parser.nextText();
                            request.addActionArgument(tag, arg);                            
                        }
                        break;
                    default:
                        break;
                }

                eventType = parser.next();
            }

        }
        catch (XmlPullParserException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (fis != null)
            {
                try
                {
                    fis.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        
        // After a parse error this is the partly filled request, or null if the error came before
        // the first start tag.
        return request;
    }
    
    /**
     * Writes Body with ActionName, serviceType and ActionResult, then one element per argument,
     * named by its key, in the map's key iteration order. serviceType and ActionResult go through
     * String.valueOf, so a null service type is written as the text null.
     */
    private static String createResponseXml(UpnpActionResponse actionResponse)
    {
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();

        try
        {
            serializer.setOutput(writer);

            serializer.startDocument(null, null);

            serializer.startTag("", "Body");
            
            serializer.startTag("", "ActionName");

            serializer.text(actionResponse.getResponseActionName());

            serializer.endTag("", "ActionName");
            
            serializer.startTag("", "serviceType");
            
            serializer.text(String.valueOf(actionResponse.getServiceType()));
            
            serializer.endTag("", "serviceType");
            
            serializer.startTag("", "ActionResult");
            
            serializer.text(String.valueOf(actionResponse.getExecutionResult()));
            
            serializer.endTag("", "ActionResult");

            Map<String, String> argMap = actionResponse.getResponseActionArgumentList();
            Set<String> keys = argMap.keySet();
            for (String key : keys)
            {
                String value = argMap.get(key);
                // Entries with a null key are skipped; a null value becomes empty text, so
                // {Volume=null} is written as an empty Volume element.
                if(key == null)
                {
                    continue;
                }
                
                if (value == null)
                {
                    value = "";
                }

                serializer.startTag("", key);

                serializer.text(value);
                serializer.endTag("", key);
            }

            serializer.endTag("", "Body");

            serializer.endDocument();

        }
        catch (Exception e)
        {
            // On any failure, including a null response, output stops where it failed and that
            // partial text is still returned below.
            e.printStackTrace();
        }

        String bufString = writer.toString();

        if (writer != null)
        {
            try
            {
                writer.close();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        return bufString;
    }
    
    public static UpnpActionResponse transformXMLToResponse(String respone)
    {
        return parserXMLToResponse(respone);
    }
    
    /**
     * Works like parserXML but for responses: the root tag names the action and later start tags
     * become properties holding their text. Every "Response" substring is removed from the root
     * name, so PlayResponse gives action Play. Any exception ends parsing and returns the response
     * built so far, or null if no start tag was read.
     */
    private static UpnpActionResponse parserXMLToResponse(String respone)
    {
        StringReader reader = new StringReader(respone);
        XmlPullParser parser = Xml.newPullParser();
        UpnpActionResponse actionResponse = null;
        boolean isResponse = true;
        try
        {
            parser.setInput(reader);
            int eventType = parser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT)
            {
                switch (eventType)
                {
                    case XmlPullParser.START_TAG:
                        String tag = parser.getName();
                        if (isResponse)
                        {
                            actionResponse = new UpnpActionResponse(tag.replace("Response", ""));
                            String serviceType = parser.getNamespace();
                            actionResponse.setServiceType(serviceType);
                            isResponse = false;
                        }
                        else
                        {
                            String arg = parser.nextText();
                            actionResponse.addActionProperty(tag, arg);
                        }

                        break;

                    default:
                        break;

                }

                eventType = parser.next();

            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (reader != null)
            {
                reader.close();
            }
        }

        return actionResponse;
    }
    
    public static UpnpDevice transformXMLToDevice(String rootXml)
    {
        return parserRootXml(rootXml);
    }
    
    /**
     * Outside a serviceList, a device tag starts a new UpnpDevice, location goes to setLocation
     * and any other tag's text becomes a device property. Inside a serviceList, each service tag
     * starts an UpnpService that collects its children's text and is added to the device at its
     * end tag. Before the first device tag there is no device: a location there ends parsing with
     * null, other tags are only logged.
     */
    private static UpnpDevice parserRootXml(String rootXml)
    {
        StringReader reader = new StringReader(rootXml);
        XmlPullParser parser = Xml.newPullParser();
        UpnpDevice device = null;
        UpnpService upnpService = null;
        boolean isServiceList = false;

        try
        {
            parser.setInput(reader);
            int eventType = parser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT)
            {

                switch (eventType)
                {
                    case XmlPullParser.START_TAG:
                        String tag = "";
                        String value = "";

                        try
                        {
                            tag = parser.getName();
                            if (tag == null)
                            {
                                Log.e(TAG, "tag == null");
                                break;
                            }

                            if (isServiceList)
                            {
                                if (tag.equalsIgnoreCase("service"))
                                {
                                    // Child tags of this service are stored by the else branch
                                    // below until the service end tag adds it to the device.
                                    upnpService = new UpnpService();
                                }
                                else
                                {
                                    value = parser.nextText();
                                    upnpService.addProperty(tag, value);
                                }
                                break;
                            }

                            // Each device tag creates a new object, so with nested device tags the
                            // properties that follow go to the latest one and the earlier object
                            // is dropped.
                            if (tag.equalsIgnoreCase("device"))
                            {
                                device = new UpnpDevice();
                                break;
                            }

                            if (tag.equalsIgnoreCase("serviceList"))
                            {
                                isServiceList = true;
                                break;
                            }

                            if (tag.equalsIgnoreCase("location"))
                            {
                                String location = parser.nextText();
                                device.setLocation(location);

                                Log.i("TransformAffair", "location : " + location);
                                break;
                            }
                        }
                        catch (Exception e)
                        {
                            // Failures in this block, such as a location before any device tag,
                            // end parsing and return the device so far.
                            e.printStackTrace();
                            return device;
                        }

                        // Reached only by tags that none of the checks above handled, since each
                        // of their breaks leaves the switch.
                        try
                        {
                            value = parser.nextText();

                            if (value == null)
                            {
                                Log.e(TAG, "str == null");

                                value = "";
                            }

                            device.addProperty(tag, value);

                        }
                        catch (Exception e)
                        {
                            // Failures here, such as an element with child elements making
                            // nextText throw, or a tag before any device, are only logged and
                            // parsing goes on.
                            Log.e(TAG, "Do not support now. tag:" + tag);
                        }

                        break;

                    case XmlPullParser.END_TAG:
                        try
                        {
                            String endTag = parser.getName();

                            if (endTag == null)
                            {
                                Log.e(TAG, "tag == null");
                                break;
                            }

                            if (endTag.equalsIgnoreCase("service"))
                            {
                                // A service end tag with no open service falls through to the
                                // serviceList check, which does not match it.
                                if (upnpService != null)
                                {
                                    device.addService(upnpService);
                                    upnpService = null;
                                    break;
                                }
                            }

                            // Clearing the flag sends later tags back to device properties.
                            if (endTag.equalsIgnoreCase("serviceList"))
                                isServiceList = false;

                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                            return device;
                        }

                        break;

                    default:
                        break;
                }

                try
                {
                    eventType = parser.next();
                }
                catch (XmlPullParserException e)
                {
                    // a parse error ends reading; the device built so far is returned
                    e.printStackTrace();
                    return device;
                }

            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        // Also reached after an IOException from next(), which the outer catch handles.
        return device;
    }
    
    
    public static String transformConfigToStr(UpnpConfig config)
    {
        return createConfigXml(config);
    }
    
    /**
     * Writes Body with one element per config map entry, named by the key and holding its value,
     * in key iteration order. Any exception stops output where it failed and the partial text is
     * still returned.
     */
    private static String createConfigXml(UpnpConfig config)
    {
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
    
        try
        {
            serializer.setOutput(writer);
    
            serializer.startDocument(null, null);
    
            serializer.startTag("", "Body");
    
            Map<String, String> argMap = config.getCfgMap();
                    
            Set<String> keys = argMap.keySet();
            
            for (String argument : keys)
            {
                serializer.startTag("", argument);
    
                serializer.text(argMap.get(argument));
                serializer.endTag("", argument);
            }
    
            serializer.endTag("", "Body");
    
            serializer.endDocument();
            
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        String bufString = writer.toString();
            
        if (writer != null)
        {
            try
            {
                writer.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        return bufString;
    }
}
