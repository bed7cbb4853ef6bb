/*
 * Binds each award row: its name, how to get it, its dates, an expandable description, and a
 * receive button whose state depends on the award. The button's label and enabled state are
 * decided in a fixed order. A tap on it is passed to the ReceiveListener with the row's award.
 */
package com.melvenia.android.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melvenia.android.model.bean.space.MyAwardInfo;
import com.brinevik.android.R;

import java.util.List;

/**
 * 奖品列表：每行显示奖品名、领取方式、中奖和失效日期，可展开的奖品点开显示描述（award_desc）；
 * 可领取的奖品有“领取”按钮。每行的tag是它的MyAwardInfo
 */
public class AwardAdapter extends RowAdapter<MyAwardInfo> {

    /**
     * 点了某个奖品的“领取”
     */
    public interface ReceiveListener {
        void onReceive(MyAwardInfo award);
    }

    private final ReceiveListener receiveListener;

    public AwardAdapter(Context context, List<MyAwardInfo> awards, ReceiveListener receiveListener) {
        super(context, awards, R.layout.myzone_award_item);
        this.receiveListener = receiveListener;
    }

    @Override
    protected void bind(View row, final MyAwardInfo award) {
        // The tag lets click handlers on the row find its award.
        row.setTag(award);
        ((TextView) row.findViewById(R.id.award_item_name)).setText(award.name);
        ((TextView) row.findViewById(R.id.award_item_get_way)).setText(award.prize_get_way == null ? "" : award.prize_get_way);
        ((TextView) row.findViewById(R.id.award_item_date)).setText("中奖时间：" + nonNull(award.createTime)
                + (award.indate != null && award.indate.length() > 0 ? "  有效期至：" + award.indate : ""));
        TextView desc = (TextView) row.findViewById(R.id.award_desc);
        desc.setText(nonNull(award.desc));
        // The description shows only for an award that is expandable and also marked expanded;
        // toggling isExpand and redrawing opens or closes it.
        desc.setVisibility(award.isExpandable() && award.isExpand ? View.VISIBLE : View.GONE);
        Button receive = (Button) row.findViewById(R.id.award_item_receive);
        // The order decides the label when flags overlap: an award that is both expired and
        // received shows "已过期", since expiry is checked first.
        if (award.isOutDate()) {
            receive.setVisibility(View.VISIBLE);
            receive.setEnabled(false);
            receive.setText("已过期");
        } else if (award.isReceived()) {
            receive.setVisibility(View.VISIBLE);
            receive.setEnabled(false);
            receive.setText("已领取");
        } else if (award.showReceiveBtn()) {
            receive.setVisibility(View.VISIBLE);
            receive.setEnabled(true);
            receive.setText("领取");
        } else {
            // Hidden when none of the three states applies.
            receive.setVisibility(View.GONE);
        }
        // The listener is set for every row, but taps only reach it when the button is visible and
        // enabled, which happens only in the receive state.
        receive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener the button does nothing.
                if (receiveListener != null) {
                    receiveListener.onReceive(award);
                }
            }
        });
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
