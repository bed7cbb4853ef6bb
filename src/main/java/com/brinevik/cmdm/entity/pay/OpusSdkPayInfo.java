/*
 * Collects the parameters for paying for a single work through an SDK as seven String fields:
 * serial number, product id and description, content id, cpId, member type and price.
 */
package com.brinevik.cmdm.entity.pay;

import java.io.Serializable;

/**
 * 作品 SDK 支付参数
 */
public class OpusSdkPayInfo implements Serializable {
    private String serialNumber;
    private String productId;
    private String productDesc;
    private String contentId;
    private String cpId;
    private String memberType;
    /**
     * The price is a String rather than a number, so any arithmetic or comparison needs an
     * explicit parse; an unset price stays null, and the class implements Serializable so the
     * whole set can travel as one object.
     */
    private String price;

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getCpId() {
        return cpId;
    }

    public void setCpId(String cpId) {
        this.cpId = cpId;
    }

    public String getMemberType() {
        return memberType;
    }

    public void setMemberType(String memberType) {
        this.memberType = memberType;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
