/*
 * Declares two Retrofit POST calls to the same controller.do?trade path. One sends the signed
 * parameter map as url-encoded form fields; the other sends it as multipart parts with attached
 * files.
 */
package com.brinevik.cmdm.net;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;

/**
 * <pre>
 *     desc: 表单字段的Post请求
 * </pre>
 */
public interface APIServicePost {
    @FormUrlEncoded
    @POST("controller.do?trade")
    Call<ResponseBody> basePost(@FieldMap Map<String, Object> map);

    /* 图片上传发布接口 */
    @Multipart
    @POST("controller.do?trade")
    Call<ResponseBody> uploadRes(@PartMap Map<String, RequestBody> map);

}
