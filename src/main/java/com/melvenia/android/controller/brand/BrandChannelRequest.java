/*
 * Maps brand detail tab ids 1 to 3 to the cartoon, animation and theme channels, in that order, so
 * each constant's ordinal is also its tab index. When a tab is selected, action makes that tab
 * current in BrandDetailFragmentActivity's static state and caches it per activity class.
 * positionOf goes the other way, from a channel id to a tab index.
 */
package com.melvenia.android.controller.brand;

import com.melvenia.common.ChannelType;
import com.brinevik.framwork.ActivityRequest;
import com.brinevik.framwork.ActionResult;

/**
 * 品牌详情的频道标签被选中（标签节点的id 1、2、3，与标签同序：漫画、动画、主题）：记下页面当前的标签
 */
public enum BrandChannelRequest implements ActivityRequest<Object, Object> {

    CARTOON(1, ChannelType.CARTOON.toInt()),

    ANIMATION(2, ChannelType.ANIMATION.toInt()),

    THEME(3, ChannelType.THEME.toInt());

    private final int actionId;
    private final int channelId;

    BrandChannelRequest(int actionId, int channelId) {
        this.actionId = actionId;
        this.channelId = channelId;
    }

    /**
     * 频道的标签位置，不是这三个频道时为-1
     */
    public static int positionOf(String channelId) {
        for (BrandChannelRequest request : values()) {
            // Compares as text against the int channel ids. For example, the animation channel's
            // id as a string returns ordinal 1, and an unknown or null id returns -1.
            if (String.valueOf(request.channelId).equals(channelId)) {
                return request.ordinal();
            }
        }
        return -1;
    }

    @Override
    public int getActionId() {
        return actionId;
    }

    @Override
    public void action(Object params) {
        if (!(BrandDetailFragmentActivity.currentActivity instanceof BrandDetailFragmentActivity)) {
            return;
        }
        BrandDetailFragmentActivity page = (BrandDetailFragmentActivity) BrandDetailFragmentActivity.currentActivity;
        // With no tabs, or fewer tabs than this ordinal needs, the current tab is left unchanged.
        if (page.tabs != null && ordinal() < page.tabs.size()) {
            BrandDetailFragmentActivity.currentFragment = page.tabs.get(ordinal());
            BrandDetailFragmentActivity.fragmentMap.put(page.getClass(), BrandDetailFragmentActivity.currentFragment);
        }
    }

    @Override
    public void actionBack(ActionResult<Object> result) {
    }
}
