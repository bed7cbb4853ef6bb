package wimo.tx.wimo.util;

/**
 * Told of a sink's answer to a command sent to it: the session and the answer's text.
 */
public interface ResponseActionListener {

    void onResponseAction(int sessionID, String response);
}
