/*
 * Sends one request through a RemoteSyncDaoImpl and returns the DAO's success flag unchanged,
 * whether the request is a GET, a body POST, a form POST or a call to the special sync endpoint.
 */
package com.melvenia.android.dataSynchronization;

import com.melvenia.android.model.dao.RemoteSyncDao;
import com.melvenia.android.model.dao.impl.RemoteSyncDaoImpl;
import com.melvenia.app.CmdmApplication;

import org.apache.http.NameValuePair;

import java.util.List;

/**
 * 把一条待同步指令发给服务器，应答code为0时算成功
 */
class RequestExecutor {

    /**
     * Built with each executor, so the application context must already exist when one is created.
     */
    private final RemoteSyncDao remote = new RemoteSyncDaoImpl(CmdmApplication.getAppcationContext());

    boolean sendGet(String url) {
        return remote.get(url);
    }

    boolean sendPostBody(String url, String body) {
        return remote.postBody(url, body);
    }

    boolean sendPost(String url, List<NameValuePair> params) {
        return remote.postParams(url, params);
    }

    /** 发往专门的同步接口 */
    boolean sendRequest(String json) {
        return remote.postSpecial(json);
    }
}
