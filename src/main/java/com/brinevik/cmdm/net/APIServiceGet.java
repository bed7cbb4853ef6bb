/*
 * Declares two Retrofit GET calls that return raw response bodies; GetRequestBuild chooses the
 * base URL and runs each call through RetrofitManager.
 */
package com.brinevik.cmdm.net;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * <pre>
 *     desc: GET请求的使用范例
 * </pre>
 */
public interface APIServiceGet {
    @GET("accessAuthLogin")
    Call<ResponseBody> getSSOToken(@Query("accountID") String account, @Query("authString") String pwd, @Query("timestamp") String time, @Query("effectiveTime") String time2);

    /**
     * An empty relative path makes Retrofit request the base URL itself, so the base URL chosen in
     * GetRequestBuild decides the target.
     */
    @GET("")
    Call<ResponseBody> callAdDetectionUrl();
}
