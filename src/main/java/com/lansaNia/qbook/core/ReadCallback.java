package com.lansaNia.qbook.core;

import com.lansaNia.qbook.bean.QbookItem;

import java.util.ArrayList;

/**
 * 阅读器目录与登录的回调
 */
public interface ReadCallback {

	/** 章节目录取到了：失败或为空时为null或空列表 */
	void onChaptersLoaded(ArrayList<QbookItem> chapters);

	/** 重新获取章节目录 */
	void reloadChapterList();

	/** 登录（目录更新、加书签前）结束：success 为登录成功 */
	void onDownloadDone(boolean success);
}
