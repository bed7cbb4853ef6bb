/*
 * Builds a UPnP device description as an XML string from a UpnpDevice's properties, using the
 * Android XmlSerializer to write into an in-memory StringWriter. The output holds a namespaced
 * root, then specVersion, then a device element. The device element holds pnpx-, df- and
 * dlna-prefixed extension fields, then the standard descriptive fields, then an optional
 * serviceList. A private helper can write a string to a fixed /sdcard file through a static stream
 * field.
 */
package wimo.tx.upnp.util.xml;

import android.util.Xml;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

import wimo.tx.upnp.util.datamodel.UpnpDevice;
import wimo.tx.upnp.util.datamodel.UpnpService;

public class RootGenerater {

	// namespace
	private static final String namespaceRoot = "urn:schemas-upnp-org:device-1-0";
	/**
	 * Bound to the pnpx prefix before the device tag, so elements started in this namespace come
	 * out as pnpx:name.
	 */
	private static final String namespaceDevice2 = "http://schemas.microsoft.com/windows/pnpx/2005/11";
	/**
	 * Bound to the df prefix together with pnpx, so it is declared on the device element.
	 */
	private static final String namespaceDevice3 = "http://schemas.microsoft.com/windows/2008/09/devicefoundation";
	/**
	 * Bound to the dlna prefix just before each DLNA element.
	 */
	private static final String namespaceDevice4 = "urn:schemas-dlna-org:device-1-0";

	/**
	 * Holds the stream opened by writetofile, and is shared by every call because it is static.
	 */
	private static FileOutputStream out = null;

	/**
	 * Every device field is written whether or not it is set; the serviceList appears only when
	 * the device has services. If the serializer throws, the exception is printed and null is
	 * returned.
	 */
	public static String createXml(UpnpDevice device) {
		// Each call makes its own serializer and writer, so output from separate calls never
		// mixes.
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();

		try {
			serializer.setOutput(writer);
			// With null arguments, neither the encoding nor standalone is fixed in the
			// declaration.
			serializer.startDocument(null, null);
			serializer.startTag("", "root");
			// The namespace is written as an ordinary attribute, so the serializer does not track
			// it as the default namespace. Tags started with an empty namespace are emitted
			// unprefixed and fall under it only in the resulting text.
			serializer.attribute("", "xmlns", namespaceRoot);

			// specVersion
			serializer.startTag("", "specVersion");
			serializer.startTag("", "major");
			serializer.text(device.getProperty("major"));
			serializer.endTag("", "major");
			serializer.startTag("", "minor");
			serializer.text(device.getProperty("minor"));
			serializer.endTag("", "minor");
			serializer.endTag("", "specVersion");

			// device
			serializer.setPrefix("pnpx", namespaceDevice2);
			serializer.setPrefix("df", namespaceDevice3);
			serializer.startTag("", "device");
			// With the namespace already bound, this emits pnpx:X_hardwareId rather than
			// generating a new prefix.
			serializer.startTag(namespaceDevice2, "X_hardwareId");
			serializer.text(device.getProperty("X_hardwareId"));
			serializer.endTag(namespaceDevice2, "X_hardwareId");
			serializer.startTag(namespaceDevice2, "X_compatibleId");
			serializer.text(device.getProperty("X_compatibleId"));
			serializer.endTag(namespaceDevice2, "X_compatibleId");
			serializer.startTag(namespaceDevice2, "X_deviceCategory");
			serializer.text(device.getProperty("X_deviceCategory"));
			serializer.endTag(namespaceDevice2, "X_deviceCategory");
			// Writes the same X_deviceCategory property again, this time under the df namespace.
			serializer.startTag(namespaceDevice3, "X_deviceCategory");
			serializer.text(device.getProperty("X_deviceCategory"));
			serializer.endTag(namespaceDevice3, "X_deviceCategory");
			serializer.startTag(namespaceDevice3, "X_modelId");
			serializer.text(device.getProperty("X_modelId"));
			serializer.endTag(namespaceDevice3, "X_modelId");
			serializer.startTag(namespaceDevice2, "X_singularDescription");
			serializer.text(device.getProperty("X_singularDescription"));
			serializer.endTag(namespaceDevice2, "X_singularDescription");

			serializer.startTag("", "deviceType");
			serializer.text(device.getProperty("deviceType"));
			serializer.endTag("", "deviceType");
			// This binding is made inside device, after the earlier children, so xmlns:dlna is
			// declared on X_DLNADOC itself.
			serializer.setPrefix("dlna", namespaceDevice4);
			serializer.startTag(namespaceDevice4, "X_DLNADOC");
			serializer.text(device.getProperty("X_DLNADOC"));
			serializer.endTag(namespaceDevice4, "X_DLNADOC");
			// DLNA
			serializer.setPrefix("dlna", namespaceDevice4);
			serializer.startTag(namespaceDevice4, "X_DLNACAP");
			serializer.text(device.getProperty("X_DLNACAP"));
			serializer.endTag(namespaceDevice4, "X_DLNACAP");

			serializer.startTag("", "friendlyName");
			serializer.text(device.getProperty("friendlyName"));
			serializer.endTag("", "friendlyName");

			serializer.startTag("", "manufacturer");
			serializer.text(device.getProperty("manufacturer"));
			serializer.endTag("", "manufacturer");

			serializer.startTag("", "manufacturerURL");
			serializer.text(device.getProperty("manufacturerURL"));
			serializer.endTag("", "manufacturerURL");

			serializer.startTag("", "modelDescription");
			serializer.text(device.getProperty("modelDescription"));
			serializer.endTag("", "modelDescription");

			serializer.startTag("", "modelName");
			serializer.text(device.getProperty("modelName"));
			serializer.endTag("", "modelName");

			serializer.startTag("", "modelNumber");
			serializer.text(device.getProperty("modelNumber"));
			serializer.endTag("", "modelNumber");

			serializer.startTag("", "modelURL");
			serializer.text(device.getProperty("modelURL"));
			serializer.endTag("", "modelURL");

			serializer.startTag("", "serialNumber");
			serializer.text(device.getProperty("serialNumber"));
			serializer.endTag("", "serialNumber");

			serializer.startTag("", "UDN");
			serializer.text(device.getProperty("UDN"));
			serializer.endTag("", "UDN");
			
			// When isNullOfService is true, no serviceList element is written at all, not even an
			// empty one.
			if (!device.isNullOfService()) {
				// serviceList
				serializer.startTag("", "serviceList");
				//services
				for (int i=0; i<device.serviceSize(); i++) {
					serializer.startTag("", "service");
					
					// Unlike the device fields, each service child is written only when its
					// property is non-null, and the order stays fixed. For example, a service with
					// only serviceType and controlURL set gives a service element holding just
					// those two children.
					if (((UpnpService) device.getServices().get(i)).getProperty("serviceType") != null) {
					serializer.startTag("", "serviceType");
					serializer.text(((UpnpService) device.getServices().get(i)).getProperty("serviceType"));
					serializer.endTag("", "serviceType");
					}
					if (((UpnpService) device.getServices().get(i)).getProperty("serviceId") != null) {
					serializer.startTag("", "serviceId");
					serializer.text(((UpnpService) device.getServices().get(i)).getProperty("serviceId"));
					serializer.endTag("", "serviceId");
					}
					if (((UpnpService) device.getServices().get(i)).getProperty("SCPDURL") != null) {
					serializer.startTag("", "SCPDURL");
					serializer.text(((UpnpService) device.getServices().get(i)).getProperty("SCPDURL"));
					serializer.endTag("", "SCPDURL");
					}
					if (((UpnpService) device.getServices().get(i)).getProperty("controlURL") != null) {
					serializer.startTag("", "controlURL");
					serializer.text(((UpnpService) device.getServices().get(i)).getProperty("controlURL"));
					serializer.endTag("", "controlURL");
					}
					if (((UpnpService) device.getServices().get(i)).getProperty("eventSubURL") != null) {
					serializer.startTag("", "eventSubURL");
					serializer.text(((UpnpService) device.getServices().get(i)).getProperty("eventSubURL"));
					serializer.endTag("", "eventSubURL");
					}
					
					serializer.endTag("", "service");
				}
				serializer.endTag("", "serviceList");
			}

			// endDocument closes every tag still open, which here means device and root, and then
			// flushes the output.
			serializer.endDocument();

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return null;
		} catch (IllegalStateException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}

		// This runs only after the whole document was written.
		String xmlString = writer.toString();
		// Closing a StringWriter has no effect, so the string already taken from it stays intact.
		if (writer != null) {
			try {
				writer.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return xmlString;
	}

	/**
	 * Writes the bytes in the platform default charset to a fixed /sdcard/root.xml path, replacing
	 * any existing file. Failures to open or write are only printed.
	 */
	private static void writetofile(String xml) {
		try {
			// The new stream is stored in the static field rather than a local.
			out = new FileOutputStream("/sdcard/root.xml");
			try {
				out.write(xml.getBytes());
				out.flush();
				if (out != null)
					out.close();

				out.close();
			} catch (IOException e) {
				e.printStackTrace();

			}
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}

	}

}
