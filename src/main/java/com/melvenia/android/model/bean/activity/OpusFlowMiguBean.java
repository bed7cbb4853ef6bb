/*
 * Response bean for a per-work traffic gift: whether it was given, a sync ID, the wait before
 * requesting again, and a toast.
 */
package com.melvenia.android.model.bean.activity;

import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

/**
 * 描述：作品给用户赠送流量的给予bean
 * 
 */

public class OpusFlowMiguBean extends BaseBean {
    private static final long serialVersionUID = 1L;

    /**
     * 是否领取了流量
     */
    public boolean isGive() {
        // True only for 1; 0 and any other value count as not given.
        return is_give == 1;
    }

    @JsonProperty("is_give")
    public int is_give;// 是否已领取:1:成功0:失败

    @JsonProperty("sync_id_hdm")
    public String syncId_hdm;// 作品通过MINI传递给爱动漫后台生成的同步唯一ID

    @JsonProperty("wait_second")
    public String wait_second;// 流量赠送接口请求间隔时间

    @JsonProperty("toast_info")
    public String toast_info;// 提示语

}
