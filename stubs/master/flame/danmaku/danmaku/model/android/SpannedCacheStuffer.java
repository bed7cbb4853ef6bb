// Stand-in for the DanmakuFlameMaster library (master.flame.danmaku), which Maven Central does not
// serve. Only the members the app calls, written from its callers.
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.graphics.Paint;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

/**
 * Draws the text of a danmaku with its shadow (stroke) colour and an underline when one is set.
 */
public class SpannedCacheStuffer extends BaseCacheStuffer {

    @Override
    public void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top, Paint paint) {
        if (danmaku.text == null) {
            return;
        }
        String text = danmaku.text.toString();
        float baseline = top + danmaku.padding - paint.ascent();
        float x = left + danmaku.padding;
        if (danmaku.textShadowColor != 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2f);
            paint.setColor(danmaku.textShadowColor);
            canvas.drawText(text, x, baseline, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(danmaku.textColor);
        canvas.drawText(text, x, baseline, paint);
        if (danmaku.underlineColor != 0) {
            paint.setColor(danmaku.underlineColor);
            float underlineY = baseline + paint.descent();
            canvas.drawLine(x, underlineY, x + paint.measureText(text), underlineY, paint);
        }
    }
}
