/*
 * Pushes and pulls synchronization data over HTTP, and reduces most replies to a success flag by
 * reading the JSON code field, where 0 means success. The GET flag call and the count call skip
 * setHeaderMap; the form POST and the paged download call it, and the gzip POST builds headers
 * from getHeaderMap. The JSON upload is compressed with GzipUtils and the paged download is
 * decompressed with it. For the flag and count methods, a null or empty reply yields false or 0
 * rather than an exception.
 */
package com.melvenia.android.model.dao.httpImpl;

import com.melvenia.common.ApiUrls;
import com.melvenia.common.util.GzipUtils;
import com.melvenia.android.model.dao.BaseDao;
import com.melvenia.android.model.dao.DataSynchronizationService;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据同步Dao类
 */
public class DataSynchronizationDao extends BaseDao implements DataSynchronizationService {
	/**
	 * 描述: 提交请求（get）
	 * @param urlJson
	 * @return
	 * @throws org.json.JSONException
	 */
	@Override
	public boolean Synchronization(String urlJson) throws JSONException {
		boolean flag = false;
		 initHttpClientUtil();
		 // The argument is used as the complete URL. Code 0 gives true and any other code gives
		 // false, so {"code":3} returns false.
		 String resultValue = this.httpClientUtil.doGet(urlJson);
		 if (resultValue != null && resultValue.length() != 0) {
			 JSONObject jsonObject = new JSONObject(resultValue.trim());
			 int code = jsonObject.getInt("code"); // 根据接口定义
			 flag = code == 0;
		 }
		 return flag;
	}
	/**
	 * 描述: 提交请求（post）
	 *
	 * @param urli
	 * @param params
	 * @return
	 */
	@Override
	public boolean Synchronization(String urli, ArrayList<NameValuePair> params) {
        initHttpClientUtil();
        setHeaderMap();
        // The parameters must be set on httpClientUtil before doPost sends the request.
        this.httpClientUtil.setPostParams(params);
        String resultValue = httpClientUtil.doPost(urli);
        StringBuilder sb = new StringBuilder();
        for (NameValuePair nv : params) {
            sb.append(nv.getName() + "=" + nv.getValue());
        }
        if (resultValue == null || resultValue.length() == 0) {
            return false;
        }
        try {
            JSONObject jsonObject = new JSONObject(resultValue.trim());
            return jsonObject.getInt("code") == 0;
        } catch (JSONException e1) {
            // sneakyThrow rethrows the JSONException unchecked, because this overload declares no
            // checked exceptions; the throw keyword only satisfies the compiler, since sneakyThrow
            // never returns.
            throw DataSynchronizationDao.<RuntimeException>sneakyThrow(e1);
        }
    }

	/**
	 * 描述:从服务器获取数据条数
	 *
	 * @return
	 * @throws JSONException
	 */
	public int getDataCountFromRemote(String aID, int dType) throws JSONException{
		int rtnSum = 0;
		initHttpClientUtil();
		String resultValue = httpClientUtil.doGet(ApiUrls.getDataCountUrl(aID, dType));
		if (resultValue == null || resultValue.length() == 0) {
			return rtnSum;
		}
		JSONObject jsonObject = new JSONObject(resultValue.trim());
		int code = jsonObject.getInt("code");
		if (code == 0) { // 发送成功
			// info is read only when code is 0, so {"code":0,"info":{"count":12}} returns 12,
			// while any other code returns 0 without touching info.
			JSONObject ret = jsonObject.getJSONObject("info");
			rtnSum = ret.getInt("count");
		}
		return rtnSum;
	}
	/**
	 * 描述:分页获取服务器的同步数据（gzip解压后）
	 *
	 * @return
	 */
	public String getSynchronizationFromRemote(String aID, int dType, int pageNow, int pageSize){
		// With aID "a1", dType 2, pageNow 1 and pageSize 20, this appends
		// &hid=a1&type=2&cur_page=1&page_size=20 to SYNCHRONIZATION_DATA_URL; the values are
		// concatenated as they are.
		String url = ApiUrls.SYNCHRONIZATION_DATA_URL+"&hid="+aID+"&type="+dType+"&cur_page="+String.valueOf(pageNow)+"&page_size="+String.valueOf(pageSize);
		initHttpClientUtil();
		setHeaderMap();

		//字符解压
		String jsonStr = GzipUtils.decompress(this.httpClientUtil.doGetRaw(url));

		return jsonStr;
	}

	/**
	 * 描述: 提交请求（post）
	 * @param urli
	 * @param json
	 * @return
	 * @throws org.json.JSONException
	 */
	@Override
	public boolean Synchronization(String urli, String json) throws JSONException {
		boolean flag = false;
		initHttpClientUtil();

		HashMap<String, String> map = new HashMap<String, String>();
		// The empty map built above is replaced by getHeaderMap's result, and the two gzip entries
		// are added to that map before it is passed to setHeaders.
		map = getHeaderMap();
		map.put("mode", "gzip");
		map.put("Accept-Encoding", "gzip");
		this.httpClientUtil.setHeaders(map);
		// The JSON text is gzip-compressed and posted as raw bytes, matching the mode header set
		// above.
		byte[] data = GzipUtils.compress(json);

		String resultValue = this.httpClientUtil.doPostBytes(data,urli);
		if (resultValue == null || resultValue.length() == 0) {
			// Setting flag to true and returning its negation makes an empty reply return false.
			flag = true;
			return !flag;
		}
		JSONObject jsonObject = new JSONObject(resultValue.trim());
		int code = jsonObject.getInt("code"); // 根据接口定义
		flag = false;
		if (code == 0) { // 发送成功
			flag = true;
		}
		return flag;
	}

	// 不声明地抛出受检异常
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is unchecked and erased, so the original Throwable is thrown unchanged;
		// with T inferred as RuntimeException at the call site, the compiler does not require
		// callers to catch it.
		throw (T) thrown;
	}
}
