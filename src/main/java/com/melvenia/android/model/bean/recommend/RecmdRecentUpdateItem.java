package com.melvenia.android.model.bean.recommend;

import com.melvenia.android.model.bean.cartoon.CartoonItem;

/**
 * <p>推荐最近更新item</p>
 */
@SuppressWarnings("serial")
public class RecmdRecentUpdateItem extends CartoonItem {

}
