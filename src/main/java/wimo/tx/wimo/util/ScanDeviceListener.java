package wimo.tx.wimo.util;

/**
 * Told when a sink appears or goes. type is the kind of source that found it (1 Wimo, 3
 * Miracast); for Miracast, sessionID is 0 and ip holds the display id.
 */
public interface ScanDeviceListener {

    void onDeviceJoin(int type, int sessionID, String deviceName, String ip);

    void onDeviceLeave(int type, int sessionID);
}
