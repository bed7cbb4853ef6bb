/*
 * The cartoon channel's latest-works tab. The channel id is fixed to cartoon, and loading
 * delegates to the shared loadLatest in ChannelTabFragment to build the list rows.
 */
package com.melvenia.android.controller.cartoon;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;

import com.melvenia.android.controller.base.ChannelTabFragment;
import com.melvenia.common.ChannelType;

import java.util.List;

/**
 * 漫画频道的栏目：最新作品
 */
@SuppressLint("ValidFragment")
public class CartoonTabFragment2 extends ChannelTabFragment {

    public CartoonTabFragment2(boolean defaultShow, Context context, Handler handler) {
        super(defaultShow, context, handler, ChannelType.CARTOON.getId());
    }

    @Override
    protected List<Row> load() throws Exception {
        return loadLatest();
    }
}
