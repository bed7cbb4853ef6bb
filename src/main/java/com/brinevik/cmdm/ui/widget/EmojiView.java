/*
 * A four-column grid of text emoticons read from the emoji.xml asset at construction and shown
 * through an inner BaseAdapter. Each emoji element's first attribute becomes an item's code, and
 * the content of its text element becomes the displayed text. Each cell keeps the code as its view
 * tag. With a wrap_content height, measuring caps the grid at 135 dp.
 */
package com.brinevik.cmdm.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.util.Xml;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.melvenia.loginlib.R;
import com.brinevik.core.utils.DensityUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 表情控件
 **/
public class EmojiView extends GridView {
    /**
     * Created on START_DOCUMENT; it stays null if the asset cannot be read, and the adapter then
     * reports zero items.
     */
    private List<EmojiItem> emojiList;
    private Context context;
    public EmojiView(Context context) {
        super(context);
        this.context = context;
        loadEmojis(context);
        initView();
    }

    public EmojiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        loadEmojis(context);
        initView();
    }

    public EmojiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        loadEmojis(context);
        initView();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int newHeightMeasureSpec = heightMeasureSpec;
        // Only a WRAP_CONTENT height is swapped for an AT_MOST 135 dp spec, so the grid grows with
        // its content up to that height; any other height spec passes through unchanged.
        if (getLayoutParams().height == LayoutParams.WRAP_CONTENT) {
            newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(DensityUtils.dp2px(context,135.0F), MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, newHeightMeasureSpec);
    }

    private void initView() {
        setBackgroundColor(getResources().getColor(R.color.white));
        setNumColumns(4);
    }

    /**
     * Public, so calling it again re-reads the asset and installs a fresh adapter.
     */
    public void loadEmojis(Context context){
        // 加载数据
        EmojiItem item = null;
        InputStream is = null;
        try {
            //获取xml文件
            is = context.getResources().getAssets().open("emoji.xml");
            //实例化解析对象
            XmlPullParser parser = Xml.newPullParser();
            //设置输入流
            parser.setInput(is, "UTF-8");
            //获取第一个事件
            int eventcode = parser.getEventType();
            // Only START_DOCUMENT and START_TAG events are acted on; every other event just
            // advances the parser.
            while (eventcode != XmlPullParser.END_DOCUMENT){
                String tag = null;
                switch (eventcode){
                    case XmlPullParser.START_DOCUMENT:
                        emojiList = new ArrayList<>();
                        break;
                    case XmlPullParser.START_TAG:
                        tag = parser.getName();
                        if("emoji".equals(tag)){
                            // An item is added only when a text element is read, so an emoji
                            // element with no text never reaches the list.
                            item = new EmojiItem();
                            // Takes the attribute at index 0, whatever its name is.
                            item.code = parser.getAttributeValue(0);
                        }
                        if("text".equals(tag)){
                            // nextText returns the element's content and leaves the parser at its
                            // end tag.
                            item.text = parser.nextText();
                            emojiList.add(item);
                        }
                        break;
                }
                eventcode = parser.next();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // The adapter is installed even after a read or parse error, showing whatever items were
        // read.
        setAdapter(new EmojiAdapter());
    }

    private class EmojiAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return emojiList == null? 0: emojiList.size();
        }

        @Override
        public Object getItem(int i) {
            // No item objects or ids are exposed; consumers read the text and tag from the cell
            // view.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            TextView textView = null;
            // New cells get fixed styling of 12 dp grey centred text and a 30 dp height; recycled
            // views are reused as TextViews and only their text and tag change.
            if(view == null){
                textView = new TextView(context);
                textView.setTextColor(getResources().getColor(com.brinevik.android.R.color.frame_color_5a5a5a));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
                textView.setGravity(Gravity.CENTER);
                textView.setHeight(DensityUtils.dp2px(context,30.0F));
                view = textView;
            }else{
                textView = (TextView) view;
            }
            textView.setText(emojiList.get(i).text);
            // The cell's tag holds the emoji code, so click handlers can read it from the view.
            textView.setTag(emojiList.get(i).code);

            return view;
        }
    }

    private class EmojiItem{
        //表情数据模型
        String code;
        String text;
    }
}
