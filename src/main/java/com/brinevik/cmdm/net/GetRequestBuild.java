/*
 * Builds GET requests from the shared builder settings and runs them through
 * RetrofitManager.executeEnqueueSync. Each request method first picks an APIServiceGet: the
 * default one when mBaseUrl is empty, or one bound to mBaseUrl otherwise. It then passes the
 * Retrofit call with the result class, raw-JSON flag and check flag.
 */
package com.brinevik.cmdm.net;

import android.content.Context;
import android.text.TextUtils;

import com.brinevik.cmdm.entity.base.ResponseBean;

public class GetRequestBuild extends BaseRequestBuild<GetRequestBuild> {
    /**
     * An empty string means the default base URL is used; see getAPIServiceGet.
     */
    private String mBaseUrl = "";

    public static GetRequestBuild create(Context context) {
        GetRequestBuild build = new GetRequestBuild();
        build.mContext = context;
        return build;
    }

    /* 手动修改baseUrl */
    public GetRequestBuild setBaseUrl(String baseUrl) {
        this.mBaseUrl = baseUrl;
        return this;
    }

    //如果没有修改baseUrl，不调用setBaseUrl方法，则走默认的baseUrl，如果修改了，则调用setBaseUrl方法
    private APIServiceGet getAPIServiceGet() {
        return TextUtils.isEmpty(mBaseUrl) ? RetrofitManager.getInstance().getAPIServiceGet() : RetrofitManager.getInstance().getAPIServiceGet(mBaseUrl);
    }

    /* 自定义请求方法，和APIServiceGet里面的请求方法对应 */
    public ResponseBean getSSOToken(String account, String pwd, String time, String time2) {
        APIServiceGet apiServiceGet = getAPIServiceGet();
        return RetrofitManager.getInstance().executeEnqueueSync(mContext, mApiName, apiServiceGet.getSSOToken(account, pwd, time, time2),
                mParamClass, mIsResultOriginal, mIsCheckBoot);
    }

    /**
     * The ResponseBean from the call is discarded, so callers get no outcome from this method.
     */
    public void callAdDetectionUrl() {
        APIServiceGet apiServiceGet = getAPIServiceGet();
        RetrofitManager.getInstance().executeEnqueueSync(mContext, mApiName, apiServiceGet.callAdDetectionUrl(),
                mParamClass, mIsResultOriginal, mIsCheckBoot);
    }
}
