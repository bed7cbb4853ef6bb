/*
 * The cartoon channel's category tab. The channel id is fixed to cartoon, and loading delegates to
 * ChannelTabFragment.loadCategory, which builds the category rows users tap to list works.
 */
package com.melvenia.android.controller.cartoon;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;

import com.melvenia.android.controller.base.ChannelTabFragment;
import com.melvenia.common.ChannelType;

import java.util.List;

/**
 * 漫画频道的栏目：分类，点分类列出其作品
 */
@SuppressLint("ValidFragment")
public class CartoonTabFragment4 extends ChannelTabFragment {

    public CartoonTabFragment4(boolean defaultShow, Context context, Handler handler) {
        super(defaultShow, context, handler, ChannelType.CARTOON.getId());
    }

    @Override
    protected List<Row> load() throws Exception {
        return loadCategory();
    }
}
