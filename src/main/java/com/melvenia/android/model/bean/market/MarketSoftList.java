package com.melvenia.android.model.bean.market;

import com.melvenia.loginlib.loginsdk.bean.BaseListBean;

/**
 * 描述：应用市场的软件列表
 */
public class MarketSoftList extends BaseListBean<MarketItem> {
}
