package com.melvenia.android.model.dao;

import org.apache.http.NameValuePair;

import java.util.List;

/**
 * 数据同步的服务器请求
 */
public interface RemoteSyncDao {

    /** GET请求，应答code为0时返回true */
    boolean get(String url);

    /** 以请求体原文POST */
    boolean postBody(String url, String body);

    /** 以表单参数POST */
    boolean postParams(String url, List<NameValuePair> params);

    /** 发往专门的同步接口（gzip压缩的json） */
    boolean postSpecial(String json);

    /** 服务器上该类数据的条数 */
    int queryRemoteData(int dataType) throws Exception;

    /** 取服务器上该类数据（##分隔的多条） */
    String fetchRemoteParams(int dataType, int count) throws Exception;
}
