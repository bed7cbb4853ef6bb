/*
 * Channel screen view that only forwards its context, fragment manager, node list and back-key
 * flag to ChannelFlipperView and adds nothing of its own.
 */
package com.melvenia.android.view;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.melvenia.android.model.bean.FirstNodeDto;

import java.util.ArrayList;

/**
 * 彩绘频道页面的视图：与其他频道页面相同（标题、栏目标签、栏目页面），标题由页面设定
 */
public class ChannelTabView extends ChannelFlipperView {

    public ChannelTabView(Context context, FragmentManager fragmentManager, ArrayList<FirstNodeDto> nodes,
              boolean keyToParent) {
        super(context, fragmentManager, nodes, keyToParent);
    }
}
