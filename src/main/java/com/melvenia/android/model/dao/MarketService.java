/*
 * Declares a paged read of the market software list and a call that records a download of one
 * softId, both throwing IOException.
 */
package com.melvenia.android.model.dao;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;
import com.melvenia.android.model.bean.market.MarketSoftList;
import java.io.IOException;

/**
 * MarketService 的数据接口（http实现见 {@link com.melvenia.android.model.dao.httpImpl.MarketDao}）
 */
public interface MarketService {

    MarketSoftList getMarketSoftList(int pageIndex, int pageSize) throws IOException;

    BaseBean addDownloadHistory(String softId) throws IOException;

}
