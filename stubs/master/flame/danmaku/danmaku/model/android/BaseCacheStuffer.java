// Stand-in for the DanmakuFlameMaster library (master.flame.danmaku), which Maven Central does not
// serve. Only the members the app calls, written from its callers.
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.graphics.Paint;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

/**
 * Draws the text of one danmaku.
 */
public abstract class BaseCacheStuffer {

    /**
     * Hook to change a danmaku before it is drawn (text, colour ...).
     */
    public abstract static class Proxy {
        public abstract void prepareDrawing(BaseDanmaku danmaku, boolean fromWorkerThread);

        public abstract void releaseResource(BaseDanmaku danmaku);
    }

    public float measureWidth(BaseDanmaku danmaku, Paint paint) {
        return danmaku.text == null ? 0 : paint.measureText(danmaku.text.toString()) + 2 * danmaku.padding;
    }

    public abstract void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top, Paint paint);
}
