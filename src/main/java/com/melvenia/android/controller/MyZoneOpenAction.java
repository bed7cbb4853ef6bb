/*
 * Opens the page matching a zone item's type as looked up in pageOf. It does nothing for other
 * parameter kinds or for unmapped types such as 6.
 */
package com.melvenia.android.controller;

import android.content.Intent;

import com.melvenia.android.controller.myzone.awards.MyAwardsTabActivity;
import com.melvenia.android.model.bean.space.MyZoneItem;
import com.brinevik.framwork.BaseActivity;

/**
 * 我的空间：打开一个功能栏目（业务-10002，参数为MyZoneItem）：
 * 1 积分，2 漫币，3 我的消费，4 我的评论，5 漫币流水，7 我的奖品，其他类型不打开
 */
public class MyZoneOpenAction extends PageCallback {

    public static final int ACTION_ID = -10002;

    public MyZoneOpenAction(BaseActivity activity) {
        super(activity, ACTION_ID);
    }

    /**
     * 栏目类型对应的页面，没有时为null
     */
    static Class<?> pageOf(int type) {
        switch (type) {
            case 1:
                return JifenDetailActivity.class;
            case 2:
                return ManbiDetailActivity.class;
            case 3:
                return MyConsumeActivity.class;
            case 4:
                return MyCommentActivity.class;
            case 5:
                return CoinRecordActivity.class;
            case 7:
                return MyAwardsTabActivity.class;
            default:
                return null;
        }
    }

    @Override
    public void action(Object params) {
        // Parameters that are not a MyZoneItem, including null, are ignored.
        if (!(params instanceof MyZoneItem)) {
            return;
        }
        Class<?> page = pageOf(((MyZoneItem) params).type);
        if (page != null) {
            // Every page opened here receives isManBiConsume set to false, not only the coin
            // record page.
            Intent intent = new Intent(activity, page);
            // 漫币流水需要这个参数
            intent.putExtra("isManBiConsume", false);
            activity.startActivity(intent);
        }
    }
}
