/*
 * Result returned after the new year activity is triggered. Jackson fills the private fields
 * through their annotations, and callers read them only through the getters. Each getter returns
 * an empty string when its key was missing.
 */
package com.melvenia.android.model.bean.hotsport;

import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

/**
 * 类说明: 新春活动触发后返回的参数
 */
public class NewYearSportSubmitResultBean extends BaseBean{

    @JsonProperty("transid")
    private String transId = "";
    @JsonProperty("opentype")
    private String openType = "";
    @JsonProperty("flow")
    private String flow = "";
    @JsonProperty("orderid")
    private String orderId = "";
    @JsonProperty("activityid")
    private String activityId = "";
    
    
    
    public String getTransId() {
        return transId;
    }
    public String getOpenType() {
        return openType;
    }
    public String getFlow() {
        return flow;
    }
    public String getOrderId() {
        return orderId;
    }
    public String getActivityId() {
        return activityId;
    }
}
