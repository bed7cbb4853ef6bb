/*
 * Uploads local history and content-index data as gzip-compressed JSON and reads back a
 * gzip-compressed JSON list. Both methods follow the same steps: set the url, prepare the helper,
 * add gzip headers to the base header map, compress the body, post the bytes, decompress the reply
 * and map it.
 */
package com.melvenia.android.model.dao.httpImpl;

import com.melvenia.loginlib.loginsdk.bean.BaseListBean;
import com.melvenia.android.model.bean.local.ContentIndexInfo;
import com.melvenia.android.model.bean.local.HistoryOpusInfo;
import com.melvenia.android.model.dao.BaseDao;
import com.melvenia.android.model.dao.LocalService;
import com.melvenia.common.ApiUrls;
import com.melvenia.common.util.GzipUtils;

import java.io.IOException;
import java.util.HashMap;

import org.codehaus.jackson.type.TypeReference;

public class LocalDao extends BaseDao implements LocalService{

	@Override
	public BaseListBean<HistoryOpusInfo> updateLocal(String jsonContent) throws IOException {
		url = ApiUrls.LOCAL_UPDATE_URL;
		
		String logInfo = "getClassOpusList:" + url;
		
		initHttpClientUtil();  
		// Headers come from getHeaderMap instead of setHeaderMap, so the two gzip entries can be
		// added before setHeaders hands the map to the helper.
		HashMap<String, String> headerMap = new HashMap<String, String>();
		headerMap = getHeaderMap();
		headerMap.put("mode", "gzip");
		headerMap.put("Accept-Encoding", "gzip");
		httpClientUtil.setHeaders(headerMap); 
		
		// request body and response are gzip-compressed
		byte[] postParams = GzipUtils.compress(jsonContent);
		
		// The reply bytes go straight to decompress, so Jackson parses the plain JSON text that
		// comes out.
		String resultValue = GzipUtils.decompress(httpClientUtil.postBytes(postParams,url));
		return mapper.readValue(resultValue,new TypeReference<BaseListBean<HistoryOpusInfo>>() {});
	}

	@Override
	public BaseListBean<ContentIndexInfo> updateContentIndex(String jsonContent) throws IOException {
		url = ApiUrls.CONTENT_INDEX_UPDATE_URL;
		
		String logInfo = "getClassOpusList:" + url;
		
		initHttpClientUtil();  
		HashMap<String, String> headerMap = new HashMap<String, String>();
		headerMap = getHeaderMap();
		headerMap.put("mode", "gzip");
		headerMap.put("Accept-Encoding", "gzip");

		httpClientUtil.setHeaders(headerMap); 
		
		// Same compression and headers as updateLocal; only the URL and the element type
		// ContentIndexInfo differ.
		byte[] postParams = GzipUtils.compress(jsonContent);
		
		
		String resultValue = GzipUtils.decompress(httpClientUtil.postBytes(postParams,url));
		return mapper.readValue(resultValue,new TypeReference<BaseListBean<ContentIndexInfo>>() {});
	}

}
