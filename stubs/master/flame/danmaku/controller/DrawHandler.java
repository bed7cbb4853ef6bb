// Stand-in for the DanmakuFlameMaster library (master.flame.danmaku), which Maven Central does not
// serve. Only the members the app calls, written from its callers.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

/**
 * Holds the drawing callback of a danmaku view.
 */
public class DrawHandler {

    /**
     * Told when the view is ready to start, on every frame's clock and when a danmaku appears.
     */
    public interface Callback {
        void prepared();

        void updateTimer(DanmakuTimer timer);

        void danmakuShown(BaseDanmaku danmaku);

        void drawingFinished();
    }
}
