package com.melvenia.android.view;

import android.app.Activity;
import android.content.Context;

import com.brinevik.framwork.ActionDispatcher;

/**
 * 我的漫客（新主题，列表样式）：功能项以两行显示名称和数值
 */
public class ListPresenter extends MyCartoonPresenter {

    public ListPresenter(Context context, ActionDispatcher dispatcher, Activity activity) {
        super(context, dispatcher, activity);
    }

    @Override
    protected int itemLayout() {
        return android.R.layout.simple_list_item_activated_1;
    }
}
