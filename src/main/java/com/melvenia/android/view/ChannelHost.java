package com.melvenia.android.view;

/**
 * 主页频道模块（内嵌在主页中的频道页面组）：主页通过它在模块内打开频道、回到频道列表
 */
public interface ChannelHost {

    /**
     * 打开频道；animated为true时返回键回到频道列表
     */
    void openChannel(int channel, int classId, boolean animated);

    /**
     * 显示频道列表（关闭打开的频道）
     */
    void setPageVisible(boolean visible);
}
