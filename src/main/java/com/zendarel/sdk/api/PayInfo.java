/*
 * Serializable order record of string fields plus an optional IPayBean for extra data.
 * validation() checks the fields in a fixed order and returns the first failure message, or
 * "SUCCESS" when all pass.
 */
package com.zendarel.sdk.api;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * desc   :通用信息+特殊信息
 */
public class PayInfo implements Serializable {

    /**
     * Fixed so serialized instances stay readable after compatible class changes; serializing also
     * needs the assigned payBean's runtime class to be Serializable, since IPayBean does not
     * extend it.
     */
    private static final long serialVersionUID = -5177012839975079926L;

    private String orderId; // 流水号
    private String price; // 价格
    private String channelId;// Sp代码
    private String cpId;// Cp代码
    private String productId; // Cp产品代码
    private String contentId;// Cp的内容id
    private String vasType;// 业务类型
    private String servType; // 计费类型
    private String orderType; // 订单类型
    private String channelClass; // 渠道类型
    private String spCode;
    private IPayBean payBean; // 参数封装实体

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getCpId() {
        return cpId;
    }

    public void setCpId(String cpId) {
        this.cpId = cpId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getVasType() {
        return vasType;
    }

    public void setVasType(String vasType) {
        this.vasType = vasType;
    }

    public String getServType() {
        return servType;
    }

    public void setServType(String servType) {
        this.servType = servType;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getChannelClass() {
        return channelClass;
    }

    public void setChannelClass(String channelClass) {
        this.channelClass = channelClass;
    }

    public String getSpCode() {
        return spCode;
    }

    public void setSpCode(String spCode) {
        this.spCode = spCode;
    }

    public IPayBean getPayBean() {
        return payBean;
    }

    public void setPayBean(IPayBean payBean) {
        this.payBean = payBean;
    }

    // 验证
    public String validation() {
        // orderId must be exactly 22 characters; 21 or 23 fail.
        if (TextUtils.isEmpty(orderId)
            || orderId.length() != 22) {
            return "[orderId]不能为空且长度必须为22位";
        }

        // 价格参数验证
        if (TextUtils.isEmpty(price) || price.length() > 128) {
            return "[price]参数校验不合法";
        }

        // 只能为数字类型
        try {
            // The parsed value is discarded and only proves the text is a number: "9.90" passes,
            // "abc" fails.
            Float.parseFloat(price);
        } catch (Exception e) {
            return "[price]只能为数字类型";
        }

        if (TextUtils.isEmpty(channelId)) {
            return "[channelId]参数校验不合法";
        }

        if (TextUtils.isEmpty(cpId)) {
            return "[cpId]参数校验不合法";
        }

        if (TextUtils.isEmpty(vasType) || vasType.length() > 3) {
            return "[vasType]参数校验不合法";
        }

        // servType is only allowed with vasType "0": vasType "1" with servType "2" fails here,
        // while vasType "1" with null or empty servType passes.
        if (!vasType.equals("0") && !TextUtils.isEmpty(servType)) {
            return "[servType]只适用于Acme+填写";
        }

        //如果vasType等(0)，serviceType只能(0、1、2、3、4、5)
        if (vasType.equals("0") && (servType == null || (!servType.equals("0") && !servType.equals("3")
            && !servType.equals("4") && !servType.equals("1") && !servType.equals("2")
            && !servType.equals("5")))) {
            // With vasType "0", a missing servType or one such as "6" ends here.
            return "[servType]只能填写 0 1 2 3 4 5 中的值";
        }

        // orderType is required only when a payBean is set.
        if (payBean != null) {
            if (TextUtils.isEmpty(orderType)) {
                return "已知【payBean】未传入【orderType】";
            }
        }
        // Callers must compare the result with "SUCCESS"; any other string is an error message.
        return "SUCCESS";
    }

}
