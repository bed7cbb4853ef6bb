/*
 * A promotion slot of the hot list. It adds no fields to BannerInfo, only its own serial version.
 */
package com.melvenia.android.model.bean.recommend;

import com.melvenia.android.model.bean.favorite.BannerInfo;

/**
 * 描述：推荐页热门榜的推广位（adv_list），与banner的跳转字段相同
 */
public class RecmdHotMarketItem extends BannerInfo {

    private static final long serialVersionUID = -2794163620574612098L;
}
