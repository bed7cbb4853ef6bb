/*
 * Holds caller-supplied strings, price included, for MiguSdk.queryPolicy and payOffLine, which
 * forward the object by reflection as a plain Object. Nothing here checks or converts a value, and
 * every field stays null until set.
 */
package com.zendarel.sdk.api;

/**
 * desc   :通用信息
 */
public class CommonInfo {
    private String orderId;// 订单编号
    private String desc;// 计费描述
    private String price;// 价格
    private String redUsrId;// 红名单用户账号
    private String blackUsrType;// 黑名单用户类型
    private String tel;// 号码
    private String cType;// 资费类型
    private String memberType;// 会员资费类型

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getRedUsrId() {
        return redUsrId;
    }

    public void setRedUsrId(String redUsrId) {
        this.redUsrId = redUsrId;
    }

    public String getBlackUsrType() {
        return blackUsrType;
    }

    public void setBlackUsrType(String blackUsrType) {
        this.blackUsrType = blackUsrType;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getcType() {
        return cType;
    }

    public void setcType(String cType) {
        this.cType = cType;
    }

    public String getMemberType() {
        return memberType;
    }

    public void setMemberType(String memberType) {
        this.memberType = memberType;
    }
}
