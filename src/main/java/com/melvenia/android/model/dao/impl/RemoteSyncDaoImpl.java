/*
 * Adapts DataSynchronizationDao to RemoteSyncDao. The four send methods map onto Synchronization
 * overloads and turn any exception into false, so callers see only success or failure. The two
 * query methods let exceptions through and add the user id from UserSession.
 */
package com.melvenia.android.model.dao.impl;

import android.content.Context;

import com.melvenia.android.model.dao.RemoteSyncDao;
import com.melvenia.android.model.dao.httpImpl.DataSynchronizationDao;
import com.melvenia.common.ApiUrls;
import com.melvenia.common.session.UserSession;

import org.apache.http.NameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * 通过 {@link DataSynchronizationDao} 与服务器同步
 */
public class RemoteSyncDaoImpl implements RemoteSyncDao {

    private final DataSynchronizationDao dao = new DataSynchronizationDao();

    public RemoteSyncDaoImpl(Context context) {
    }

    @Override
    public boolean get(String url) {
        try {
            return dao.Synchronization(url);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean postBody(String url, String body) {
        try {
            return dao.Synchronization(url, body);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean postParams(String url, List<NameValuePair> params) {
        try {
            // The params are copied into a new ArrayList, so the dao never receives the caller's
            // own list.
            return dao.Synchronization(url, new ArrayList<NameValuePair>(params));
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean postSpecial(String json) {
        try {
            // Sends to the fixed SYNCHRONIZATION_DATA_URL through the same url-and-string overload
            // that postBody uses.
            return dao.Synchronization(ApiUrls.SYNCHRONIZATION_DATA_URL, json);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public int queryRemoteData(int dataType) throws Exception {
        return dao.getDataCountFromRemote(UserSession.getUserId(), dataType);
    }

    @Override
    public String fetchRemoteParams(int dataType, int count) throws Exception {
        // A count of zero or less returns null without any request. Otherwise the dao gets the
        // user id, dataType, then 1 and count.
        if (count <= 0) {
            return null;
        }
        return dao.getSynchronizationFromRemote(UserSession.getUserId(), dataType, 1, count);
    }
}
