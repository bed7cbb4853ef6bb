// Stand-in for the DanmakuFlameMaster library (master.flame.danmaku), which Maven Central does not
// serve. Only the members the app calls, written from its callers.
package master.flame.danmaku.danmaku.model;

/**
 * How long a danmaku stays on screen, in milliseconds.
 */
public class Duration {
    public long value;

    public Duration(long initValue) {
        this.value = initValue;
    }

    public void setValue(long initValue) {
        this.value = initValue;
    }
}
