/*
 * Callback contract for request outcomes: onSuccess receives the ResponseBean, and onFailure
 * receives one of the ERROR_TYPE codes declared here plus a message meant for the user.
 */
package com.brinevik.cmdm.net;

import com.brinevik.cmdm.entity.base.ResponseBean;

public interface RequestListener {

    int ERROR_TYPE_OTHER = 0;                   //其他错误
    /**
     * ExceptionManage and ResponseBeanFactory use this value as the code of every failure bean
     * they build.
     */
    int ERROR_TYPE_SERVER_RETURN = 1;           //服务器返回异常
    int ERROR_TYPE_HTTP = 2;                    //http异常
    int ERROR_TYPE_PARAM = 3;                   //参数错误
    int ERROR_TYPE_EXCEPTION = 4;               //异常错误
    int ERROR_TYPE_RELOGIN = 5;                 //重新登录提示
    int ERROR_TYPE_DATA_NULL = 6;               //数据为空

    void onSuccess(ResponseBean result);        //请求成功

    void onFailure(int errorType, String showUserMsg);      //请求失败(errorType：错误类型；showUserMsg：用户级提示语)
}
