package wimo.tx.wimo.util;

/**
 * Told how a connection to a sink goes: connect asked, connected (the sink started), disconnected,
 * a send finished, or an error code (4 not registered, 18 config update failed).
 */
public interface StatusEventListener {

    void onDeviceConnect(int sessionID, int deviceID, int type);

    void onDeviceConnected(int sessionID, int deviceID, int type);

    void onDeviceDisconnect(int sessionID, int deviceID, int type);

    void onError(int errorCode);

    void onSendDataDone(int type, int value);
}
