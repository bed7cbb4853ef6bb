/*
 * Serves the user's personal space. It updates profile fields; reads bookmarks, comments,
 * collections, subscriptions, space info and orders by GET; and deletes bookmarks, collections or
 * subscriptions by POST. Every method sets the inherited url field, prepares the helper and
 * headers, sends the request and maps the JSON reply with the shared mapper. updateUserInfo is the
 * only method with an effect beyond the request: on success it writes the submitted values into
 * UserInfoCache.
 */
package com.melvenia.android.model.dao.httpImpl;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;
import com.melvenia.loginlib.loginsdk.bean.BaseListBean;
import com.melvenia.android.model.bean.cartoon.FavorCartoonItem;
import com.melvenia.android.model.bean.cartoon.SubscriptionCartoonItem;
import com.melvenia.android.model.bean.purchase.PersonOrder;
import com.melvenia.android.model.bean.space.MyCommentItem;
import com.melvenia.android.model.bean.space.MyMark;
import com.melvenia.android.model.bean.space.MyZone;
import com.melvenia.android.model.dao.BaseDao;
import com.melvenia.android.model.dao.MySpaceService;
import com.melvenia.common.ApiUrls;
import com.melvenia.common.cache.UserInfoCache;

import java.io.IOException;

import org.codehaus.jackson.type.TypeReference;

public class MySpaceDao extends BaseDao implements MySpaceService {

	@Override
	public BaseBean updateUserInfo(String nickName, String sex, String birth,
			String address) throws IOException {
		url = ApiUrls.UPDATE_USER_INFO_URL;
		initHttpClientUtil();  
		setHeaderMap(); 
		// The four profile values are posted as given; the local cache is not touched until the
		// reply has been read.
		httpClientUtil.setParams(ApiUrls.updateUserInfoParams(nickName, sex, birth, address));
		String resultValue = httpClientUtil.post(url);
		String urlLog = "updateUserInfo:" + url;
		String resultLog = "updateUserInfo:" + resultValue;
		BaseBean base = mapper.readValue(resultValue, BaseBean.class);
		// A resCode of 0 saves exactly the values that were sent, not values taken from the reply.
		// Any other code returns the reply and leaves the cache unchanged. For example, after a
		// successful nickName change the cache holds the new nickName along with the sex, birth
		// and address passed in the same call.
		if(base.resCode == 0){
			UserInfoCache.saveUserInfo(nickName, sex, birth, address);
		}
		return base;
	}

	@Override
	public MyMark getMyMark(int locatId) throws IOException {
		// The bookmark data is selected by locatId in the URL and maps to one MyMark.
		url = ApiUrls.myMarkUrl(locatId);
		initHttpClientUtil();  
		setHeaderMap(); 
		String resultValue = httpClientUtil.get(url);
		String urlLog = "getMyMark:" + url;
		String resultLog = "getMyMark:" + resultValue;
		return mapper.readValue(resultValue, MyMark.class);
	}

	@Override
	public BaseListBean<MyCommentItem> getMyComment(int PageIndex,int PageSize)
			throws IOException {
		// Both page index and page size go into the comment URL.
		url = ApiUrls.myCommentUrl(PageIndex, PageSize);
		initHttpClientUtil();  
		setHeaderMap(); 
		String resultValue = httpClientUtil.get(url); 
		String urlLog = "getMyComment:" + url;
		String resultLog = "getMyComment:" + resultValue;
		return mapper.readValue(resultValue,new TypeReference<BaseListBean<MyCommentItem>>() {});
	}

	@Override
	public BaseListBean<FavorCartoonItem> getMyClt(int PageIndex)
			throws IOException {
		// Only a page index is passed here; this method puts no page size into the collection URL.
		url = ApiUrls.myCollectionUrl(PageIndex);
		initHttpClientUtil();  
		setHeaderMap(); 
		String resultValue = httpClientUtil.get(url);
		String urlLog = "getMyClt:" + url;
		String resultLog = "getMyClt:" + resultValue;
		return mapper.readValue(resultValue,new TypeReference<BaseListBean<FavorCartoonItem>>() {});
	}

	@Override
	public BaseListBean<SubscriptionCartoonItem> getMySubscription(int PageIndex)
			throws IOException {
		// As in getMyClt, only the page index is supplied, and entries map to
		// SubscriptionCartoonItem.
		url = ApiUrls.mySubscriptionUrl(PageIndex);
		initHttpClientUtil();  
		setHeaderMap(); 
		String resultValue = httpClientUtil.get(url);
		String urlLog = "getMySubscription:" + url;
		String resultLog = "getMySubscription:" + resultValue;
		return mapper.readValue(resultValue,new TypeReference<BaseListBean<SubscriptionCartoonItem>>() {});
	}
	@Override
	public MyZone getMySpaceInfo()
			throws IOException {
		// The space info URL takes no arguments, and the reply maps to a single MyZone.
		url = ApiUrls.mySpaceInfoUrl();
		initHttpClientUtil();  
		setHeaderMap(); 
		String resultValue = httpClientUtil.get(url);
		String urlLog = "getMySpaceInfo:" + url;
		String resultLog = "getMySpaceInfo:" + resultValue;
		return mapper.readValue(resultValue,MyZone.class);
	}
	
	@Override
	public BaseBean deldteMyMark(String locatIds) throws IOException {
		url = ApiUrls.DELETE_MY_MARK_URL;
		initHttpClientUtil();  
		setHeaderMap(); 
		// locatIds is passed as one string to the delete parameters.
		httpClientUtil.setParams(ApiUrls.deleteMyMarkParams(locatIds));
		String resultValue = httpClientUtil.post(url);
		String urlLog = "deldteMyMark:" + url;
		String resultLog = "deldteMyMark:" + resultValue;
		return mapper.readValue(resultValue, BaseBean.class);
	}

	@Override
	public BaseBean deldteMyClt(String clts) throws IOException {
		url = ApiUrls.DELETE_MY_COLLECTION_URL;
		initHttpClientUtil();  
		setHeaderMap(); 
		// As with bookmarks, the collection ids travel as one string.
		httpClientUtil.setParams(ApiUrls.deleteMyCollectionParams(clts));
		String resultValue = httpClientUtil.post(url);
		String urlLog = "deldteMyClt:" + url;
		String resultLog = "deldteMyClt:" + resultValue;
		return mapper.readValue(resultValue, BaseBean.class);
	}
	
	@Override
	public BaseBean deldteMySubscription(String cids) throws IOException {
		url = ApiUrls.DELETE_MY_SUBSCRIPTION_URL;
		initHttpClientUtil();  
		setHeaderMap(); 
		// The subscription ids in cids travel as one string, and the reply is the common BaseBean
		// status.
		httpClientUtil.setParams(ApiUrls.deleteMySubscriptionParams(cids));
		String resultValue = httpClientUtil.post(url);
		String urlLog = "deldteMySubscription:" + url;
		String resultLog = "deldteMySubscription:" + resultValue;
		return mapper.readValue(resultValue, BaseBean.class);
	}

	@Override
	public PersonOrder getPersonOrder() throws IOException {
		// The order URL is a fixed constant, so this GET takes no arguments.
		url = ApiUrls.PERSON_ORDER_URL;
		initHttpClientUtil();  
		setHeaderMap(); 
		String resultValue = httpClientUtil.get(url);
		String urlLog = "getPersonOrder:" + url;
		String resultLog = "getPersonOrder:" + resultValue;
		return mapper.readValue(resultValue, PersonOrder.class);
	}

}
