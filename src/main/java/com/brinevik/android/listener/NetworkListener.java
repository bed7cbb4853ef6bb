/*
 * Each goto method selects one main-screen tab; onNetworkFailure reports a failed connectivity
 * check to that screen.
 */
package com.brinevik.android.listener;

/**
 * 主界面（底部页签）：其它界面通过 ChannelHelper 让它切换页签；联网检查失败时也通知它。
 */
public interface NetworkListener {

	void onNetworkFailure();

	/** 回到“我的空间”页签并清除作品标记 */
	void resetToMySpace();

	void gotoCartoon();

	void gotoAnimation();

	void gotoTheme();

	void gotoMySpace();
}
