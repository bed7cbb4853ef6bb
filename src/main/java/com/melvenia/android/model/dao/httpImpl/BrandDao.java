/*
 * Fetches brand data over HTTP and parses the JSON into typed BaseListBean lists: pages of brands,
 * a brand's nodes, and the works under one node. Each method runs the same steps: it writes the
 * URL from ApiUrls into the inherited url field, initialises the HTTP client, sets the headers,
 * sends a GET and then maps the result with the inherited Jackson mapper. Because url and the
 * client are BaseDao fields, every call overwrites state that is shared across the whole instance.
 */
package com.melvenia.android.model.dao.httpImpl;

import com.melvenia.common.ApiUrls;
import com.melvenia.loginlib.loginsdk.bean.BaseListBean;
import com.melvenia.android.model.bean.brand.BrandInfo;
import com.melvenia.android.model.bean.brand.BrandNodeItem;
import com.melvenia.android.model.bean.cartoon.CartoonItem;
import com.melvenia.android.model.dao.BaseDao;
import com.melvenia.android.model.dao.BrandListDataSource;

import org.codehaus.jackson.type.TypeReference;

import java.io.IOException;

public class BrandDao extends BaseDao implements BrandListDataSource {

	@Override
	public BaseListBean<BrandInfo> getBrandList(int page, int pageSize)
			throws IOException {
		url = ApiUrls.getBrandListUrl(page, pageSize);
		// In all three methods the client is initialised before setHeaderMap and doGet are called.
		initHttpClientUtil();
		setHeaderMap();
		String result = httpClientUtil.doGet(url);
		String log = "getBrandList:" + result;
		// The anonymous TypeReference subclass keeps the BaseListBean type argument, which
		// erasure would otherwise drop. Parse failures surface as IOException.
		return mapper.readValue(result,
				new TypeReference<BaseListBean<BrandInfo>>() {
				});
	}

	@Override
	public BaseListBean<BrandNodeItem> getBrandNodeList(String accountId)
			throws IOException {
		url = ApiUrls.getBrandNodeListUrl(accountId);
		initHttpClientUtil();
		setHeaderMap();
		String result = httpClientUtil.doGet(url);
		String log = "getBrandNodeList:" + result;
		return mapper.readValue(result,
				new TypeReference<BaseListBean<BrandNodeItem>>() {
				});
	}

	@Override
	public BaseListBean<CartoonItem> getBrandNodeOpusList(String accountId,
			String nodeId, int pageStart, int pageSize) throws IOException {
		url = ApiUrls.getBrandNodeOpusListUrl(accountId, nodeId, pageStart, pageSize);
		String log = "getBrandNodeOpusList:" + url;
		initHttpClientUtil();
		setHeaderMap();
		String result = httpClientUtil.doGet(url);
		return mapper
				.readValue(result,
						new TypeReference<BaseListBean<CartoonItem>>() {
						});
	}

}
