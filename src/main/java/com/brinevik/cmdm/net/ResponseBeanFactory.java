/*
 * Creates ResponseBean instances. createResponseBean copies the code and message from a BaseBean
 * and attaches the given result; createFailResponseBean builds a failure with the given message.
 */
package com.brinevik.cmdm.net;

import com.brinevik.cmdm.entity.base.BaseBean;
import com.brinevik.cmdm.entity.base.ResponseBean;

public class ResponseBeanFactory {

    public static <T> ResponseBean<T> createResponseBean(BaseBean baseBean, T t) {
        if (baseBean == null || t == null) {
            // Either argument being null gives code 1, an empty message and no result; 1 equals
            // ERROR_TYPE_SERVER_RETURN.
            return new ResponseBean<T>(1, "", null);
        } else {
            return new ResponseBean<T>(baseBean.getCode(), baseBean.getMsg(), t);
        }
    }

    public static ResponseBean  createFailResponseBean(String msg) {
        return new ResponseBean(RequestListener.ERROR_TYPE_SERVER_RETURN, msg, null);
    }
}
