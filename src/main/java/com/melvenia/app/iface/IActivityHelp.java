package com.melvenia.app.iface;

/**
 * 页面提供给其中视图的操作
 */
public interface IActivityHelp {

	/** 结束页面（视图完成了它的工作，如引导看完） */
	void finishActivity();
}
