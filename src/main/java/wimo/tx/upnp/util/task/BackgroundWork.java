package wimo.tx.upnp.util.task;

/**
 * The work a Task runs off the UI thread; what it returns or throws reaches the Completion.
 */
public interface BackgroundWork<T> {

    T doInBackground() throws Exception;
}
