/*
 * Shows the monthly ticket rank, or an empty message when the rank is out of range or there are no
 * tickets. updateRank switches which of the two child views is visible.
 */
package com.brinevik.cmdm.ui.monthly.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.core.utils.NumberUtil;

/**
 * 月票排行显示控件
 */

public class MonthlyTicketRankView extends RelativeLayout {

    private View rankLayout;

    private TextView rankText;

    private TextView emptyText;

    public MonthlyTicketRankView(Context context) {
        super(context);
        initView();
    }

    public MonthlyTicketRankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MonthlyTicketRankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_monthly_ticket_rank, this, true);
        rankLayout = view.findViewById(R.id.rank_layout);
        rankText = (TextView) view.findViewById(R.id.ticket_rank_textview);
        emptyText = (TextView) view.findViewById(R.id.rank_empty_textview);
    }

    /**
     * 刷新排行信息
     * rank 排行
     * ticket 月票数量
     */
    public void updateRank(int rank, int ticket){
        // The rank is shown only for ranks 0 to 100 inclusive with a nonzero ticket count. Rank
        // 101 with 50 tickets, rank -1, or any rank with 0 tickets all show the empty text.
        boolean isEmpty = rank > 100 || rank < 0 || ticket == 0;
        if (isEmpty){
            emptyText.setVisibility(VISIBLE);
            rankLayout.setVisibility(GONE);
        } else {
            rankLayout.setVisibility(VISIBLE);
            emptyText.setVisibility(GONE);
            // The rank text changes only in this branch. In the empty branch it keeps its last
            // value but is hidden.
            rankText.setText(NumberUtil.formatNumber(rank));
        }
    }
}
