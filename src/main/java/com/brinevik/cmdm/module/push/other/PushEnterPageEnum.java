/*
 * Integer codes, 1 to 5, for the page a push message opens. intoWap and intoPbs use different
 * numbers here than in LinkTypeEnum.
 */
package com.brinevik.cmdm.module.push.other;

/**
 * Push消息打开页面枚举值
 */
public enum PushEnterPageEnum {
    intoApp(1),

    intoDetail(2),

    intoChannel(3),

    intoWap(4),

    intoPbs(5);

    PushEnterPageEnum(int value){
        this.value = value;
    }

    public int toInt() {
        return value;
    }

    private int value;
}
