/*
 * Pairs a recommendation node ID with a list wrapper of CartoonItem entries; the constructor sets
 * an empty ID and leaves the wrapper null.
 */
package com.melvenia.android.model.bean.cartoon;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;
import com.melvenia.loginlib.loginsdk.bean.BaseListBean;

/**
 * 描述：推荐书封装类
 * 
 */
public class CartoonItemIndex extends BaseBean {
	/**
	 * 推荐节点ID
	 */
	public String nodeId;
	/**
	 * 显示格式1
	 */
	public BaseListBean<CartoonItem> cartoonItem;

	public CartoonItemIndex() {
		nodeId = "";
		cartoonItem = null;
	}
}
