/*
 * Supplies the manbi page's title, balance line and seven menu labels to the JifenManbiDetailView
 * parent, and closes the host activity on back.
 */
package com.melvenia.android.view;

import android.app.Activity;
import android.content.Context;

import com.melvenia.android.model.bean.space.MyZone;
import com.brinevik.framwork.ActionDispatcher;

import java.util.Arrays;
import java.util.List;

/**
 * 我的漫币：余额和功能列表（0 漫币明细，1 漫币说明，5 漫币兑换，6 漫币充值；2-4 为余额信息）
 */
public class ManbiDetailView extends JifenManbiDetailView {

    public ManbiDetailView(Context context, ActionDispatcher dispatcher, Activity activity) {
        super(context, dispatcher, activity);
    }

    @Override
    protected String getPageTitle() {
        return "我的漫币";
    }

    @Override
    protected String balanceText(MyZone zone) {
        return "当前漫币：" + zone.manbi;
    }

    @Override
    protected List<String> menuItems(MyZone zone) {
        // Seven labels in a fixed order, so positions 0 to 6 match the class comment; when zone is
        // null the two balance rows show "-" instead of a number.
        return Arrays.asList("漫币明细", "漫币说明", "当前漫币：" + (zone != null ? zone.manbi : "-"),
                "当前积分：" + (zone != null ? zone.jifen : "-"), "漫币可用于订购和打赏", "漫币兑换", "漫币充值");
    }

    @Override
    protected void onBack() {
        activity.finish();
    }
}
