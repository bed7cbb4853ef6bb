// Stand-in for wimo.tx.TXManager, the Java bridge of the Wimo casting stack's native library (the
// UPnP control point and device, the Wimo and Miracast sender), which is not in the tree and no
// registry serves. Written from its callers (TXManagerService, ControlPoint, TransformAction). It
// keeps the state the callers drive: whether it is open, its started sessions, the Handler, the
// surfaces and the EventListener. The network and the casting devices on the other side of the
// native stack are not here: each pushed command is handed to the EventListener (the casting
// device stand-in sets one), and answers reach the callers as messages on the Handler through post.
// Without a listener nothing on the network answers, as on a network without casting devices.
package wimo.tx;

import android.os.Handler;
import android.view.Surface;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class TXManager {

    /** Index in TXManagerService of the opened UPnP control point; -1 while none is open. */
    public static int UPNP_CONTROLPOINT_TX_INDEX = -1;

    /** Index in TXManagerService of the opened UPnP device; -1 while none is open. */
    public static int UPNP_DEVICE_TX_INDEX = -1;

    /** Session of the last start, kept here by TXManagerService. */
    public int mSessionId = -1;

    /**
     * Receives what the callers push, in the place of the network behind the native stack.
     */
    public interface EventListener {
        void onPushData(TXManager manager, int session, byte[] data, int cmdCode);
    }

    private boolean opened = false;
    private int openFlag;
    private String openParameters;
    private final Set<Integer> sessions = new HashSet<Integer>();
    private int nextSessionId = 0;
    private final Map<Integer, Surface> surfaces = new HashMap<Integer, Surface>();
    private Handler handler;
    private EventListener listener;

    /**
     * Opens the stack with its kind (flag) and configuration; 0 on success, -1 when already open.
     */
    public synchronized int open(int flag, String parameters) {
        if (opened) {
            return -1;
        }
        opened = true;
        openFlag = flag;
        openParameters = parameters;
        return 0;
    }

    /**
     * Starts a session; its id (0 or more), or -1 when the stack is not open.
     */
    public synchronized int start(String parameters) {
        if (!opened) {
            return -1;
        }
        int sessionId = nextSessionId++;
        sessions.add(sessionId);
        return sessionId;
    }

    public synchronized void stop(int session) {
        sessions.remove(session);
        surfaces.remove(session);
    }

    public synchronized void close() {
        sessions.clear();
        surfaces.clear();
        opened = false;
    }

    /** Closes the stack and lets go of the Handler and the listener. */
    public synchronized void Release() {
        close();
        handler = null;
        listener = null;
    }

    public synchronized void setSurface(int session, Surface surface) {
        if (surface == null) {
            surfaces.remove(session);
        } else {
            surfaces.put(session, surface);
        }
    }

    public synchronized void setHandler(Handler handler) {
        this.handler = handler;
    }

    public synchronized void setListener(EventListener listener) {
        this.listener = listener;
    }

    /**
     * Sends a command with its data; 0 when the stack is open and has a started session, else -1.
     */
    public int pushData(int session, byte[] data, int cmdCode) {
        EventListener target;
        synchronized (this) {
            if (!opened || sessions.isEmpty()) {
                return -1;
            }
            target = listener;
        }
        if (target != null) {
            target.onPushData(this, session, data, cmdCode);
        }
        return 0;
    }

    /**
     * Hands an event of the stack (msg.what, msg.arg1, msg.obj) to the Handler; false when none is
     * set.
     */
    public boolean post(int what, int arg1, Object obj) {
        Handler target;
        synchronized (this) {
            target = handler;
        }
        if (target == null) {
            return false;
        }
        target.obtainMessage(what, arg1, 0, obj).sendToTarget();
        return true;
    }

    /** The kind this stack was opened with (6 for the UPnP control point). */
    public synchronized int getOpenFlag() {
        return openFlag;
    }

    /** The configuration this stack was opened with. */
    public synchronized String getOpenParameters() {
        return openParameters;
    }
}
