/*
 * Builds a UPnP service description (scpd) as an XML string from a UpnpService. It writes
 * specVersion, then each action with its arguments, then each state variable with its sendEvents
 * attribute, data type, default value and allowed values or range. The Android XmlSerializer
 * writes into an in-memory StringWriter, whose text is returned. Empty lists, empty default values
 * and empty allowed values are left out. A private helper can save a string under /sdcard through
 * a static stream field.
 */
package wimo.tx.upnp.util.xml;

import android.util.Xml;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlSerializer;

import wimo.tx.upnp.util.datamodel.UpnpAction;
import wimo.tx.upnp.util.datamodel.UpnpActionArgument;
import wimo.tx.upnp.util.datamodel.UpnpService;
import wimo.tx.upnp.util.datamodel.UpnpStateVariable;

public class ServiceGenerater {

	// namespace
	private static final String namespaceService = "urn:schemas-upnp-org:service-1-0";

	/**
	 * Holds the stream opened by writeToFile, and is shared by every call because it is static.
	 */
	private static FileOutputStream out = null;

	/**
	 * The actionList and serviceStateTable elements appear only when their lists are non-empty. On
	 * a serializer exception, null is returned.
	 */
	public static String createXml(UpnpService service) {
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();

		try {
			serializer.setOutput(writer);
			// This only declares utf-8 in the XML header, because the output goes to a character
			// writer, not bytes.
			serializer.startDocument("utf-8", null);
			serializer.startTag("", "scpd");
			// Written as a plain attribute, so the unprefixed child tags fall under this namespace
			// only in the output text.
			serializer.attribute("", "xmlns", namespaceService);

			// specVersion
			serializer.startTag("", "specVersion");
			serializer.startTag("", "major");
			serializer.text(service.getProperty("major"));
			serializer.endTag("", "major");
			serializer.startTag("", "minor");
			serializer.text(service.getProperty("minor"));
			serializer.endTag("", "minor");
			serializer.endTag("", "specVersion");

			// actionList
			if (service.getActionList().size() > 0) {
				// actionList
				serializer.startTag("", "actionList");
				// actions variable
				for (int i = 0; i < service.getActionList().size(); i++) {
					// Actions are read by index, and the list is fetched again on each pass.
					UpnpAction action = (UpnpAction) service.getActionList()
							.get(i);
					serializer.startTag("", "action");
					// name
					serializer.startTag("", "name");
					serializer.text(action.getName());
					serializer.endTag("", "name");

					// argument
					List<UpnpActionArgument> actionArgumentList = action
							.getArgumentLists();

					// An action with no arguments gets only its name, with no empty argumentList.
					if (actionArgumentList.size() > 0) {
						// argumentList
						serializer.startTag("", "argumentList");

						// argument
						for (int j = 0; j < actionArgumentList.size(); j++) {
							// argument
							serializer.startTag("", "argument");

							// name
							serializer.startTag("", "name");
							serializer.text(actionArgumentList.get(j).getName());
							serializer.endTag("", "name");

							// direction
							serializer.startTag("", "direction");
							// Direction text is copied as it is, and no allowed values are checked
							// here.
							serializer.text(actionArgumentList.get(j)
									.getDirection());
							serializer.endTag("", "direction");

							// relatedStateVariable
							serializer.startTag("", "relatedStateVariable");
							serializer.text(actionArgumentList.get(j)
									.getRelatedStateVariable());
							serializer.endTag("", "relatedStateVariable");

							// end argument
							serializer.endTag("", "argument");
						}

						// end argumentList
						serializer.endTag("", "argumentList");
					}
					// end action
					serializer.endTag("", "action");
				}
				// end actionList
				serializer.endTag("", "actionList");
			}

			// each StateVariable xml
			if (service.getServiceStateTable().size() > 0) {
				// serviceStateTable
				serializer.startTag("", "serviceStateTable");
				// stateVariables
				for (int k = 0; k < service.getServiceStateTable().size(); k++) {
					// State variables are written in list order, each as one stateVariable
					// element.
					UpnpStateVariable stateValriable = (UpnpStateVariable) service
							.getServiceStateTable().get(k);
					// stateValriable
					serializer.startTag("", "stateVariable");
					// XmlPull requires attributes right after startTag and before any child or
					// text, so sendEvents must be set here.
					serializer
							.attribute("", "sendEvents", stateValriable.getAttr());

					// name
					serializer.startTag("", "name");
					serializer.text(stateValriable.getName());
					serializer.endTag("", "name");

					// dataType
					serializer.startTag("", "dataType");
					serializer.text(stateValriable.getDataType());
					serializer.endTag("", "dataType");

					// DefaultValue
					String defaultValue = stateValriable.getDefaultValue();
					// Only the empty string is filtered, so a null default passes this test and
					// reaches text().
					if (!"".equals(defaultValue)) {
						serializer.startTag("", "defaultValue");
						serializer.text(defaultValue);
						serializer.endTag("", "defaultValue");
					}

					// allowedValue
					List<String> allowedValueList = stateValriable
							.getAllowedValueList();
					// Empty entries are skipped below, so a list such as ["", "PLAY"] yields one
					// allowedValue, PLAY. A list of only empty strings still yields an empty
					// allowedValueList element.
					if (allowedValueList.size() > 0) {
						// allowedValueList
						serializer.startTag("", "allowedValueList");

						// allowedValue
						for (int m = 0; m < allowedValueList.size(); m++) {
							String allowedValue = allowedValueList
									.get(m);
							if (!"".equals(allowedValue)) {
								serializer.startTag("", "allowedValue");
								serializer.text(allowedValue);
								serializer.endTag("", "allowedValue");
							}
						}
						// end allowedValueList
						serializer.endTag("", "allowedValueList");
					}

					// allowedValueRange
					Map<String, String> allowedValueRangeMap = stateValriable
							.getAllowedValueRangeMap();
					// Each map key becomes an element name, so the keys must be valid XML names.
					if (!allowedValueRangeMap.isEmpty()) {
						// allowedValueRange
						serializer.startTag("", "allowedValueRange");

						// range entries
						for (String property : allowedValueRangeMap.keySet()) {
							// For example, {minimum=0, maximum=100} gives minimum and maximum
							// elements with those texts, in the map's keySet iteration order.
							serializer.startTag("", property);
							serializer.text(allowedValueRangeMap.get(property));
							serializer.endTag("", property);
						}
						// end allowedValueRange
						serializer.endTag("", "allowedValueRange");
					}

					// end stateVariable
					serializer.endTag("", "stateVariable");
				}
				// end serviceStateTable
				serializer.endTag("", "serviceStateTable");
			}

			// The scpd root is never ended explicitly; endDocument closes it and flushes the
			// output.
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

		String xmlString = writer.toString();
		// Closing a StringWriter has no effect, so taking the string first loses nothing.
		if (writer != null) {
			try {
				writer.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return xmlString;
	}

	@SuppressWarnings("unused")
	private static void writeToFile(String str, String filePath) {
		try {
			out = new FileOutputStream("/sdcard/" + filePath);
			try {
				out.write(str.getBytes());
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
