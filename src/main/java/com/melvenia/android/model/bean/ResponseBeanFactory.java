/*
 * Static helpers that turn a BaseBean's resCode and resMsg into an ActionResult carrying typed
 * data, using code 1 when the bean is null. createCaiYinResponse builds a result from a boolean
 * instead.
 */
package com.melvenia.android.model.bean;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;
import com.brinevik.framwork.ActionResult;

/**
 * <P>Description: 响应bean的工厂类</P>
 */

public class ResponseBeanFactory {

    /**
     * 将BaseBean中的相关字段拷贝到返回的ActionResult中
     * @param o
     * @param data
     */
    public static <T>ActionResult<T>createResponseBean(BaseBean o,T data){
        ActionResult ar = null;
        if(o!=null){
            ar = new ActionResult<T>(o.resCode,o.resMsg,data);
        }else{
            ar = new ActionResult<T>(1,null);
        }
        return ar;
    }

    public static <T>ActionResult<T>createResponseBean(BaseBean o,T data,boolean toCaches){
        ActionResult ar = null;

        // With toCaches set, a null bean yields an empty message and null data instead of the
        // two-argument form used below.
        if(toCaches){
            if(o==null){
                ar = new ActionResult<T>(1,"",null);
            }else{
                ar = new ActionResult<T>(o.resCode,o.resMsg,data);
            }
        }else if(o!=null){
            ar = new ActionResult<T>(o.resCode,o.resMsg,data);
        }else{
            ar = new ActionResult<T>(1,null);
        }

        // Records the toCaches choice on the result, whichever branch ran.
        ar.flag = toCaches;

        return ar;
    }


    /**
     * 将BaseBean中的相关字段拷贝到返回的ActionResult中
     * @param o
     * @return
     */
    public static <T>ActionResult<T> createResponseBean(BaseBean o){
        ActionResult<T> responseBean = null;
        if(o!=null){
            // Only the code and message are copied; data is always null here.
            responseBean = new ActionResult(o.resCode,o.resMsg,null);
        }else{
            responseBean = new ActionResult<T>(1,null);
        }
        return responseBean;
    }
    public static <T>ActionResult<T> getResponseBean(BaseBean o,T data){
        // Starts as a failure with code 1, an empty message and null data; a non-null bean
        // overwrites all three fields.
        ActionResult<T>arb = new ActionResult<T>(1,"",null);
        if(o!=null){
            arb.code = o.resCode;
            arb.message = o.resMsg;
            arb.data = data;
        }
        return arb;
    }


    /**
     * 创建返回值
     * @param sucess
     * @param msg
     * @param data
     * @return  ActionResult
     */
    public static  <T>ActionResult<T> createCaiYinResponse(boolean sucess,String msg,T data){
        // Example: sucess false with msg "busy" gives code 1, message busy and the data kept; true
        // only changes the code to 0.
        ActionResult<T> resBean=new ActionResult<T>(1, msg, data);
        if(sucess){
            resBean.code=0;
            resBean.message=msg;
        }
        return resBean;
    }
}
