/*
 * Carries one int vipType, which is 0 until set; its values are not interpreted here.
 */
package com.brinevik.cmdm.entity.my.usercenter;

public class ExchangeVipEntity {

    private int vipType;

    public int getVipType() {
        return vipType;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }
}
