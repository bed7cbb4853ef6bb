/*
 * Binds RecommendLoadHandler to this page, with setupListView as the step that binds the list
 * after a successful load.
 */
package com.brinevik.android.activity;

/**
 * 原创推荐页的界面线程消息：1000 选中分类的内容已取到，隐藏等待视图并绑定列表；1001 取数失败，提示用户。
 */
class ChildrenHandler extends RecommendLoadHandler {

	ChildrenHandler(OriginalRecommend2Activity activity) {
		super(activity, activity::setupListView);
	}
}
