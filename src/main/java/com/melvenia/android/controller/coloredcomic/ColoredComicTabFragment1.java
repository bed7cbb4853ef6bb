/*
 * The colored-comic channel's home tab. The channel id is fixed to colored comic, and loading
 * delegates to ChannelTabFragment.loadHome, which builds the home section rows.
 */
package com.melvenia.android.controller.coloredcomic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;

import com.melvenia.android.controller.base.ChannelTabFragment;
import com.melvenia.app.view.MyViewPager;
import com.melvenia.common.ChannelType;

import java.util.List;

/**
 * 彩漫频道的栏目：频道首页：各栏目的作品
 *  viewPager为频道页面的ViewPager（本页不含横向滑动的子视图，不用它）
 */
@SuppressLint("ValidFragment")
public class ColoredComicTabFragment1 extends ChannelTabFragment {

    /**
     * Only the first three arguments reach the superclass.
     */
    public ColoredComicTabFragment1(boolean defaultShow, Context context, Handler handler, MyViewPager viewPager) {
        super(defaultShow, context, handler, ChannelType.COLOREDCOMIC.getId());
    }

    @Override
    protected List<Row> load() throws Exception {
        return loadHome();
    }
}
