/*
 * Sends purchase POSTs: a generic post, product subscription, Alipay orders and UnionPay orders.
 * It maps each JSON reply through BaseDao's mapper. Every request carries BaseDao headers plus the
 * tracking headers from addCommonHeaders, which reads ConfigHolder's static fields. The three
 * product requests share one sequence: take the current time corrected by the server offset,
 * encrypt the product ID with that time string, encode the result, and pass the same time to
 * getHeaderMap.
 */
package com.melvenia.android.model.dao.httpImpl;

import android.text.TextUtils;

import com.melvenia.android.model.dao.BaseDao;
import com.melvenia.loginlib.loginsdk.bean.BaseBean;
import com.melvenia.android.model.bean.purchase.PayOrderInfo;
import com.melvenia.common.ApiUrls;
import com.melvenia.common.time.ServerTime;
import com.brinevik.framwork.encrypt.Encoder;
import com.brinevik.framwork.encrypt.Encryptor;
import com.brinevik.framwork.http.HttpClientUtil;
import com.brinevik.framwork.util.ConfigHolder;
import com.brinevik.framwork.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;

public class PurchaseDao extends BaseDao {
	/**
	 * Generic POST: the caller supplies the URL, the form pairs and the class for the reply, such
	 * as PayOrderInfo.class.
	 */
	public <T> T purchasePost(String postUrl,
			ArrayList<NameValuePair> postParamList, Class<T> t)
			throws Exception {
		// 参数 url Log输出
		Logger.info("resultValue", postUrl);

		HttpClientUtil httpConn = new HttpClientUtil(false);

		// POST请求加请求头功能
		HashMap<String, String> headernve = getHeaderMap(getAction(postUrl),
				true);
		// Called after getHeaderMap, so these five keys replace any same-named entries it
		// produced.
		addCommonHeaders(headernve);
		httpConn.setHeaders(headernve);

		httpConn.setPostParams(postParamList);
		// Params and headers are logged only after this returns, so a request that throws logs
		// neither.
		String resultValue = httpConn.doPostRequest(postUrl);

		// 参数post的数据
		if (postParamList != null) {
			Logger.debug("resultValue", postParamList.toString());
		}

		// 参数post时设置再header中的数据
		if (headernve != null) {
			Logger.debug("resultValue", headernve.toString());
		}

		// 返回的json 输出
		Logger.info("resultValue", resultValue);
		// The reply is read into the requested class; text that does not map to it throws.
		return mapper.readValue(resultValue, t);
	}

	/**
	 * 给请求header添加特定的统计信息
	 * 
	 * @param header
	 */
	private void addCommonHeaders(HashMap<String, String> header) {
		// The checked-in flag is sent as "01" when true and "00" when false.
		if (ConfigHolder.checkedIn) {
			header.put("ischeckin", "01");
		} else {
			header.put("ischeckin", "00");
		}
		
		// Each of the four remaining keys is always sent, set to an empty string when the config
		// value is null or empty.
		if (!TextUtils.isEmpty(ConfigHolder.pushId)) {
			header.put("pushid", ConfigHolder.pushId);
		} else {
			header.put("pushid", "");
		}
		
		if (!TextUtils.isEmpty(ConfigHolder.entranceId)) {
			// Every '#' becomes '_', so "a#b" is sent as "a_b".
			header.put("entranceid", ConfigHolder.entranceId.replace("#", "_"));
		} else {
			header.put("entranceid", "");
		}
		
		if (!TextUtils.isEmpty(ConfigHolder.pageId)) {
			header.put("pg", ConfigHolder.pageId);
		} else {
			header.put("pg", "");
		}
		
		if (!TextUtils.isEmpty(ConfigHolder.fromId)) {
			header.put("f", ConfigHolder.fromId);
		} else {
			header.put("f", "");
		}
	}
	
	
	/**
	 * 订制
	 * 
	 * @param productID
	 */
	public BaseBean subscribeProduct(String productID)
			throws Exception {
		// Delegates with a null subscribeId.
		return subscribeProduct(productID, null);
	}

	/**
	 * 订制
	 * 
	 * @param productID
	 * @param subscribeId
	 */
	public BaseBean subscribeProduct(String productID,
			String subscribeId) throws Exception {
		Encryptor encrypt = Encryptor.getInstance();
		// 添加随机数到http头
		long timeRandom = System.currentTimeMillis() + ServerTime.getTimeOffset();
		String keyProduct = encrypt.encrypt(productID, String.valueOf(timeRandom));
		// 加密
		Encoder encoder = new Encoder();
		// Encoding runs on the encrypted text, so the step order here fixes what the server
		// receives.
		keyProduct = encoder.encode(keyProduct);
		String url = ApiUrls.SUBSCRIBE_URL;

		HttpClientUtil httpConn = new HttpClientUtil(false);
		// POST请求加请求头功能
		HashMap<String, String> headernve = getHeaderMap(timeRandom,
				getAction(url), true);
		addCommonHeaders(headernve);
		httpConn.setHeaders(headernve);

		// Only the encrypted, encoded product ID is posted; the plain productID is only logged.
		httpConn.setPostParams(ApiUrls.subscribeParams(
				keyProduct, subscribeId));
		// 参数 url Log输出
		Logger.info("resultValue", url);
		Logger.info("resultValue", productID);

		String resultValue = httpConn.doPostRequest(url);
		// 返回的json 输出
		Logger.info("resultValue", resultValue);
		// The reply is read only as a BaseBean.
		BaseBean beanObj = mapper.readValue(resultValue, BaseBean.class);
		return beanObj;
	}

	/**
	 * 获取alipay订单信息
	 * 
	 * @param mmbToken
	 * @param productID
	 * @param termType
	 */
	public PayOrderInfo getAlipayOrderInfo(String mmbToken,
			String productID, String termType)
			throws Exception {
		// Same time, encrypt and encode steps as subscribeProduct; the encoded ID is posted with
		// mmbToken and termType to the Alipay order URL.
		Encryptor encrypt = Encryptor.getInstance();
		// 添加随机数到http头
		long timeRandom = System.currentTimeMillis() + ServerTime.getTimeOffset();
		String keyProduct = encrypt.encrypt(productID, String.valueOf(timeRandom));
		// 加密
		Encoder encoder = new Encoder();
		keyProduct = encoder.encode(keyProduct);
		// 获取商品的订单信息
		String url = ApiUrls.ALIPAY_ORDER_URL;
		HttpClientUtil httpConn = new HttpClientUtil(false);

		// POST请求加请求头功能
		HashMap<String, String> headernve = getHeaderMap(timeRandom,
				getAction(url), true);
		addCommonHeaders(headernve);
		httpConn.setHeaders(headernve);

		httpConn.setPostParams(ApiUrls.alipayOrderParams(
				mmbToken, keyProduct, termType));

		// 参数 url Log输出
		Logger.info("resultValue", url);
		Logger.info("resultValue", productID);

		String resultValue = httpConn.doPostRequest(url);

		// 返回的json 输出
		Logger.info("resultValue", resultValue);
		// The order reply is mapped to PayOrderInfo, and invalid JSON throws to the caller.
		PayOrderInfo payOrderInfo = mapper.readValue(resultValue,
				PayOrderInfo.class);

		return payOrderInfo;
	}

	/**
	 * 获取银联订单信息
	 * 
	 * @param mmbToken
	 * @param productID
	 * @param productType
	 */
	public PayOrderInfo getPayOrderInfo(String mmbToken,
			String productID, String productType)
			throws Exception {
		// Same steps again; here mmbToken and productType go with the encoded ID to PAY_ORDER_URL.
		Encryptor encrypt = Encryptor.getInstance();
		// 添加随机数到http头
		long timeRandom = System.currentTimeMillis() + ServerTime.getTimeOffset();
		String keyProduct = encrypt.encrypt(productID, String.valueOf(timeRandom));
		// 加密
		Encoder encoder = new Encoder();
		keyProduct = encoder.encode(keyProduct);
		// 获取商品的订单信息
		String url = ApiUrls.PAY_ORDER_URL;
		HttpClientUtil httpConn = new HttpClientUtil(false);

		// POST请求加请求头功能
		HashMap<String, String> headernve = getHeaderMap(timeRandom,
				getAction(url), true);
		addCommonHeaders(headernve);
		httpConn.setHeaders(headernve);

		httpConn.setPostParams(ApiUrls.payOrderParams(
				mmbToken, keyProduct, productType));

		// 参数 url Log输出
		Logger.info("resultValue", url);
		Logger.info("resultValue", productID);

		String resultValue = httpConn.doPostRequest(url);

		// 返回的json 输出
		Logger.info("resultValue", resultValue);
		// Like the Alipay call, this returns the parsed PayOrderInfo.
		PayOrderInfo payOrderInfo = mapper.readValue(resultValue,
				PayOrderInfo.class);

		return payOrderInfo;
	}
}
