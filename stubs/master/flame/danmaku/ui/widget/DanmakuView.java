// Stand-in for the DanmakuFlameMaster library (master.flame.danmaku), which Maven Central does not
// serve. Only the members the app calls, written from its callers.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * Plays danmakus on a plain View. The clock starts at 0 on start(), stops while paused, and each
 * frame draws the danmakus whose time window holds the clock: scrolling ones cross the view from
 * right to left (or left to right) during their duration, fixed ones stay centred at the top or
 * the bottom. Each danmaku keeps the text line it got when it first appeared; the context's
 * maximum lines limit how many scroll lines are used.
 */
public class DanmakuView extends View implements IDanmakuView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DanmakuTimer timer = new DanmakuTimer();
    private final Danmakus danmakus = new Danmakus();
    private final Map<BaseDanmaku, Integer> lines = new HashMap<>();
    private final Map<BaseDanmaku, RectF> shownBounds = new HashMap<>();
    private final Set<BaseDanmaku> announced = new HashSet<>();

    /**
     * The context's overlapping prevention, duplicate merging and style are never read by this
     * view, while the library uses them when it lays out and draws danmakus.
     */
    private DanmakuContext config = DanmakuContext.create();
    private DrawHandler.Callback callback;
    private OnDanmakuClickListener clickListener;

    private boolean prepared;
    private boolean started;
    private boolean paused;
    private boolean shown = true;
    private boolean showFps;
    /** 上次开始计时的系统时间 */
    private long resumedAt;
    /** 暂停前累计的播放时长 */
    private long playedBefore;
    private int nextLine;
    private long lastFrameAt;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        if (config != null) {
            this.config = config;
        }
        danmakus.clear();
        lines.clear();
        if (parser != null) {
            parser.setConfig(this.config);
            // Parsing runs here, on the thread that calls prepare, unlike the library, which
            // parses on its own drawing handler thread.
            IDanmakus parsed = parser.getDanmakus();
            if (parsed != null) {
                for (BaseDanmaku item : parsed.getItems()) {
                    danmakus.addItem(item);
                }
            }
        }
        prepared = true;
        // Like the library, the callback hears of it after the current message.
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null && prepared) {
                    callback.prepared();
                }
            }
        });
    }

    @Override
    public boolean isPrepared() {
        return prepared;
    }

    @Override
    public void start() {
        started = true;
        paused = false;
        playedBefore = 0;
        resumedAt = SystemClock.uptimeMillis();
        invalidate();
    }

    @Override
    public void pause() {
        if (started && !paused) {
            playedBefore = getCurrentTime();
            paused = true;
        }
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    @Override
    public void resume() {
        if (!started) {
            start();
            return;
        }
        if (paused) {
            paused = false;
            resumedAt = SystemClock.uptimeMillis();
            invalidate();
        }
    }

    @Override
    public void release() {
        started = false;
        prepared = false;
        paused = false;
        danmakus.clear();
        lines.clear();
        shownBounds.clear();
        announced.clear();
        invalidate();
    }

    @Override
    public void show() {
        shown = true;
        setVisibility(VISIBLE);
        invalidate();
    }

    @Override
    public void hide() {
        shown = false;
        setVisibility(INVISIBLE);
    }

    @Override
    public void clear() {
        danmakus.clear();
        lines.clear();
        shownBounds.clear();
        announced.clear();
        invalidate();
    }

    @Override
    public void addDanmaku(BaseDanmaku item) {
        if (item != null) {
            danmakus.addItem(item);
            invalidate();
        }
    }

    @Override
    public long getCurrentTime() {
        if (!started) {
            return 0;
        }
        if (paused) {
            return playedBefore;
        }
        return playedBefore + SystemClock.uptimeMillis() - resumedAt;
    }

    @Override
    public void showFPS(boolean show) {
        this.showFps = show;
    }

    @Override
    public void enableDanmakuDrawingCache(boolean enable) {
        // Every frame is drawn straight from the texts; there is nothing to cache.
    }

    @Override
    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void setOnDanmakuClickListener(OnDanmakuClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        shownBounds.clear();
        if (!started || !shown) {
            return;
        }
        long now = getCurrentTime();
        timer.update(now);
        if (callback != null) {
            callback.updateTimer(timer);
        }
        int width = getWidth();
        int height = getHeight();
        int topLines = 0;
        int bottomLines = 0;
        for (BaseDanmaku item : danmakus.getItems()) {
            if (!item.isShownAt(now) || item.text == null) {
                continue;
            }
            paint.setTextSize(item.textSize > 0 ? item.textSize : 25f * config.scaleTextSize);
            float textWidth = config.cacheStuffer.measureWidth(item, paint);
            float lineHeight = paint.getFontSpacing() + 2 * item.padding;
            float progress = (float) (now - item.time) / item.getDuration();
            float left;
            float top;
            switch (item.getType()) {
                case BaseDanmaku.TYPE_FIX_TOP:
                    left = (width - textWidth) / 2;
                    top = topLines++ * lineHeight;
                    break;
                case BaseDanmaku.TYPE_FIX_BOTTOM:
                    left = (width - textWidth) / 2;
                    top = height - (++bottomLines) * lineHeight;
                    break;
                case BaseDanmaku.TYPE_SCROLL_LR:
                    left = -textWidth + progress * (width + textWidth);
                    top = lineOf(item, height, lineHeight) * lineHeight;
                    break;
                default:
                    left = width - progress * (width + textWidth);
                    top = lineOf(item, height, lineHeight) * lineHeight;
                    break;
            }
            // Told once, on the first frame that shows it.
            if (announced.add(item) && callback != null) {
                callback.danmakuShown(item);
            }
            if (config.cacheStufferProxy != null) {
                config.cacheStufferProxy.prepareDrawing(item, false);
            }
            config.cacheStuffer.drawDanmaku(item, canvas, left, top, paint);
            shownBounds.put(item, new RectF(left, top, left + textWidth, top + lineHeight));
        }
        if (showFps) {
            long frameAt = SystemClock.uptimeMillis();
            long frameTime = Math.max(1, frameAt - lastFrameAt);
            lastFrameAt = frameAt;
            paint.setTextSize(20f);
            paint.setColor(0xFFFF0000);
            canvas.drawText("fps " + (1000 / frameTime), 10, height - 10, paint);
        }
        if (callback != null && danmakus.sub(now, Long.MAX_VALUE).isEmpty() && shownBounds.isEmpty()) {
            callback.drawingFinished();
        }
        if (!paused) {
            postInvalidateOnAnimation();
        }
    }

    /**
     * The scroll line of a danmaku, handed out in turn and kept for its whole run.
     */
    private int lineOf(BaseDanmaku item, int height, float lineHeight) {
        Integer line = lines.get(item);
        if (line == null) {
            // Lines are dealt out in turn without checking whether the last danmaku on a line has
            // moved clear, so two can overlap; the library instead looks for a line where the new
            // danmaku will not collide.
            int available = Math.max(1, (int) (height / lineHeight));
            Integer maximum = config.maximumLines.get(item.getType());
            if (maximum != null && maximum > 0) {
                available = Math.min(available, maximum);
            }
            line = nextLine % available;
            nextLine++;
            lines.put(item, line);
        }
        return line;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (clickListener == null || event.getAction() != MotionEvent.ACTION_UP) {
            return clickListener != null || super.onTouchEvent(event);
        }
        Danmakus hit = new Danmakus();
        BaseDanmaku topmost = null;
        for (Map.Entry<BaseDanmaku, RectF> entry : shownBounds.entrySet()) {
            if (entry.getValue().contains(event.getX(), event.getY())) {
                hit.addItem(entry.getKey());
                topmost = entry.getKey();
            }
        }
        if (topmost == null) {
            return false;
        }
        List<BaseDanmaku> items = hit.getItems();
        clickListener.onDanmakuClick(items.get(items.size() - 1));
        clickListener.onDanmakuClick(hit);
        return true;
    }
}
