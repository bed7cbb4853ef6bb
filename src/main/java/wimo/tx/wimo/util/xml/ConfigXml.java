package wimo.tx.wimo.util.xml;

import android.content.Context;
import android.util.Log;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

/**
 * The Wimo source's settings, kept in wimoConfig.xml in the app's files (a configBody element with
 * one child per setting, first written by XmlSourceGenerater). The get*Config methods give the
 * settings the native stack takes at open, at start and in the device info, as "name:value" lines
 * ended by CRLF.
 */
public class ConfigXml {

    private static final String TAG = "ConfigXml";

    private static final String FILE_NAME = "wimoConfig.xml";

    private static final String ROOT = "configBody";

    /** Settings read when the stack is opened. */
    private static final String[] OPEN_KEYS = {"deviceType", "machineName", "version", "streamType"};

    /** Settings read when sharing starts. */
    private static final String[] START_KEYS = {"videoFormat", "encodeFormat", "width", "height",
            "canvasWidth", "canvasHeight", "videoDataType", "audioDataType", "fbInputType",
            "openVideoSession", "openAudioSession", "openControlSession"};

    /** Settings pushed to the sink as this source's device info. */
    private static final String[] SOURCE_INFO_KEYS = {"machineName", "deviceType", "version", "width",
            "height", "canvasWidth", "canvasHeight"};

    private static ConfigXml sInstance;

    private Context mContext;

    private ConfigXml(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized ConfigXml getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ConfigXml(context);
        }
        return sInstance;
    }

    /**
     * Writes the file with its default settings, replacing any earlier one.
     */
    public boolean createXml() {
        return new XmlSourceGenerater(mContext).gernerate();
    }

    /**
     * Sets each given setting (key = element name, value written as text); a key the file does
     * not hold yet is added. 0 on success, -1 when the file can't be read or written.
     */
    public synchronized int update(Map<?, ?> settings) {
        if (settings == null || settings.isEmpty()) {
            return 0;
        }
        try {
            Document document = readDocument();
            if (document == null) {
                return -1;
            }
            for (Map.Entry<?, ?> entry : settings.entrySet()) {
                if (entry.getKey() == null) {
                    continue;
                }
                setValue(document, String.valueOf(entry.getKey()),
                        entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
            }
            return writeDocument(document) ? 0 : -1;
        } catch (Exception e) {
            Log.e(TAG, "update failed: " + e);
            return -1;
        }
    }

    public String getOpenConfig() {
        return toLines(OPEN_KEYS);
    }

    public String getStartConfig() {
        return toLines(START_KEYS);
    }

    public String getSourceInfoConfig() {
        return toLines(SOURCE_INFO_KEYS);
    }

    public void setDeviceName(String deviceName) {
        set("machineName", deviceName);
    }

    public void setDeviceType(int deviceType) {
        set("deviceType", String.valueOf(deviceType));
    }

    public void setWidth(int width) {
        set("width", String.valueOf(width));
    }

    public void setHeight(int height) {
        set("height", String.valueOf(height));
    }

    public void setCanvasWidth(int canvasWidth) {
        set("canvasWidth", String.valueOf(canvasWidth));
    }

    public void setCanvasHeight(int canvasHeight) {
        set("canvasHeight", String.valueOf(canvasHeight));
    }

    public void setVideoFormat(int videoFormat) {
        set("videoFormat", String.valueOf(videoFormat));
    }

    public void setVideoDataType(int videoDataType) {
        set("videoDataType", String.valueOf(videoDataType));
    }

    public void setAudioDataType(int audioDataType) {
        set("audioDataType", String.valueOf(audioDataType));
    }

    public void setStreamType(int streamType) {
        set("streamType", String.valueOf(streamType));
    }

    public void videoEnable(boolean enable) {
        set("openVideoSession", enable ? "1" : "0");
    }

    public void audioEnable(boolean enable) {
        set("openAudioSession", enable ? "1" : "0");
    }

    public void encodeEnable(boolean enable) {
        set("encodeFormat", enable ? "1" : "0");
    }

    public void controlEnable(boolean enable) {
        set("openControlSession", enable ? "1" : "0");
    }

    /**
     * One setting; the file is written with its defaults first when it is missing.
     */
    private void set(String key, String value) {
        if (!getFile().exists()) {
            createXml();
        }
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put(key, value);
        update(map);
    }

    /**
     * The settings named, in that order, as "name:value\r\n" lines; settings missing from the file
     * are left out, and a missing file gives "".
     */
    private synchronized String toLines(String[] keys) {
        StringBuilder builder = new StringBuilder();
        try {
            Document document = readDocument();
            if (document == null) {
                return "";
            }
            for (String key : keys) {
                String value = getValue(document, key);
                if (value != null) {
                    builder.append(key).append(':').append(value).append("\r\n");
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "read failed: " + e);
        }
        return builder.toString();
    }

    private File getFile() {
        return new File(mContext.getFilesDir(), FILE_NAME);
    }

    private Document readDocument() throws Exception {
        File file = getFile();
        if (!file.exists()) {
            return null;
        }
        InputStream in = new FileInputStream(file);
        try {
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            return builder.parse(in);
        } finally {
            in.close();
        }
    }

    private boolean writeDocument(Document document) throws Exception {
        OutputStream out = new FileOutputStream(getFile());
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.ENCODING, "utf-8");
            transformer.transform(new DOMSource(document), new StreamResult(out));
            return true;
        } finally {
            out.close();
        }
    }

    private static String getValue(Document document, String key) {
        NodeList nodes = document.getElementsByTagName(key);
        if (nodes.getLength() == 0) {
            return null;
        }
        return nodes.item(0).getTextContent();
    }

    private static void setValue(Document document, String key, String value) {
        NodeList nodes = document.getElementsByTagName(key);
        if (nodes.getLength() > 0) {
            nodes.item(0).setTextContent(value);
            return;
        }
        Element root = document.getDocumentElement();
        if (root == null) {
            root = document.createElement(ROOT);
            document.appendChild(root);
        }
        Node node = document.createElement(key);
        node.setTextContent(value);
        root.appendChild(node);
    }
}
