/*
 * Integer codes for push link types, 1 to 4. toInt gives the value compared with a message's
 * linkType.
 */
package com.brinevik.cmdm.module.push.other;

/** 定义链接地址类型的枚举值 */
public enum LinkTypeEnum {
    intoApp(1),intoWap(2),intoPbs(3),intoBrowser(4);
    LinkTypeEnum(int value){
        this.value = value;
    }

    public int toInt() {
        return value;
    }
    
    private int value;
}
