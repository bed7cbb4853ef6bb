/*
 * Turns the bracketed emoji names in text into inline images. A static block maps each name in
 * emojiNames to the drawable at the same index in modeResIds, then compiles one alternation
 * pattern over all the names. replaceEmoji runs that pattern over the text and covers each match
 * with an ImageSpan built from the decoded drawable scaled to 48 percent.
 */
package com.brinevik.cmdm.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import com.brinevik.android.R;
import com.brinevik.cmdm.MgdmApplication;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiUtils {

    //表情ID
    public static int[] modeResIds = {
            R.drawable.mode1,R.drawable.mode2,R.drawable.mode3,
            R.drawable.mode4,R.drawable.mode5,R.drawable.mode6,
            R.drawable.mode7,R.drawable.mode8,R.drawable.mode9,
            R.drawable.mode10,R.drawable.mode11,R.drawable.mode12,
            R.drawable.mode13,R.drawable.mode14,R.drawable.mode15,
            R.drawable.mode16};
    //表情代表的字符串
    public static String[] emojiNames = {
            "[宝宝心里苦]","[表现不错，赏你的]","[给我走]","[好开心]",
            "[好帅]","[慌张]","[来，保证不打死你]","[累惨了]",
            "[买买买]","[摸摸]","[你没事太好了]","[喷鼻血]",
            "[受死吧]","[听我解释]","[一脸懵逼]","[这个月保护费]"
    };
    //字符串与ID的Map
    private static HashMap<String,Integer> emojiResMap = new HashMap<String,Integer>();
    //字符串对应的正则表达式
    private static Pattern emojiPattern;
    static{
       //构建字符串与ID对应的Map,构建匹配表情字符串的正则表达式
        emojiResMap = buildEmojiMap();
            // Static initializers run in textual order, so both arrays are already filled when the
            // map and pattern are built here.
            emojiPattern = buildEmojiPattern();
    }

    // 构建形如 "(表情1|表情2|...)" 的正则表达式
    private static Pattern buildEmojiPattern()
    {
        // 整体加左括号
        StringBuilder patternString = new StringBuilder(emojiNames.length * 3);
        patternString.append('(');
        for (String s : emojiNames)
        {
            //因为代表表情的字符串中有中括号“[]”，这样特殊的符号，有特殊作用，所以需要转义成正常字符串
            patternString.append(Pattern.quote(s));
            patternString.append('|');
        }
        // 将最后一个 "|" 替换为右括号
        patternString.replace(patternString.length() - 1, patternString.length(), ")");
        return Pattern.compile(patternString.toString());
    }

    public static CharSequence replaceEmoji(CharSequence text)
    {
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        Matcher matcher = emojiPattern.matcher(text);
        while (matcher.find())
        {
            String group = matcher.group();
            // The lookup cannot miss here, because the pattern only matches names that were put
            // into the map; unboxing the Integer relies on that.
            int resId = emojiResMap.get(group);

            Bitmap b = BitmapFactory.decodeResource(MgdmApplication.getAppContext().getResources(),resId);

            // A match whose drawable does not decode stays as plain text.
            if (b != null) {
                Bitmap bitmap = scaleBitmap(b, .48f);
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the image
                // span.
                ssb.setSpan(new ImageSpan(MgdmApplication.getAppContext(), bitmap), matcher.start(),
                        matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return ssb;
    }

    private static HashMap<String,Integer> buildEmojiMap(){
        // Fills the map only when it is empty, so repeated calls do not insert again; names and
        // ids are paired by index, so both arrays need the same order and length.
        if(emojiResMap.size() == 0){
            for(int i = 0; i < emojiNames.length; i++){
                emojiResMap.put(emojiNames[i], modeResIds[i]);
            }
        }

        return emojiResMap;
    }

    /**
     * 按比例缩放图片
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        int orignalHeith = bitmap.getHeight();
        int orignalWidth = bitmap.getWidth();
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // The matrix scales both axes, so a 100x100 bitmap at 0.48 becomes 48x48; filter=true
        // smooths the downscale, and the source bitmap is not recycled.
        return Bitmap.createBitmap(bitmap, 0, 0, orignalWidth, orignalHeith, matrix, true);


    }
}
