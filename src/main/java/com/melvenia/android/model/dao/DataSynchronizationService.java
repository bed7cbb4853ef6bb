/*
 * Declares three Synchronization overloads that return a boolean. One takes a single string, one
 * takes a string with name/value pairs, and one takes two strings. The name/value-pair version is
 * the only one that does not declare JSONException.
 */
package com.melvenia.android.model.dao;

import com.melvenia.common.util.GzipUtils;
import java.util.ArrayList;
import java.util.HashMap;
import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * DataSynchronizationService 的数据接口（http实现见 {@link com.melvenia.android.model.dao.httpImpl.DataSynchronizationDao}）
 */
public interface DataSynchronizationService {

    boolean Synchronization(String urlJson) throws JSONException;

    boolean Synchronization(String urli, ArrayList<NameValuePair> params);

    boolean Synchronization(String urli, String json) throws JSONException;

}
