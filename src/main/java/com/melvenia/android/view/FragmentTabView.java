package com.melvenia.android.view;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.melvenia.android.base.presenter.ChannelPagerAdapter;
import com.melvenia.android.model.bean.FragmentNode;
import com.brinevik.framwork.ActionDispatcher;

import java.util.ArrayList;

/**
 * 标签页面（controller.base.BaseTabActivity及其子页面）的视图：每个FragmentNode一个标签，
 * action 10000的结果为各标签的fragment，切换标签时以节点的action id发出新的fragment。
 * 显示与频道页面（ChannelPagerAdapter）相同；deferKeyToParent时页面的按键交给父页面（由页面处理）。
 */
public class FragmentTabView extends ChannelPagerAdapter {

    public FragmentTabView(Context context, ActionDispatcher dispatcher, FragmentManager fragmentManager,
                           ArrayList<FragmentNode> nodes, boolean deferKeyToParent, Object host) {
        super(context, dispatcher, fragmentManager, nodes, 0);
    }
}
