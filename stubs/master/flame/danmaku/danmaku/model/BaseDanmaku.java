// Stand-in for the DanmakuFlameMaster library (master.flame.danmaku), which Maven Central does not
// serve. Only the members the app calls, written from its callers.
package master.flame.danmaku.danmaku.model;

/**
 * One danmaku: its text, style, and the time it appears at on the view's clock.
 */
public class BaseDanmaku {
    /** 从右向左滚动 */
    public static final int TYPE_SCROLL_RL = 1;
    /** 从左向右滚动 */
    public static final int TYPE_SCROLL_LR = 6;
    /** 底部固定 */
    public static final int TYPE_FIX_BOTTOM = 4;
    /** 顶部固定 */
    public static final int TYPE_FIX_TOP = 5;

    /** 出现时间 (ms) */
    public long time;
    public CharSequence text;
    public int textColor = -1;
    public int textShadowColor = 0;
    public int underlineColor = 0;
    public float textSize = -1;
    public int padding = 0;
    public int priority = 0;
    public boolean isLive;
    public Duration duration;

    private final int type;

    public BaseDanmaku(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public long getDuration() {
        return duration == null ? 0 : duration.value;
    }

    /**
     * Whether the danmaku is on screen at the given clock time.
     */
    public boolean isShownAt(long currentTime) {
        return currentTime >= time && currentTime < time + getDuration();
    }
}
