/*
 * Builds ResponseBean values from a BaseBean, copying resCode into isSuccess and resMsg into
 * message.
 */
package com.melvenia.loginlib.loginsdk.bean;

public class ResponseBeanFactory {

    /**
     * Returns null for a null BaseBean, so callers must check the result before use.
     */
    public static <T> ResponseBean<T> createResponseBean(BaseBean baseBean, T t){
        return baseBean != null ? new ResponseBean<T>(baseBean.resCode, baseBean.resMsg, t) : null;
    }

    public static <T> ResponseBean<T> createResponseBean(BaseBean baseBean){
        return baseBean != null ? new ResponseBean<T>(baseBean.resCode, baseBean.resMsg, null) : null;
    }

    /**
     * Never returns null: a null BaseBean yields a Fail bean with an empty message and a null
     * result, and t is ignored.
     */
    public static <T> ResponseBean<T> getResponseBean(BaseBean baseBean, T t){
        ResponseBean<T> responseBean = new ResponseBean<T>(ResponseBean.Fail, "", null);
        if(baseBean != null) {
            responseBean.isSuccess = baseBean.resCode;
            responseBean.message = baseBean.resMsg;
            responseBean.result = t;
        }
        return responseBean;
    }
}
