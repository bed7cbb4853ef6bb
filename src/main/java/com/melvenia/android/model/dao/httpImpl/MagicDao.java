/*
 * Reads magic content from the server by GET: an index page, three paged item lists, a class list,
 * a per-class opus page and one item's details. One POST sends an item together with phone
 * numbers. Each method sets the inherited url field, prepares the helper and headers, issues the
 * request and maps the JSON into a bean. The three paged lists delegate to getList, which repeats
 * that sequence for the URL it is given.
 */
package com.melvenia.android.model.dao.httpImpl;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;
import com.melvenia.loginlib.loginsdk.bean.BaseListBean;
import com.melvenia.android.model.bean.BasePagingIndexBean;
import com.melvenia.android.model.bean.cartoon.CartoonClass;
import com.melvenia.android.model.bean.magic.MagicBaseItem;
import com.melvenia.android.model.bean.magic.MagicDetailInfo;
import com.melvenia.android.model.bean.magic.MagicIndex;
import com.melvenia.android.model.dao.BaseDao;
import com.melvenia.android.model.dao.MagicService;
import com.melvenia.common.ApiUrls;

import java.io.IOException;

import org.codehaus.jackson.type.TypeReference;

public class MagicDao extends BaseDao implements MagicService {

	@Override
	public MagicIndex getIndex(int pageIndex, int pageSize)throws IOException {
		// Page index and size go into the URL, and the whole reply maps to a single MagicIndex
		// rather than a list wrapper.
		url = ApiUrls.magicIndexUrl(pageIndex, pageSize);
		initHttpClientUtil();  
		setHeaderMap(); 
		String resultValue = httpClientUtil.get(url);
		String resultLog = "getMagicIndex:" + resultValue;
		return mapper.readValue(resultValue,MagicIndex.class);
	}
	
	/**
	 * The three paged lists differ only in URL; they share getList and the
	 * BaseListBean<MagicBaseItem> shape.
	 */
	@Override
	public BaseListBean<MagicBaseItem> getIndexMoreList(int pageIndex, int pageSize)throws IOException {
		url = ApiUrls.magicIndexMoreUrl(pageIndex, pageSize);
		return getList(url);
	}

	@Override
	public BaseListBean<MagicBaseItem> getNewOpusList(int pageIndex, int pageSize) throws IOException {
		url = ApiUrls.magicNewOpusUrl(pageIndex, pageSize);
		return getList(url);
	}

	@Override
	public BaseListBean<MagicBaseItem> getRankList(int pageIndex, int pageSize) throws IOException {
		url = ApiUrls.magicRankUrl(pageIndex, pageSize);
		return getList(url);
	}

	@Override
	public CartoonClass getClassList() throws IOException {
		// Takes no arguments: ApiUrls builds the class list URL, and the reply maps to
		// CartoonClass.
		url = ApiUrls.classListUrl();
		initHttpClientUtil();  
		setHeaderMap(); 
		String resultValue = httpClientUtil.get(url);
		String urlLog = "getClassList:" + url;
		String resultLog = "getClassList:" + resultValue;
		return mapper.readValue(resultValue,CartoonClass.class);
	}

	/**
	 * Returns BasePagingIndexBean, not BaseListBean, so this reply has a different wrapper from
	 * the other lists. tagId is passed into the URL as given.
	 */
	@Override
	public BasePagingIndexBean<MagicBaseItem> getClassOpusList(int classId, int pageIndex,
			int pageSize, String tagId) throws IOException {
		url = ApiUrls.classOpusListUrl(classId, pageIndex, pageSize,tagId);
		initHttpClientUtil();  
		setHeaderMap(); 
		String resultValue = httpClientUtil.get(url);
		String urlLog = "url:" + url;
		String resultLog = "getIndexList:" + resultValue;
		// TypeReference keeps MagicBaseItem as the element type inside the paging wrapper.
		return mapper.readValue(resultValue,new TypeReference<BasePagingIndexBean<MagicBaseItem>>() {});
	}

	@Override
	public MagicDetailInfo getBaseInfo(String mid) throws IOException {
		// The item is chosen by mid alone, and the reply maps to MagicDetailInfo.
		url = ApiUrls.magicBaseInfoUrl(mid);
		initHttpClientUtil();  
		setHeaderMap(); 
		String resultValue = httpClientUtil.get(url);
		String resultLog = "getMagicBaseInfo:" + resultValue;
		return mapper.readValue(resultValue,MagicDetailInfo.class);
	}
	
	@Override
	public BaseBean sendMagic(String phoneNums, String mid)
			throws IOException {
		url = ApiUrls.SEND_MAGIC_URL;
		String phoneLog = "phoneNums:" + phoneNums;
		initHttpClientUtil();  
		setHeaderMap(); 
		// Both the phone number string and mid go as POST parameters, and the reply is read as the
		// common BaseBean status.
		httpClientUtil.setParams(ApiUrls.sendMagicParams(phoneNums, mid));
		String resultValue = httpClientUtil.post(url);
		String resultLog = "sendMagic:" + resultValue;
		return mapper.readValue(resultValue, BaseBean.class);
	}
	
	/**
	 * The url parameter shadows the inherited field. Callers assign the field first and then pass
	 * the same value, so both hold the request URL. The helper is prepared and the headers are set
	 * here for every list call.
	 */
	private BaseListBean<MagicBaseItem> getList(String url) throws IOException{
		
		initHttpClientUtil();  
		setHeaderMap(); 
		
		String resultValue = httpClientUtil.get(url);
		String urlLog = "url:" + url;
		String resultLog = "getList:" + resultValue;
		return mapper.readValue(resultValue,new TypeReference<BaseListBean<MagicBaseItem>>() {});
	}
}
