/*
 * check reports whether the system has an active network that is connected. A missing
 * ConnectivityManager or no active network both give false.
 */
package com.melvenia.android.model.dao.impl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.melvenia.android.model.dao.DataProvider;

/**
 * 本地网络检查：当前有可用的连接时通过
 */
public class LocalNetworkChecker implements DataProvider {

    private final Context context;

    public LocalNetworkChecker(Context context) {
        this.context = context;
    }

    @Override
    public boolean check() {
        // The service is looked up on every call, so the answer reflects the network state at that
        // moment.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
