/*
 * Builds one line from up to four parts (name, tag, value and suffix), each in its own foreground
 * color, and passes the result through EmojiUtils.replaceEmoji before display. Colors are held as
 * color resource ids that setColors can override per part.
 */
package com.brinevik.cmdm.ui.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.melvenia.loginlib.R;
import com.brinevik.cmdm.util.EmojiUtils;

/**
 * 用于显示有不同颜色的消息文本
 * @description: 消息文本组件
 **/
public class MessageTextView extends TextView {

    /**
    * 姓名字体颜色
    */
    private int nameColor = R.color.frame_color_3e8eef;
    /**
    * 值字体颜色
    */
    private int valueColor = R.color.frame_color_3e8eef;
    /**
    * 标签字体颜色
    */
    private int tagColor = R.color.frame_color_7a7a7a;
    /**
    * 后缀字体颜色
    */
    private int suffixColor = R.color.frame_color_1a1a1a;

    public MessageTextView(Context context) {
        super(context);
    }

    public MessageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MessageTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
    * 重新设定文本颜色，传0则保持原颜色
    * @param nameColor 姓名字体颜色
    * @param valueColor 值字体颜色
    * @param tagColor 标签字体颜色
    * @param suffixColor 后缀字体颜色
    */
    public void setColors(int nameColor,int valueColor,int tagColor,int suffixColor) {
        // 0 means keep the current value, since 0 is never a valid resource id. The arguments must
        // be resource ids, not color ints, because createSpan resolves them.
        if(nameColor != 0){
            this.nameColor = nameColor;
        }
        if(valueColor != 0){
            this.valueColor = valueColor;
        }
        if(tagColor != 0){
            this.tagColor = tagColor;
        }
        if(suffixColor != 0){
            this.suffixColor = suffixColor;
        }
    }

    /**
    * 设定文本内容及颜色。
    * 如传入的文本值为空字符串将不显示
    * @param name 姓名
    * @param tag 标签
    * @param value 值
    * @param suffix 后缀
    */
    public void setFormattedText(String name,String tag,String value,String suffix){
        // buildSpannable takes name, value, tag, suffix, while this method takes name, tag, value,
        // suffix; the arguments are remapped to match, and the parts appear as name, tag, value,
        // suffix.
        setText(EmojiUtils.replaceEmoji(buildSpannable(name,value,tag,suffix)));
    }

    private SpannableStringBuilder buildSpannable(String name,String value,String tag,String suffix){
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // 姓名部分
        if(!TextUtils.isEmpty(name)){
            builder.append(createSpan(name,nameColor));
        }
        // 标签部分
        if(!TextUtils.isEmpty(tag)){
            // The tag is padded with one space on each side.
            builder.append(createSpan(" "+tag+" ",tagColor));
        }
        // 值部分
        if(!TextUtils.isEmpty(value)){
            builder.append(createSpan(value,valueColor));

        }

        // 前面有内容，则在后缀前加上中文冒号
        String surPrefix= "";
        // A colon is added only when something precedes the suffix. Example: name "A" and suffix
        // "hi" give "A：hi", while a suffix alone gives "hi".
        if(!TextUtils.isEmpty(name) || !TextUtils.isEmpty(tag) || !TextUtils.isEmpty(value)){
            surPrefix = "：";
        }
        if(!TextUtils.isEmpty(suffix)){
            builder.append(createSpan(surPrefix + suffix,suffixColor));
        }
        return builder;
    }

    private SpannableString createSpan(String text, int color) {
        // 空指针处理
        if (TextUtils.isEmpty(text)) {
            text = "";
        }
        // The color resource is resolved on each call, so setColors affects the next
        // setFormattedText but not text already shown.
        ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(ContextCompat.getColor(getContext(), color));
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(foregroundSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
