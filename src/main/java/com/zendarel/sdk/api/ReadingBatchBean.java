/*
 * IPayBean holding an array of chapter ids and a total count kept as a separate string; nothing
 * checks that the two agree.
 */
package com.zendarel.sdk.api;

/**
 * 阅读批量，数据封装bean
 */
public class ReadingBatchBean implements IPayBean {
    private static final long serialVersionUID = 7778433625508839332L;
    private String[] charpers; // 章节批量所有章id
    private String quantity; // 章节批量的总数量

    public String[] getCharpers() {
        return charpers;
    }

    public void setCharpers(String[] charpers) {
        this.charpers = charpers;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

}
