/*
 * A news slot of the recommend page. It adds no fields to BannerInfo, only its own serial version.
 */
package com.melvenia.android.model.bean.recommend;

import com.melvenia.android.model.bean.favorite.BannerInfo;

/**
 * 描述：推荐页的资讯位（adv_list2），与banner的跳转字段相同
 */
public class RecmdStartRecmdItem extends BannerInfo {

    private static final long serialVersionUID = 5152896431740541383L;
}
