/*
 * Static entry points that turn XML into request, response and device objects and turn responses,
 * services, devices and configs into XML, each delegating to TransformAffair, ServiceGenerater or
 * RootGenerater. Byte results use String.getBytes with the platform default charset, and a null
 * response or a null generator result gives null.
 */
package wimo.tx.upnp.util.xml;

import android.app.Activity;

import wimo.tx.upnp.util.affair.UpnpActionRequest;
import wimo.tx.upnp.util.affair.UpnpActionResponse;
import wimo.tx.upnp.util.datamodel.UpnpConfig;
import wimo.tx.upnp.util.datamodel.UpnpDevice;
import wimo.tx.upnp.util.datamodel.UpnpService;

/**
 * Xml处理工具类，将Xml转为Request，
 * 将Response转为Xml
 * 
 *
 */

public class UpnpXmlUtil extends Activity
{

	private String deviceName = "realtek";

	public UpnpXmlUtil()
	{

	}

	/**
	 * xml转为request
	 */
	public static UpnpActionRequest getRequest(String requestStr)
	{
		return TransformAffair.transformXMLToRequest(requestStr);
	}

	/**
	 * 讲response转为byte[]
	 */
	public static byte[] responseToXml(UpnpActionResponse response)
	{
		if (response == null)
		{
			return null;
		}

		String rsp = TransformAffair.transformResponseToCML(response);
		return rsp.getBytes();
	}

	public static byte[] regeditService(UpnpService service)
	{
		String svcXml = ServiceGenerater.createXml(service);

		return svcXml == null ? null : svcXml.getBytes();
	}

	public static byte[] regeditDevice(UpnpDevice upnpDevice)
	{
		String rootXml = RootGenerater.createXml(upnpDevice);

		return rootXml == null ? null : rootXml.getBytes();
	}

	public static UpnpActionResponse getResponse(String respone)
	{
		return TransformAffair.transformXMLToResponse(respone);
	}

	/**
	 * Shares its name with the UpnpDevice overload but goes the other way, parsing a description
	 * string into a device that may be null.
	 */
	public static UpnpDevice regeditDevice(String rootXml)
	{
		return TransformAffair.transformXMLToDevice(rootXml);
	}
	
    public static String createConfigXml(UpnpConfig config)
    {
        return TransformAffair.transformConfigToStr(config);
    }
}
