package com.brinevik.android.callback;

/**
 * 界面对下载/插件选择的处理；getFetchMeta 取出最近一次按类型取得的数据。
 */
public interface DownloadController {

	/** 卡通专题列表的数据类型 */
	int CARTOONTOPICS_LIST = 1;
	/** 动画专题列表的数据类型 */
	int ANIMATIONTOPICS_LIST = 2;

	/** 处理用户在对话框中的选择 */
	void handleChoice(int choice);

	/** 最近一次按类型取得的数据，未取得时为 null */
	Object getFetchMeta(int type);
}
