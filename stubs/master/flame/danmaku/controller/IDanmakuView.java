// Stand-in for the DanmakuFlameMaster library (master.flame.danmaku), which Maven Central does not
// serve. Only the members the app calls, written from its callers.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * A view that plays danmakus against its own clock.
 */
public interface IDanmakuView {

    interface OnDanmakuClickListener {
        /**
         * The topmost danmaku under the tap.
         */
        void onDanmakuClick(BaseDanmaku danmaku);

        /**
         * Every danmaku under the tap.
         */
        void onDanmakuClick(IDanmakus danmakus);
    }

    void prepare(BaseDanmakuParser parser, DanmakuContext config);

    boolean isPrepared();

    void start();

    void pause();

    boolean isPaused();

    void resume();

    void release();

    void show();

    void hide();

    void clear();

    void addDanmaku(BaseDanmaku item);

    long getCurrentTime();

    void showFPS(boolean show);

    void enableDanmakuDrawingCache(boolean enable);

    void setCallback(DrawHandler.Callback callback);

    void setOnDanmakuClickListener(OnDanmakuClickListener listener);
}
