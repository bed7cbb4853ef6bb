/*
 * Fetches the expiry state of marketing activities. The inherited BaseDao.getBean sends a non-CDN
 * GET and binds the JSON through the TypeReference into a BaseListBean of expiry entries inside an
 * ActionResult.
 */
package com.melvenia.android.model.api;

import com.melvenia.android.model.bean.marketingActive.MarketingActiveIsExpireInfo;
import com.melvenia.android.model.dao.BaseDao;
import com.melvenia.loginlib.loginsdk.bean.BaseListBean;
import com.brinevik.framwork.ActionResult;

import org.codehaus.jackson.type.TypeReference;

/**
 * 营销活动（首充优惠等）是否过期（接口 marketing_active_expire）
 */
public class MarketingActiveApi extends BaseDao {

    public ActionResult<BaseListBean<MarketingActiveIsExpireInfo>> fetchExpireInfo() {
        return getBean("marketing_active_expire", new TypeReference<BaseListBean<MarketingActiveIsExpireInfo>>() {
        });
    }
}
