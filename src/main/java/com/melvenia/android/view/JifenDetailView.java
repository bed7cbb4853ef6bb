package com.melvenia.android.view;

import android.app.Activity;
import android.content.Context;

import com.melvenia.android.model.bean.space.MyZone;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;

import java.util.Arrays;
import java.util.List;

/**
 * 我的积分：余额和功能列表（0 积分明细，1 积分说明，5 积分兑换；2-4 为余额信息）
 */
public class JifenDetailView extends JifenManbiDetailView {

    public JifenDetailView(Context context, ActionDispatcher dispatcher, Activity activity) {
        super(context, dispatcher, activity);
    }

    @Override
    protected String getPageTitle() {
        return "我的积分";
    }

    @Override
    protected String balanceText(MyZone zone) {
        return "当前积分：" + zone.jifen;
    }

    @Override
    protected List<String> menuItems(MyZone zone) {
        return Arrays.asList("积分明细", "积分说明", "当前积分：" + (zone != null ? zone.jifen : "-"),
                "当前漫币：" + (zone != null ? zone.manbi : "-"), "积分可兑换漫币和奖品", "积分兑换");
    }

    @Override
    protected void onBack() {
        handleAction(R.id.backButton, null);
    }
}
