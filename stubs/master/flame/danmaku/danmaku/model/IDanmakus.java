// Stand-in for the DanmakuFlameMaster library (master.flame.danmaku), which Maven Central does not
// serve. Only the members the app calls, written from its callers.
package master.flame.danmaku.danmaku.model;

import java.util.List;

/**
 * A time-ordered set of danmakus.
 */
public interface IDanmakus {
    boolean addItem(BaseDanmaku item);

    boolean removeItem(BaseDanmaku item);

    int size();

    boolean isEmpty();

    void clear();

    /**
     * The danmakus whose time lies in [startTime, endTime).
     */
    List<BaseDanmaku> sub(long startTime, long endTime);

    List<BaseDanmaku> getItems();
}
