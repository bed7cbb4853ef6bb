/*
 * Prize record bound from JSON, with every string field defaulting to empty. The helper methods
 * turn numeric codes into booleans, and haveAddressInfo reports whether all four recipient fields
 * are filled.
 */
package com.melvenia.android.model.bean;

import android.text.TextUtils;

import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

public class MyAwardsBean extends BaseBean{


    /**奖品名称*/
    @JsonProperty("prize_name")
    public String prizeName = "";
    
    /**奖品ID*/
    @JsonProperty("prize_id")
    public String prizeId ="";
    
    /**领取渠道*/
    @JsonProperty("prize_get_way")
    public String prizeGetWay ="";
    
    /**领取时间*/
    @JsonProperty("create_time")
    public String createTime ="";
    
    /**奖品信息*/
    @JsonProperty("prize_info")
    public String prizeInfo ="";
    
    /**奖品描述*/
    @JsonProperty("prize_desc")
    public String prizeDesc ="";
    
    /**有效期*/
    @JsonProperty("validity")
    public String validity ="";
    
    /**地址id*/
    @JsonProperty("address_id")
    public String addressId ="";
    
    /**领取状态*/
    @JsonProperty("receive_status")
    public int receiveStatus = 0;
    
    /**商城入口地址*/
    @JsonProperty("mall_url")
    public String mallUrl = "";

    /**是否可编辑地址信息(1是可编辑)*/
    @JsonProperty("can_edit_address")
    public int canEditAddress = 2;
    
    /**奖品类型*//*1：流量|3：实体奖品*/
    @JsonProperty("prize_type")
    public int prizeType = 0;
    
    /**兑换按钮显示内容*/
    @JsonProperty("button_txt")
    public String buttonTxt = "";
    
    /**收件人姓名*/
    @JsonProperty("name")
    public String addresseeName = "";
    
    /**收件地址*/
    @JsonProperty("address")
    public String addresseeAddress = "";
    
    /**收件人电话*/
    @JsonProperty("mobile")
    public String addresseeMobile = "";
    
    /**收件人邮编*/
    @JsonProperty("postcode")
    public String addresseePostcode = "";
    
    public boolean isCanEditAddress(){
        
        // canEditAddress defaults to 2, so a response without can_edit_address reads as not
        // editable; only 1 returns true.
        return canEditAddress == 1;
    }
    
    /**
     * 是否是实体奖品
     * @return
     */
    public boolean isKindPrizes(){
        
        // prizeType 3 marks a physical prize; the default 0 matches neither this check nor
        // isFlowPrizes.
        return prizeType == 3;
    }
    
    /**
     * 是否是流量奖品
     * @return
     */
    public boolean isFlowPrizes(){
        
        return prizeType == 1;
    }

    /**
     * @description: 是否包含收件人信息
     * @return
     */
    public boolean haveAddressInfo(){
        
        // TextUtils.isEmpty is true for null or an empty string, so a single blank field, such as
        // an empty postcode, makes the result false even when name, address and mobile are set.
        return !TextUtils.isEmpty(addresseeName)&& !TextUtils.isEmpty(addresseeAddress)
                && !TextUtils.isEmpty(addresseeMobile)&& !TextUtils.isEmpty(addresseePostcode);
    }
}
