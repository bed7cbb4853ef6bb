// Stand-in for the DanmakuFlameMaster library (master.flame.danmaku), which Maven Central does not
// serve. Only the members the app calls, written from its callers.
package master.flame.danmaku.danmaku.parser.android;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * Parses bilibili-style XML: each &lt;d p="seconds,type,size,color,..."&gt;text&lt;/d&gt; is one
 * danmaku at that time. Entries of an unknown type or with a broken p attribute are skipped.
 */
public class BiliDanmukuParser extends BaseDanmakuParser {

    @Override
    protected IDanmakus parse() {
        Danmakus result = new Danmakus();
        // Only string data is read; the library's parser reads its file source as an input stream.
        if (mDataSource == null || !(mDataSource.data() instanceof String)) {
            return result;
        }
        DanmakuContext context = mContext != null ? mContext : DanmakuContext.create();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader((String) mDataSource.data()));
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG && "d".equals(parser.getName())) {
                    String attributes = parser.getAttributeValue(null, "p");
                    String text = parser.nextText();
                    BaseDanmaku item = createItem(context, attributes, text);
                    if (item != null) {
                        result.addItem(item);
                    }
                }
                event = parser.next();
            }
        } catch (Exception e) {
            // A broken document keeps the danmakus read so far.
        }
        return result;
    }

    private BaseDanmaku createItem(DanmakuContext context, String attributes, String text) {
        if (attributes == null) {
            return null;
        }
        String[] values = attributes.split(",");
        if (values.length < 4) {
            return null;
        }
        try {
            long time = (long) (Float.parseFloat(values[0]) * 1000);
            int type = Integer.parseInt(values[1]);
            float textSize = Float.parseFloat(values[2]);
            int color = (int) ((0x00000000ff000000L | Long.parseLong(values[3])) & 0x00000000ffffffffL);
            BaseDanmaku item = context.mDanmakuFactory.createDanmaku(type);
            // Types the factory does not make, such as the positioned special type 7, are dropped
            // here, while the library's parser builds those from the extra attribute fields.
            if (item == null) {
                return null;
            }
            item.time = time;
            item.textSize = textSize * context.scaleTextSize;
            item.textColor = color;
            item.textShadowColor = color <= COLOR_BLACK ? 0xFFFFFFFF : 0xFF000000;
            item.text = text;
            return item;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static final int COLOR_BLACK = 0xFF000000;
}
