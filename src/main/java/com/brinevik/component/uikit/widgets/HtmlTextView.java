/*
 * A TextView with a String overload of setText that parses the string as HTML before showing it.
 */
package com.brinevik.component.uikit.widgets;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 把setText的字符串当作HTML(如&lt;u&gt;...&lt;/u&gt;)显示的TextView
 */
public class HtmlTextView extends TextView {

    public HtmlTextView(Context context) {
        super(context);
    }

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HtmlTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 按HTML解析后显示
     */
    public void setText(String html) {
        // Null is passed through rather than parsed. Only arguments whose static type is String
        // reach this overload; a CharSequence argument goes to TextView.setText unparsed.
        super.setText(html == null ? null : Html.fromHtml(html));
    }
}
