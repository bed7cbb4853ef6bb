/*
 * A horizontal strip of sub-contest names separated by "|" labels, where one name at a time shows
 * as selected. bindSubContests rebuilds the strip and marks the default contest. A tap selects
 * that name in place and then reports the contest to OnSubContestClickListener. Selection is only
 * visual, through the selected state that the text colour selector reads.
 */
package com.brinevik.cmdm.ui.contest.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.entity.contest.SubContestInfo;
import com.brinevik.core.utils.DensityUtils;

import java.util.List;

/**
 * 子大赛切换
 */
public class SubContestView extends LinearLayout {

    private OnSubContestClickListener listener;

    public SubContestView(Context context) {
        super(context);
        initView();
    }

    public SubContestView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SubContestView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        setOrientation(HORIZONTAL);
        // In the layout editor there is no data, so a label is shown as a placeholder.
        if (isInEditMode()) {
            TextView textView = new TextView(getContext());
            textView.setText("SubContestView");
            addView(textView);
        }
    }

    public void setListener(OnSubContestClickListener listener) {
        this.listener = listener;
    }

    /**
     * 绑定子大赛列表
     * 
     * @param contestList
     *            子大赛列表
     * @param defaultContest
     *            默认选择的子大赛
     */
    public void bindSubContests(List<SubContestInfo> contestList, SubContestInfo defaultContest) {
        renderSubContests(contestList, defaultContest);
    }

    private void renderSubContests(List<SubContestInfo> contestList, SubContestInfo defaultContest) {
        // All children are removed first, so rebinding replaces the strip rather than appending to
        // it; a null list leaves it empty.
        removeAllViews();
        if (contestList != null) {
            int contestCount = contestList.size();
            for (int i = 0; i < contestCount; i++) {
                SubContestInfo subContestInfo = contestList.get(i);
                View subContestView = createSubContestView(subContestInfo);
                // Uses reference equality, so defaultContest must be the same instance held in the
                // list; an equal copy selects nothing.
                subContestView.setSelected(defaultContest == subContestInfo);
                addView(subContestView);
                // 子大赛之间显示分隔符
                if (i != (contestCount - 1)) {
                    addView(createSeparator());
                }
            }
        }
    }

    private View createSubContestView(final SubContestInfo subContestInfo) {
        int padding = DensityUtils.dp2px(getContext(), 12.0F);
        // The colour state list reacts to setSelected, which is how the selected name is coloured
        // differently.
        ColorStateList textColor = ContextCompat.getColorStateList(getContext(), R.color.selector_sub_contest_name_text);
        TextView textView = new TextView(getContext());
        textView.setTextColor(textColor);
        textView.setTextSize(13);
        textView.setText(subContestInfo.getContestName());
        textView.setPadding(padding, 0, padding, 0);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selection is updated before the listener call, so the strip changes even when no
                // listener is set.
                setSelectedChild(view);
                if (listener != null) {
                    listener.onSubContestClick(subContestInfo);
                }
            }
        });
        return textView;
    }

    private View createSeparator() {
        TextView textView = new TextView(getContext());
        textView.setTextSize(13);
        textView.setTextColor(ContextCompat.getColor(getContext(), com.melvenia.loginlib.R.color.frame_color_d9d9d9));
        textView.setText("|");
        return textView;
    }

    /**
     * Walks every child, separators included, and clears selection on all but the clicked one, so
     * exactly one name stays selected.
     */
    private void setSelectedChild(View child) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            childView.setSelected(childView == child);
        }
    }

    /**
     * 子大赛点击事件
     */
    public interface OnSubContestClickListener {
        void onSubContestClick(SubContestInfo subContestInfo);
    }
}
