/*
 * Reply for points earned from an ad; success is judged from the rate, not from the base bean.
 */
package com.melvenia.android.model.bean.space;

import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

/**
 * @Description:广告返回积分数据 rate 不大于零则说明操作失败
 */
public class IntegrationRateBean extends BaseBean {
    @JsonProperty("rate")
     public long integrationRate; //返回的 数据类型是long

    /**
     * Overrides the base check: a rate of 0 or below counts as failure, for example 0 gives false
     * and 5 gives true.
     */
    @Override
    public boolean isSuccess()
    {
        boolean b= (integrationRate>0); //返回数据大于零
        return  b;
    }

}
