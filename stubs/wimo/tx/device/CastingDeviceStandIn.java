// Stand-in for a casting device on the network (a UPnP/DLNA MediaRenderer, as a Wimo TV box is)
// and for the part of the native Wimo stack that serves this phone's shared files. No such device
// or native library can be had. It is the TXManager.EventListener of the opened UPnP control point
// (TXManager's stand-in hands it every pushed command) and answers through TXManager.post as the
// native stack would: on a scan (7001) it reports the address of its file server (2003) and its
// device description (2000); on an action (7000) it carries out SetAVTransportURI, Play, Pause,
// Stop, Seek, GetMediaInfo, GetPositionInfo, GetTransportInfo, SetVolume and GetVolume on its own
// transport state, answers (2002) and sends the LastChange events a renderer sends (2004). leave()
// reports it gone (2001). The file server answers GET /media/<Base64 of the path>.<ext> with the
// file, as addShareFile's addresses name them.
package wimo.tx.device;

import android.content.Context;
import android.util.Base64;
import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import wimo.tx.TXManager;
import wimo.tx.TXServiceControl;

/**
 * Keeps a single transport instance whose fields every action reads or changes under the object's
 * lock, then posts the reply and any event once that lock is released. The InstanceID argument
 * that UPnP actions carry is never read, and every event names instance 0.
 */
public class CastingDeviceStandIn implements TXManager.EventListener {

    private static final String TAG = "CastingDeviceStandIn";

    public static final String AV_TRANSPORT = "urn:schemas-upnp-org:service:AVTransport:1";
    public static final String RENDERING_CONTROL = "urn:schemas-upnp-org:service:RenderingControl:1";

    private final String udn;
    private final String friendlyName;

    private TXManager manager;
    private boolean serverInfoSent = false;
    private ServerSocket fileServer;

    private String currentUri = "";
    private String currentMetaData = "";
    private String transportState = "NO_MEDIA_PRESENT";
    private long durationMs = 0;
    private long positionMs = 0;
    private long playingSinceMs = -1;
    private int volume = 50;

    public CastingDeviceStandIn(String friendlyName) {
        this.friendlyName = friendlyName;
        this.udn = "uuid:" + UUID.randomUUID().toString();
    }

    /**
     * Puts a device with this name on the network of the control point opened last.
     */
    public static CastingDeviceStandIn attach(Context context, String friendlyName) {
        CastingDeviceStandIn device = new CastingDeviceStandIn(friendlyName);
        TXServiceControl.getInstance(context).setEventListener(TXManager.UPNP_CONTROLPOINT_TX_INDEX, device);
        return device;
    }

    public String getUDN() {
        return udn;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public synchronized String getTransportState() {
        return transportState;
    }

    public synchronized String getCurrentUri() {
        return currentUri;
    }

    public synchronized int getVolume() {
        return volume;
    }

    /** The device goes off the network. */
    public synchronized void leave() {
        if (manager != null) {
            manager.post(2001, 0, udn);
        }
        closeFileServer();
    }

    @Override
    public void onPushData(TXManager manager, int session, byte[] data, int cmdCode) {
        synchronized (this) {
            this.manager = manager;
        }
        if (cmdCode == 7001) {
            sendServerInfo(manager);
            manager.post(2000, 0, describe());
        } else if (cmdCode == 7000 && data != null) {
            sendServerInfo(manager);
            handleAction(manager, new String(data));
        }
    }

    /** The device description, as the control point reads it. */
    private String describe() {
        return "<?xml version=\"1.0\"?><root xmlns=\"urn:schemas-upnp-org:device-1-0\">"
                + "<specVersion><major>1</major><minor>0</minor></specVersion><device>"
                + "<deviceType>urn:schemas-upnp-org:device:MediaRenderer:1</deviceType>"
                + "<friendlyName>" + escape(friendlyName) + "</friendlyName>"
                + "<manufacturer>stand-in</manufacturer><modelName>Casting device stand-in</modelName>"
                + "<UDN>" + udn + "</UDN><serviceList>"
                + service(AV_TRANSPORT, "AVTransport") + service(RENDERING_CONTROL, "RenderingControl")
                + "</serviceList></device></root>";
    }

    private static String service(String type, String name) {
        return "<service><serviceType>" + type + "</serviceType><serviceId>urn:upnp-org:serviceId:" + name
                + "</serviceId><SCPDURL>/" + name + ".xml</SCPDURL><controlURL>/" + name
                + "/control</controlURL><eventSubURL>/" + name + "/event</eventSubURL></service>";
    }

    private void handleAction(TXManager manager, String xml) {
        Map<String, String> request = parseBody(xml);
        String actionName = request.get("ActionName");
        if (actionName == null || !udn.equals(request.get("UDN"))) {
            return;
        }
        Map<String, String> out = new LinkedHashMap<String, String>();
        int code = 0;
        String lastChange = null;
        boolean rendering = false;
        synchronized (this) {
            if ("SetAVTransportURI".equals(actionName)) {
                currentUri = nonNull(request.get("CurrentURI"));
                currentMetaData = nonNull(request.get("CurrentURIMetaData"));
                durationMs = Math.max(0, parseTime(find(currentMetaData, "duration=\"([^\"]*)\"")));
                positionMs = 0;
                playingSinceMs = -1;
                transportState = currentUri.isEmpty() ? "NO_MEDIA_PRESENT" : "STOPPED";
                lastChange = "<TransportState val=\"" + transportState + "\"/>";
            } else if ("Play".equals(actionName)) {
                if (currentUri.isEmpty()) {
                    code = 701;
                } else {
                    if (playingSinceMs < 0) {
                        playingSinceMs = System.currentTimeMillis();
                    }
                    transportState = "PLAYING";
                    lastChange = "<TransportState val=\"PLAYING\"/>";
                }
            } else if ("Pause".equals(actionName)) {
                if (!"PLAYING".equals(transportState)) {
                    code = 701;
                } else {
                    positionMs = currentPosition();
                    playingSinceMs = -1;
                    transportState = "PAUSED_PLAYBACK";
                    lastChange = "<TransportState val=\"PAUSED_PLAYBACK\"/>";
                }
            } else if ("Stop".equals(actionName)) {
                positionMs = 0;
                playingSinceMs = -1;
                transportState = currentUri.isEmpty() ? "NO_MEDIA_PRESENT" : "STOPPED";
                lastChange = "<TransportState val=\"" + transportState + "\"/>";
            } else if ("Seek".equals(actionName)) {
                // Only Target is read, as H:MM:SS; the Unit argument of the UPnP Seek action is
                // ignored, so a target in another unit is either parsed as a time or, when
                // unreadable, answered with 711.
                long target = parseTime(request.get("Target"));
                if (currentUri.isEmpty() || target < 0 || (durationMs > 0 && target > durationMs)) {
                    code = 711;
                } else {
                    positionMs = target;
                    if (playingSinceMs >= 0) {
                        playingSinceMs = System.currentTimeMillis();
                    }
                }
            } else if ("GetMediaInfo".equals(actionName)) {
                // GetMediaInfo and GetPositionInfo return only these outputs, fewer than the UPnP
                // AVTransport service defines for them (no metadata, next URI, medium or counts).
                out.put("NrTracks", currentUri.isEmpty() ? "0" : "1");
                out.put("MediaDuration", formatTime(durationMs));
                out.put("CurrentURI", currentUri);
            } else if ("GetPositionInfo".equals(actionName)) {
                out.put("Track", currentUri.isEmpty() ? "0" : "1");
                out.put("TrackDuration", formatTime(durationMs));
                out.put("TrackURI", currentUri);
                out.put("RelTime", formatTime(currentPosition()));
                out.put("AbsTime", formatTime(currentPosition()));
            } else if ("GetTransportInfo".equals(actionName)) {
                out.put("CurrentTransportState", transportState);
                out.put("CurrentTransportStatus", "OK");
                out.put("CurrentSpeed", "1");
            } else if ("SetVolume".equals(actionName)) {
                try {
                    // The Channel argument of the UPnP SetVolume action is not read: one Master
                    // volume stands for every channel, and its range is fixed at 0 to 100.
                    int desired = Integer.parseInt(nonNull(request.get("DesiredVolume")).trim());
                    if (desired < 0 || desired > 100) {
                        code = 402;
                    } else {
                        volume = desired;
                        rendering = true;
                        lastChange = "<Volume channel=\"Master\" val=\"" + volume + "\"/>";
                    }
                } catch (NumberFormatException e) {
                    code = 402;
                }
            } else if ("GetVolume".equals(actionName)) {
                out.put("CurrentVolume", String.valueOf(volume));
            } else {
                code = 401;
            }
        }
        manager.post(2002, 0, response(actionName, request.get("serviceType"), code, out));
        if (lastChange != null) {
            manager.post(2004, 0, event(rendering, lastChange));
        }
    }

    private long currentPosition() {
        long position = positionMs;
        if (playingSinceMs >= 0) {
            position += System.currentTimeMillis() - playingSinceMs;
        }
        if (durationMs > 0 && position > durationMs) {
            position = durationMs;
        }
        return position;
    }

    private String response(String actionName, String serviceType, int code, Map<String, String> out) {
        StringBuilder builder = new StringBuilder();
        builder.append('<').append(actionName).append("Response xmlns=\"")
                .append(serviceType == null ? AV_TRANSPORT : escape(serviceType)).append("\">");
        builder.append("<actionResponseCode>").append(code).append("</actionResponseCode>");
        builder.append("<UDN>").append(udn).append("</UDN>");
        for (Map.Entry<String, String> entry : out.entrySet()) {
            builder.append('<').append(entry.getKey()).append('>').append(escape(entry.getValue()))
                    .append("</").append(entry.getKey()).append('>');
        }
        builder.append("</").append(actionName).append("Response>");
        return builder.toString();
    }

    private String event(boolean rendering, String change) {
        String document = "<Event xmlns=\"urn:schemas-upnp-org:metadata-1-0/" + (rendering ? "RCS/" : "AVT/")
                + "\"><InstanceID val=\"0\">" + change + "</InstanceID></Event>";
        return "<e:propertyset xmlns:e=\"urn:schemas-upnp-org:event-1-0\"><deviceUDN>" + udn
                + "</deviceUDN><e:property><LastChange>" + escape(document)
                + "</LastChange></e:property></e:propertyset>";
    }

    /** The elements below the request's Body: ActionName, serviceType, UDN and the arguments. */
    private static Map<String, String> parseBody(String xml) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG && parser.getDepth() == 2) {
                    String name = parser.getName();
                    map.put(name, parser.nextText());
                }
                event = parser.next();
            }
        } catch (Exception e) {
            Log.e(TAG, "bad request: " + e);
        }
        return map;
    }

    /** Reports, once, the address of the file server, bound on the control point's address. */
    private void sendServerInfo(TXManager manager) {
        synchronized (this) {
            if (serverInfoSent) {
                return;
            }
            serverInfoSent = true;
        }
        String ip = find(nonNull(manager.getOpenParameters()), "<Ip>([^<]+)</Ip>");
        if (ip == null || ip.isEmpty() || "null".equals(ip)) {
            ip = InetAddress.getLoopbackAddress().getHostAddress();
        }
        try {
            ServerSocket server;
            try {
                server = new ServerSocket(0, 50, InetAddress.getByName(ip));
            } catch (Exception notLocal) {
                // the control point's address is not one of this machine's: the loopback serves
                ip = InetAddress.getLoopbackAddress().getHostAddress();
                server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            }
            synchronized (this) {
                fileServer = server;
            }
            startFileServer(server);
            manager.post(2003, 0, ip + ":" + server.getLocalPort());
        } catch (Exception e) {
            Log.e(TAG, "file server: " + e);
            manager.post(2003, 0, "error");
        }
    }

    private void startFileServer(final ServerSocket server) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!server.isClosed()) {
                    try {
                        serveOne(server.accept());
                    } catch (Exception e) {
                        if (!server.isClosed()) {
                            Log.e(TAG, "file server: " + e);
                        }
                    }
                }
            }
        }, TAG);
        thread.setDaemon(true);
        thread.start();
    }

    private static void serveOne(Socket socket) throws Exception {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            String requestLine = reader.readLine();
            String line;
            while ((line = reader.readLine()) != null && !line.isEmpty()) {
                // headers are not needed
            }
            OutputStream out = socket.getOutputStream();
            File file = null;
            if (requestLine != null && requestLine.startsWith("GET /media/")) {
                String name = requestLine.split(" ")[1].substring("/media/".length());
                int dot = name.lastIndexOf('.');
                String encoded = dot >= 0 ? name.substring(0, dot) : name;
                try {
                    file = new File(new String(Base64.decode(encoded, Base64.NO_WRAP)));
                } catch (IllegalArgumentException e) {
                    file = null;
                }
            }
            if (file == null || !file.isFile() || !file.canRead()) {
                out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes());
            } else {
                out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + file.length()
                        + "\r\nContent-Type: application/octet-stream\r\nConnection: close\r\n\r\n").getBytes());
                InputStream in = new FileInputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                } finally {
                    in.close();
                }
            }
            out.flush();
        } finally {
            socket.close();
        }
    }

    private synchronized void closeFileServer() {
        if (fileServer != null) {
            try {
                fileServer.close();
            } catch (Exception e) {
                Log.e(TAG, "close: " + e);
            }
            fileServer = null;
        }
    }

    /** "H:MM:SS" (an optional ".fff" is read too) in milliseconds; -1 when unreadable. */
    static long parseTime(String text) {
        if (text == null) {
            return -1;
        }
        String[] parts = text.trim().split(":");
        if (parts.length != 3) {
            return -1;
        }
        try {
            return (Long.parseLong(parts[0]) * 3600 + Long.parseLong(parts[1]) * 60) * 1000
                    + (long) (Double.parseDouble(parts[2]) * 1000);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static String formatTime(long ms) {
        if (ms < 0) {
            ms = 0;
        }
        long seconds = ms / 1000;
        return String.format("%d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60);
    }

    private static String find(String text, String regex) {
        Matcher matcher = Pattern.compile(regex).matcher(text);
        return matcher.find() ? matcher.group(1) : null;
    }

    private static String nonNull(String text) {
        return text == null ? "" : text;
    }

    private static String escape(String text) {
        return nonNull(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
