/*
 * Network loaders for the plugin side: a generic fetch dispatcher, random-play lists and catalogue
 * lists. Each loader builds its URL with ApiUrls, sends a GET with headers from setHeaderMap(…,
 * true), and turns the reply into a BaseListBean holding code, msg and list. Most loaders parse
 * with org.json by hand; the new cartoon catalogue uses Jackson. The random-play loader stores its
 * raw reply in DataStore under the request URL, and getRandomOpusInfoListByCache reads that same
 * key. The cache read therefore finds data only after a network load for the same opusId and type.
 */
package com.melvenia.android.model.dao.httpImpl;

import org.codehaus.jackson.type.TypeReference;

import com.melvenia.android.model.dao.BaseDao;
import com.melvenia.loginlib.loginsdk.bean.BaseListBean;
import com.melvenia.android.cache.DataStore;
import com.melvenia.common.ApiUrls;
import com.brinevik.framwork.http.HttpClientUtil;
import com.brinevik.framwork.util.Logger;
import com.brinevik.pluginInterface.AnimationCatalogueInfo;
import com.brinevik.pluginInterface.CatalogueInfo;
import com.brinevik.pluginInterface.RandomOpusInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PluginDao extends BaseDao {
	/**
	 * 获得连接以及返回数据时间<br/>
	 * 获得数据<br/>
	 * 
	 * @param strUrl
	 * @param methodType
	 *            1 请求头直接访问 2 带参数访问，其他返回null
	 * @param param
	 */
	public String getConnect(String strUrl, int methodType, HashMap<String, String> param) throws Exception {
		// With 1, param goes out as the request headers of a GET; with 2, it goes out as POST form
		// fields. Any other value, such as 0 or 3, returns null and sends nothing.
		if (methodType == 1) {
			return fetchWithHeaders(strUrl, param);
		} else if (methodType == 2) {
			return fetchWithParams(strUrl, param);
		}
		return null;
	}

	/**
	 * The caller's map becomes the whole header set; no BaseDao headers are added on this path.
	 */
	private String fetchWithHeaders(String strUrl, HashMap<String, String> heads) throws Exception {
		HttpClientUtil httpConn = new HttpClientUtil(false);
		httpConn.setHeaders(heads);
		return httpConn.doGet(strUrl);
	}

	private String fetchWithParams(String strUrl, Map<String, String> params) throws Exception {
		HttpClientUtil httpConn = new HttpClientUtil(false);
		// The headers come from BaseDao with the flag false, while the GET loaders below pass
		// true.
		setHeaderMap(httpConn, getAction(strUrl), false);
		// An empty map posts with no fields, and a null map throws NullPointerException at this
		// check.
		if (!params.isEmpty()) {
			for (String key : params.keySet()) {
				httpConn.addParam(key, params.get(key));
			}
		}
		return httpConn.doPost(strUrl);
	}

	/**
	 * 获得随机播放的opusList
	 * 
	 * @param opusId
	 * @param type
	 */
	public BaseListBean<RandomOpusInfo> getRandomOpusInfoList2(String opusId, int type)
			throws Exception {
		String url = ApiUrls.randomOpusListUrl(opusId, type);
		Logger.info("resultValue", "url:" + url);
		HttpClientUtil httpConn = new HttpClientUtil();
		// GET请求加请求头
		setHeaderMap(httpConn, getAction(url), true);
		String resultValue = httpConn.doGetRequest(url);
		Logger.info("resultValue", "getRandomOpusInfoList2:" + resultValue);
		BaseListBean<RandomOpusInfo> baseListBean = new BaseListBean<RandomOpusInfo>();
		// A null reply skips both parsing and caching and returns a new BaseListBean with its
		// default fields.
		if (resultValue != null) {
			// The raw text is stored before parsing, so a reply that fails to parse is still
			// cached, and a later cache read fails the same way.
			DataStore.put(url, resultValue);
			ArrayList<RandomOpusInfo> list = new ArrayList<RandomOpusInfo>();
			JSONObject jsonObject = new JSONObject(resultValue);
			// getInt and getString throw JSONException when "code" or "msg" is missing or has the
			// wrong type.
			baseListBean.resCode = jsonObject.getInt("code");
			baseListBean.resMsg = jsonObject.getString("msg");
			// getJSONArray throws JSONException when "list" is absent or is not an array.
			JSONArray listArray = jsonObject.getJSONArray("list");
			if (listArray != null) {
				// Each element is wrapped by RandomOpusInfo's JSONObject constructor. An empty
				// array gives an empty list, not null.
				for (int i = 0; i < listArray.length(); i++) {
					list.add(new RandomOpusInfo(
							listArray.getJSONObject(i)));
				}
				baseListBean.list = list;
			}
		}
		return baseListBean;
	}

	/**
	 * 通过Cache读取随机播放列表
	 * 
	 * @param opusId
	 * @param type
	 */
	public BaseListBean<RandomOpusInfo> getRandomOpusInfoListByCache(
			String opusId, int type) throws Exception {
		// Built with the same arguments as in getRandomOpusInfoList2, so this is the key that
		// method stored.
		String urlByCache = ApiUrls.randomOpusListUrl(opusId, type);
		Logger.info("resultValue", "urlByCache:" + urlByCache);
		String cacheData = DataStore.get(urlByCache);
		Logger.info("resultValue", "getRandomOpusInfoListByCache:" + cacheData);
		BaseListBean<RandomOpusInfo> baseListBean = new BaseListBean<RandomOpusInfo>();
		// Nothing stored under this key gives an empty bean. A stored reply is parsed with the
		// same steps as the network path.
		if (cacheData != null) {
			ArrayList<RandomOpusInfo> list = new ArrayList<RandomOpusInfo>();
			JSONObject jsonObject = new JSONObject(cacheData);
			baseListBean.resCode = jsonObject.getInt("code");
			baseListBean.resMsg = jsonObject.getString("msg");
			JSONArray listArray = jsonObject.getJSONArray("list");
			if (listArray != null) {
				for (int i = 0; i < listArray.length(); i++) {
					list.add(new RandomOpusInfo(
							listArray.getJSONObject(i)));
				}
				baseListBean.list = list;
			}
		}
		return baseListBean;
	}

	/**
	 * 获得目录信息列表
	 */
	public BaseListBean<CatalogueInfo> getCatalogueListForPlugin2(
			int opusId, String opusName, int i, int recommendBegin, int showType)
			throws Exception {
		// The opus id, name, i, recommendBegin and showType all go into the URL; the same builder
		// serves all three catalogue loaders.
		String url = ApiUrls.catalogueListUrl(opusId, opusName, i, recommendBegin,showType);

		HttpClientUtil httpConn = new HttpClientUtil();
		// GET请求加请求头
		setHeaderMap(httpConn, getAction(url), true);
		String resultValue = httpConn.doGetRequest(url);
		Logger.info("resultValue", "getCatalogueList:" + resultValue);
		BaseListBean<CatalogueInfo> baseListBean = new BaseListBean<CatalogueInfo>();
		// A null reply returns an empty bean. Otherwise code, msg and every list element are read
		// just as in the random-play parse.
		if (resultValue != null) {
			ArrayList<CatalogueInfo> list = new ArrayList<CatalogueInfo>();
			JSONObject jsonObject = new JSONObject(resultValue);
			baseListBean.resCode = jsonObject.getInt("code");
			baseListBean.resMsg = jsonObject.getString("msg");
			JSONArray listArray = jsonObject.getJSONArray("list");
			if (listArray != null) {
				for (int m = 0; m < listArray.length(); m++) {
					// Each entry is built through CatalogueInfo's JSONObject constructor.
					list.add(new CatalogueInfo(
							listArray.getJSONObject(m)));
				}
				baseListBean.list = list;
			}
		}
		return baseListBean;
	}
	
	/**
	 * 获得动画的目录信息列表
	 */
	public BaseListBean<AnimationCatalogueInfo> getAnimationCatalogueListForPlugin2(
			int opusId, String opusName, int i, int recommendBegin, int showType)
			throws Exception {
		// Same URL as getCatalogueListForPlugin2 for identical arguments; only the element type
		// differs.
		String url = ApiUrls.catalogueListUrl(opusId, opusName, i, recommendBegin,showType);

		HttpClientUtil httpConn = new HttpClientUtil();
		// GET请求加请求头
		setHeaderMap(httpConn, getAction(url), true);
		String resultValue = httpConn.doGetRequest(url);
		Logger.info("resultValue", "getCatalogueList:" + resultValue);
		BaseListBean<AnimationCatalogueInfo> baseListBean = new BaseListBean<AnimationCatalogueInfo>();
		if (resultValue != null) {
			ArrayList<AnimationCatalogueInfo> list = new ArrayList<AnimationCatalogueInfo>();
			JSONObject jsonObject = new JSONObject(resultValue);
			baseListBean.resCode = jsonObject.getInt("code");
			baseListBean.resMsg = jsonObject.getString("msg");
			JSONArray listArray = jsonObject.getJSONArray("list");
			if (listArray != null) {
				for (int m = 0; m < listArray.length(); m++) {
					// Entries become AnimationCatalogueInfo objects instead of CatalogueInfo.
					list.add(new AnimationCatalogueInfo(
							listArray.getJSONObject(m)));
				}
				baseListBean.list = list;
			}
		}
		return baseListBean;
	}
	
	/**
	 * 获得新版漫画的目录信息列表
	 */
	public BaseListBean<CatalogueInfo> getNewCartoonCatalogueListForPlugin2(
			int opusId, String opusName, int i, int recommendBegin, int showType)
			throws Exception {
		String url = ApiUrls.catalogueListUrl(opusId, opusName, i, recommendBegin,showType);
		HttpClientUtil httpConn = new HttpClientUtil();
		// GET请求加请求头
		setHeaderMap(httpConn, getAction(url), true);
		String resultValue = httpConn.doGetRequest(url);
		Logger.info("resultValue", "getNewCartoonCatalogueList:" + resultValue);
		BaseListBean<CatalogueInfo> baseListBean = new BaseListBean<CatalogueInfo>();
		if (resultValue != null) {
			// Jackson maps the whole reply using the TypeReference's generic type, replacing the
			// empty bean, instead of the hand-written org.json loop. Fields are filled by
			// BaseListBean's JSON mapping.
			baseListBean = (BaseListBean<CatalogueInfo>) mapper.readValue(resultValue,
					new TypeReference<BaseListBean<CatalogueInfo>>() {
					});
		}
		return baseListBean;
	}
}
