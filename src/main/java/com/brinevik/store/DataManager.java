package com.brinevik.store;

import java.util.ArrayList;

/**
 * 同步数据的收发。
 */
public interface DataManager {

	/** GET 发送，返回是否成功（HTTP 200 且 code 为 0） */
	boolean sendGet(String url);

	/** POST 发送参数（NameValuePair），返回是否成功 */
	boolean sendPost(String url, ArrayList params);

	/** 本地处理 "键=值##键=值" 数据（写入本地设置），返回是否成功 */
	boolean handleModelData(String modelData);

	/** 服务端记录 recordId 的版本号，取不到时为 -1 */
	int getRemoteData(int recordId);

	/** 按版本同步记录 recordId，返回服务端给出的新记录文本（以 "##" 分隔），没有时为 null */
	String syncData(int recordId, int localVersion, int remoteVersion);
}
