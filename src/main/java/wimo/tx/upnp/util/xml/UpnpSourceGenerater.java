/*
 * Builds the XML sent for a UPnP action request: a Body element with the action name, service
 * type, UDN and one element per argument, written by Android's XmlSerializer into a string. A
 * private helper can write such a string to a file named after the action.
 */
package wimo.tx.upnp.util.xml;

import android.util.Xml;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlSerializer;

import wimo.tx.upnp.util.affair.UpnpActionRequest;

public class UpnpSourceGenerater
{
    
    private static final String TAG = "UpnpSourceGenerater";

    private static final String encodingStyle = "http://schemas.xmlsoap.org/soap/encoding/";

    private static final String SOAP_ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    /**
     * Shared by all writetofile calls; each call assigns a new stream to it.
     */
    private static FileOutputStream out = null;

    /**
     * Writes <Body> with ActionName, serviceType and UDN, then one element per argument named by
     * its key; a null value is written as empty text. Body is never closed here because
     * endDocument closes every open tag. On a failure null is returned.
     */
    public static String createXml(UpnpActionRequest actionRequest)
    {
        XmlSerializer serializer = Xml.newSerializer();

        StringWriter writer = new StringWriter();

        try
        {
            serializer.setOutput(writer);

            serializer.startDocument(null, null);
            
            serializer.startTag("", "Body");
            
            serializer.startTag("", "ActionName");

            serializer.text(actionRequest.getActionName());

            serializer.endTag("", "ActionName");
            
            serializer.startTag("", "serviceType");
            
            serializer.text(actionRequest.getServiceType());
            
            serializer.endTag("", "serviceType");
            
            serializer.startTag("", "UDN");
            
            serializer.text(actionRequest.getUDN());
            
            serializer.endTag("", "UDN");

            Map<String, String> argMap = actionRequest.getActionArgumentList();
                    
            Set<String> keys = argMap.keySet();
            
            // Elements follow the key iteration order of the map from getActionArgumentList, and
            // each key is used unchanged as the element name.
            for (String argument : keys)
            {
                serializer.startTag("", argument);
                
                String text = argMap.get(argument) == null ? "" : argMap.get(argument);

                serializer.text(text);
                serializer.endTag("", argument);
            }
            
            serializer.endDocument();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
        
        // Read before close; closing a StringWriter leaves its buffer readable.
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

    /**
     * Writes result to /sdcard/ followed by the action name and .xml, in the platform default
     * charset; an existing file of that name is overwritten, and open or write failures are only
     * printed.
     */
    private static void writetofile(String result, UpnpActionRequest actionRequest)
    {
        
        try
        {
            out = new FileOutputStream("/sdcard/" + actionRequest.getActionName() +".xml");
            try
            {
                out.write(result.getBytes());
                out.flush();
                if (out != null)
                    out.close();
                out.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }

    }
}
