/*
 * Declares the blocking calls that fetch brand data: a paged brand list, the nodes under one
 * account, and the works under one node of that account, each returned as a BaseListBean and
 * failing with IOException.
 */
package com.melvenia.android.model.dao;

import com.melvenia.loginlib.loginsdk.bean.BaseListBean;
import com.melvenia.android.model.bean.brand.BrandInfo;
import com.melvenia.android.model.bean.brand.BrandNodeItem;
import com.melvenia.android.model.bean.cartoon.CartoonItem;
import org.codehaus.jackson.type.TypeReference;
import java.io.IOException;

/**
 * BrandListDataSource 的数据接口（http实现见 {@link com.melvenia.android.model.dao.httpImpl.BrandDao}）
 */
public interface BrandListDataSource {

    BaseListBean<BrandInfo> getBrandList(int page, int pageSize) throws IOException;

    BaseListBean<BrandNodeItem> getBrandNodeList(String accountId) throws IOException;

    BaseListBean<CartoonItem> getBrandNodeOpusList(String accountId, String nodeId, int pageStart, int pageSize) throws IOException;

}
