/*
 * Ascending or descending catalog order, each carrying its numeric value. reverse flips between
 * them, so ASC.reverse() is DESC.
 */
package com.melvenia.common.enums;

/**
 * 目录的排列顺序
 */
public enum OrderEnum {
    /** 正序 */
    ASC(0),
    /** 倒序 */
    DESC(1);

    private final int value;

    OrderEnum(int value) {
        this.value = value;
    }

    /** 接口参数 sort 的取值 */
    public int toInt() {
        return value;
    }

    /** 反过来的顺序 */
    public OrderEnum reverse() {
        return this == ASC ? DESC : ASC;
    }
}
