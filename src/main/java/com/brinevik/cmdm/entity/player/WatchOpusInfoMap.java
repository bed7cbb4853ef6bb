/*
 * Holds details of one playable item: names and ids of it and its neighbours, share and page
 * links, head and tail times, quality URLs, counts and mode flags. Int flags are read through
 * boolean helpers, and toString lists the fields as text.
 */
package com.brinevik.cmdm.entity.player;

import java.io.Serializable;
import java.util.Arrays;

public class WatchOpusInfoMap implements Serializable {
    public String opusName;
    public int index;
    public String itemId = "";
    public String hwItemId = "";
    public String itemName = "";
    public int isFree = 0;
    public String shareText = "";
    public String opusUrl = "";
    public String wapUrl = "";
    public int favoriteFlag = 0;
    public String headTime = "";
    public String tailTime = "";
    public String[] qualityUrlList;
    public String nextItemId = "";
    public String nextItemName = "";
    public String nextHwItemId = "";
    public int itemCount = 0;
    public String prevItemId = "";//上集动画Id
    public String prevHwItemName = "";//上集动画名称
    public String prevHwItemId = "";//上集动画cp编码
    public int current = 0;
    public int viewMode = 1;//1在线，2离线
    public int watchLimit=0;

    /**
     * True when the isFree flag is 0, which is also its default, so an unset item counts as free;
     * any other value returns false.
     */
    public boolean isFree() {
        return isFree == 0;
    }

    /**
     * Only favoriteFlag 1 counts as a favourite; the default 0 does not.
     */
    public boolean isFavor() {
        return favoriteFlag == 1;
    }

    /**
     * viewMode defaults to 1, so a fresh instance reads as online.
     */
    public boolean isOnline() {
        return viewMode == 1;
    }

    @Override
    public String toString() {
        // Arrays.toString prints the quality URL array's entries, or null when the array is unset;
        // watchLimit is the only field not listed.
        return "WatchOpusInfoMap{" + "opusName='" + opusName + '\'' +
                ", index=" + index + ", itemId='" + itemId + '\'' +
                ", hwItemId='" + hwItemId + '\'' + ", itemName='" + itemName + '\'' +
                ", isFree=" + isFree + ", shareText='" + shareText + '\'' +
                ", opusUrl='" + opusUrl + '\'' + ", wapUrl='" + wapUrl + '\'' + ", favoriteFlag=" + favoriteFlag +
                ", headTime='" + headTime + '\'' + ", tailTime='" + tailTime + '\'' +
                ", qualityUrlList=" + Arrays.toString(qualityUrlList) + ", nextItemId='" + nextItemId + '\'' +
                ", nextItemName='" + nextItemName + '\'' + ", nextHwItemId='" + nextHwItemId + '\'' + ", itemCount=" + itemCount +
                ", prevItemId='" + prevItemId + '\'' + ", prevHwItemName='" + prevHwItemName + '\'' +
                ", prevHwItemId='" + prevHwItemId + '\'' + ", current=" + current + ", viewMode=" + viewMode + '}';
    }
}
