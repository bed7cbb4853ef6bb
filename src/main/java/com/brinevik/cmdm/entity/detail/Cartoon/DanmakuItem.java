/*
 * Holds one on-screen comment (danmaku) entry as a plain serializable bean. Each field has a
 * getter and setter, and isMine/isGuest read the 0/1 integer flags as booleans. Instances are
 * collected by DanmakuList, and toString renders every field on one line.
 */
package com.brinevik.cmdm.entity.detail.Cartoon;

import java.io.Serializable;

/**
 * Implementing Serializable lets an item travel inside DanmakuList through Java serialization. All
 * fields are ints or Strings, which serialize as they are.
 */
public class DanmakuItem implements Serializable {
    //    <I p="16.95" c="16777215" m="I was born in Japan" d="0" t="80" isMine="1" isGuest="0" page="0" x="" y="" spitslotId=""/>
    private int emergenceTime;// 弹幕出现时间
    private int color;// 字体颜色
    private int type;// 字体类型
    /**
     * Size, page and the X/Y position are kept as text, not numbers, so any arithmetic on them
     * needs a parse first.
     */
    private String textSize;// 字体大小
    private String content;// 字体内容
    private String barrageID;// 弹幕ID
    private int isMine;// 是否是用户自己发布
    private int isGuest;// 是否是游客发布
    private String page;// 所在页面
    private String x;// X坐标
    private String y;// Y坐标
    private String spitslotID;// 章节ID

    public int getEmergenceTime() {
        return emergenceTime;
    }

    public void setEmergenceTime(int emergenceTime) {
        this.emergenceTime = emergenceTime;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTextSize() {
        return textSize;
    }

    public void setTextSize(String textSize) {
        this.textSize = textSize;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBarrageID() {
        return barrageID;
    }

    public void setBarrageID(String barrageID) {
        this.barrageID = barrageID;
    }

    public int getIsMine() {
        return isMine;
    }

    public void setIsMine(int isMine) {
        this.isMine = isMine;
    }

    public int getIsGuest() {
        return isGuest;
    }

    public void setIsGuest(int isGuest) {
        this.isGuest = isGuest;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getX() {
        return x;
    }

    public void setX(String x) {
        this.x = x;
    }

    public String getY() {
        return y;
    }

    public void setY(String y) {
        this.y = y;
    }

    public String getSpitslotID() {
        return spitslotID;
    }

    public void setSpitslotID(String spitslotID) {
        this.spitslotID = spitslotID;
    }

    /**
     * True only for the exact value 1, so a stored 2 reads as false, as do 0 and any other number.
     * getIsMine still returns the raw int.
     */
    public boolean isMine() {
        return isMine == 1;
    }


    /**
     * Same rule as isMine(): only isGuest == 1 counts as a guest post.
     */
    public boolean isGuest() {
        return isGuest == 1;
    }

    @Override
    public String toString() {
        // Every field after emergenceTime is wrapped in single quotes, numbers included, so a
        // color of 255 prints as color='255'. A null string field prints as 'null'.
        return "DanmakuItem{" +
                "emergenceTime=" + emergenceTime +
                ", color='" + color + '\'' +
                ", type='" + type + '\'' +
                ", textSize='" + textSize + '\'' +
                ", content='" + content + '\'' +
                ", barrageID='" + barrageID + '\'' +
                ", isMine='" + isMine + '\'' +
                ", isGuest='" + isGuest + '\'' +
                ", page='" + page + '\'' +
                ", x='" + x + '\'' +
                ", y='" + y + '\'' +
                ", spitslotID='" + spitslotID + '\'' +
                '}';
    }
}
