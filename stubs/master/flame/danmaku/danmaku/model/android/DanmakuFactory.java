// Stand-in for the DanmakuFlameMaster library (master.flame.danmaku), which Maven Central does not
// serve. Only the members the app calls, written from its callers.
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.Duration;

/**
 * Makes danmakus of a type with the context's on-screen duration.
 */
public class DanmakuFactory {
    /** 滚动弹幕在屏幕上的基础时长 */
    public static final long COMMON_DANMAKU_DURATION = 3800;
    /** 固定弹幕的时长 */
    public static final long MIN_DANMAKU_DURATION = 4000;

    private final DanmakuContext context;

    DanmakuFactory(DanmakuContext context) {
        this.context = context;
    }

    /**
     * Returns null for an unknown type.
     */
    public BaseDanmaku createDanmaku(int type) {
        BaseDanmaku danmaku;
        switch (type) {
            case BaseDanmaku.TYPE_SCROLL_RL:
            case BaseDanmaku.TYPE_SCROLL_LR:
                danmaku = new BaseDanmaku(type);
                danmaku.duration = new Duration((long) (COMMON_DANMAKU_DURATION * context.scrollSpeedFactor));
                break;
            case BaseDanmaku.TYPE_FIX_TOP:
            case BaseDanmaku.TYPE_FIX_BOTTOM:
                danmaku = new BaseDanmaku(type);
                danmaku.duration = new Duration(MIN_DANMAKU_DURATION);
                break;
            default:
                return null;
        }
        danmaku.textSize = 25f * context.scaleTextSize;
        return danmaku;
    }
}
