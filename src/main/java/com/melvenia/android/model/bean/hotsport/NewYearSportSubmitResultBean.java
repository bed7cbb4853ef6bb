package com.melvenia.android.model.bean.hotsport;

import common.json.parse.annotation.FieldName;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

/**
 * 类说明: 新春活动触发后返回的参数
 */
public class NewYearSportSubmitResultBean extends BaseBean{

    /**
     * Fields are private with getters only, so they are set solely through their JSON keys. Any
     * unset value reads as "".
     */
    @FieldName(value = "transid")
    private String transId = "";
    @FieldName(value = "opentype")
    private String openType = "";
    @FieldName(value = "flow")
    private String flow = "";
    @FieldName(value = "orderid")
    private String orderId = "";
    @FieldName(value = "activityid")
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
