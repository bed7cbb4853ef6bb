package com.lansaNia.qbook.bridge;

import com.lansaNia.qbook.bean.QbookItem;

import java.util.ArrayList;

/**
 * 主程序给Q版书阅读器的回调：把服务器给的章节列表（json）并入本地的章节列表
 */
public interface QbookCallback {

	ArrayList<QbookItem> mergeQbookList(String gsonString, ArrayList<QbookItem> localQbookList);
}
