/*
 * Configures a ServerPagePresenter for one server page: the constructor passes the caller's
 * context and dispatcher, a fixed name string and TRAFFIC_PACKAGE_PATH to the superclass.
 */
package com.brinevik.event.trafficpkg;

import android.content.Context;

import com.melvenia.android.view.ServerPagePresenter;
import com.brinevik.framwork.ActionDispatcher;

/**
 * 广东流量包：显示服务器上的流量包活动页面
 */
public class TrafficPkgPresenter extends ServerPagePresenter {

    /** 流量包活动页面在服务器上的路径 */
    public static final String TRAFFIC_PACKAGE_PATH = "event/trafficpkg.html";

    public TrafficPkgPresenter(Context context, ActionDispatcher dispatcher) {
        super(context, dispatcher, "广东流量包", TRAFFIC_PACKAGE_PATH);
    }
}
