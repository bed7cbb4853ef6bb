// Stand-in for the DanmakuFlameMaster library (master.flame.danmaku), which Maven Central does not
// serve. Only the members the app calls, written from its callers.
package master.flame.danmaku.danmaku.model.android;

import java.util.HashMap;
import java.util.Map;

/**
 * Display settings of a danmaku view, set through a chain of setters.
 */
public class DanmakuContext {
    public final DanmakuFactory mDanmakuFactory = new DanmakuFactory(this);

    /** 描边样式与宽度 */
    public int danmakuStyle = 0;
    /**
     * The drawer here always strokes 2 pixels wide and ignores this style and value; the library
     * picks shadow, stroke or projection from them.
     */
    public float danmakuStyleValue = 0;
    /**
     * Only stored: nothing here reads this flag, while the library merges repeated danmakus when
     * it is set.
     */
    public boolean duplicateMergingEnabled = false;
    /** 滚动速度系数，越大越慢 */
    public float scrollSpeedFactor = 1.0f;
    public float scaleTextSize = 1.0f;
    public BaseCacheStuffer cacheStuffer = new SpannedCacheStuffer();
    public BaseCacheStuffer.Proxy cacheStufferProxy;
    /** 每种类型的最大行数，没有时不限 */
    public final Map<Integer, Integer> maximumLines = new HashMap<>();
    /** 每种类型是否避免重叠 */
    public final Map<Integer, Boolean> overlappingPrevention = new HashMap<>();

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    public DanmakuContext setDanmakuStyle(int style, float value) {
        this.danmakuStyle = style;
        this.danmakuStyleValue = value;
        return this;
    }

    public DanmakuContext setDuplicateMergingEnabled(boolean enabled) {
        this.duplicateMergingEnabled = enabled;
        return this;
    }

    public DanmakuContext setScrollSpeedFactor(float factor) {
        this.scrollSpeedFactor = factor;
        return this;
    }

    public DanmakuContext setScaleTextSize(float scale) {
        this.scaleTextSize = scale;
        return this;
    }

    public DanmakuContext setCacheStuffer(BaseCacheStuffer cacheStuffer, BaseCacheStuffer.Proxy proxy) {
        this.cacheStuffer = cacheStuffer;
        this.cacheStufferProxy = proxy;
        return this;
    }

    public DanmakuContext setMaximumLines(Map<Integer, Integer> maxLinesPair) {
        maximumLines.clear();
        if (maxLinesPair != null) {
            maximumLines.putAll(maxLinesPair);
        }
        return this;
    }

    public DanmakuContext preventOverlapping(Map<Integer, Boolean> preventPair) {
        overlappingPrevention.clear();
        if (preventPair != null) {
            overlappingPrevention.putAll(preventPair);
        }
        return this;
    }
}
