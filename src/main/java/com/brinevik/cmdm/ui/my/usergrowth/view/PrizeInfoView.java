/*
 * Renders a TaskPrizeInfo's prize list as styled text, two prizes per line. Each prize is its name
 * followed by a formatted count in a different colour. buildPrizeText lays out the items,
 * buildPrizeItem builds one item, and colorText wraps a string in a colour span.
 */
package com.brinevik.cmdm.ui.my.usergrowth.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.entity.base.BaseTaskPrizeInfo;
import com.brinevik.cmdm.entity.base.TaskPrizeInfo;

import java.util.List;

public class PrizeInfoView extends TextView {

    public PrizeInfoView(Context context) {
        super(context);
        init();
    }

    public PrizeInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PrizeInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // The size is in sp, the default unit of setTextSize(float).
        setTextSize(14);
    }

    public void setTaskPrizeInfo(TaskPrizeInfo taskPrizeInfo) {
        setText(buildPrizeText(taskPrizeInfo));
    }

    private SpannableStringBuilder buildPrizeText(TaskPrizeInfo taskPrizeInfo) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // A null info or a null list gives empty text.
        if (taskPrizeInfo != null) {
            if (taskPrizeInfo.getPrizeList() != null) {
                List<BaseTaskPrizeInfo> list = taskPrizeInfo.getPrizeList();
                for (int i=0; i<list.size(); i++) {
                    BaseTaskPrizeInfo item = list.get(i);
                    SpannableStringBuilder text = buildPrizeItem(item);
                    // Even indexes start a line, and odd indexes join the previous item after four
                    // spaces. For three items A, B and C the result is "A    B\nC".
                    boolean more2odd = i % 2 == 0 ? true : false;
                    if (more2odd) {
                        if (i != 0) {
                            builder.append("\n");
                        }
                    } else {
                        builder.append("    ");
                    }
                    builder.append(text);
                }
            }
        }
        return builder;
    }

    private SpannableStringBuilder buildPrizeItem(BaseTaskPrizeInfo item) {
        SpannableStringBuilder textBuilder = new SpannableStringBuilder();
        SpannableString name = colorText(item.getPrizeName(), Color.parseColor("#5A5A5A"));
        // The count is inserted into the task_prize_count string resource, so its wording comes
        // from the resources.
        SpannableString count = colorText(getContext().getString(R.string.task_prize_count, item.getPrizeCount()), Color.parseColor("#FFA800"));
        textBuilder.append(name);
        textBuilder.append(count);
        return textBuilder;
    }

    private SpannableString colorText(String text, int color) {
        // Null or empty text becomes "", so the span then covers zero characters instead of
        // failing on a null string.
        text = TextUtils.isEmpty(text) ? "" : text;
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(span, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
