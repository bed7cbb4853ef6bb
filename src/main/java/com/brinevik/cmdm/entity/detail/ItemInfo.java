/*
 * Holds the data for one item of a work: its position index, name, and ids in both plain and hw
 * form. It also keeps the same two id forms for the items before and after it, along with package
 * size, quality, plugin type, string-valued flags and head and tail times. The accessors only
 * store and return values. The fee value is the only one interpreted, through isFee(), and
 * toString gives a one-line dump for logging.
 */
package com.brinevik.cmdm.entity.detail;

public class ItemInfo {
    /**
     * The previous and next links are kept in both the plain and hw id forms, and nothing here
     * checks that the two forms agree or that the neighbours exist.
     */
    private String nextItemId;
    private String prevHwItemId;
    private String prevItemId;
    private String nextHwItemId;
    private int index;
    private String itemId;
    private String hwItemId;
    private String itemName;
    private int pluginType;
    /**
     * Starts at 0, so an item whose fee value is never set reads as not paid, and isFee() returns
     * false.
     */
    private int isFee = 0;
    private int pkgSize;
    private int quality;
    /**
     * These flags are kept as Strings rather than ints or booleans, and no method here interprets
     * them, so callers compare the text themselves.
     */
    private String isFlow;
    private String isClear;
    private String isHdmi;
    private String isUltra;
    private String isBd;

    /**
     * Head and tail times are stored as raw strings, with no parsing or format check.
     */
    private String headTime;
    private String tailTime;


    public String getNextItemId() {
        return nextItemId;
    }

    public void setNextItemId(String nextItemId) {
        this.nextItemId = nextItemId;
    }

    public String getPrevHwItemId() {
        return prevHwItemId;
    }

    public void setPrevHwItemId(String prevHwItemId) {
        this.prevHwItemId = prevHwItemId;
    }

    public String getPrevItemId() {
        return prevItemId;
    }

    public void setPrevItemId(String prevItemId) {
        this.prevItemId = prevItemId;
    }

    public String getNextHwItemId() {
        return nextHwItemId;
    }

    public void setNextHwItemId(String nextHwItemId) {
        this.nextHwItemId = nextHwItemId;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getHwItemId() {
        return hwItemId;
    }

    public void setHwItemId(String hwItemId) {
        this.hwItemId = hwItemId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public int getPluginType() {
        return pluginType;
    }

    public void setPluginType(int pluginType) {
        this.pluginType = pluginType;
    }

    public int getPkgSize() {
        return pkgSize;
    }

    public void setPkgSize(int pkgSize) {
        this.pkgSize = pkgSize;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public String getIsFlow() {
        return isFlow;
    }

    public void setIsFlow(String isFlow) {
        this.isFlow = isFlow;
    }

    public String getIsClear() {
        return isClear;
    }

    public void setIsClear(String isClear) {
        this.isClear = isClear;
    }

    public String getIsHdmi() {
        return isHdmi;
    }

    public void setIsHdmi(String isHdmi) {
        this.isHdmi = isHdmi;
    }

    public String getIsUltra() {
        return isUltra;
    }

    public void setIsUltra(String isUltra) {
        this.isUltra = isUltra;
    }

    public String getIsBd() {
        return isBd;
    }

    public void setIsBd(String isBd) {
        this.isBd = isBd;
    }

    public String getHeadTime() {
        return headTime;
    }

    public void setHeadTime(String headTime) {
        this.headTime = headTime;
    }

    public String getTailTime() {
        return tailTime;
    }

    public void setTailTime(String tailTime) {
        this.tailTime = tailTime;
    }

    /**
     * True only when the stored value is exactly 1. For example, 0 or 2 both give false. There is
     * no getter for the raw int, so outside this class the raw number shows only in toString.
     */
    public boolean isFee() {
        return isFee == 1;
    }

    public void setIsFee(int isFee) {
        this.isFee = isFee;
    }

    @Override
    public String toString() {
        // Prints the fee value under the key isFree and leaves out the four previous/next id
        // fields.
        return "ItemInfo{" +
                "index=" + index +
                ", itemId='" + itemId + '\'' +
                ", hwItemId='" + hwItemId + '\'' +
                ", itemName='" + itemName + '\'' +
                ", pluginType=" + pluginType +
                ", isFree=" + isFee +
                ", pkgSize=" + pkgSize +
                ", quality=" + quality +
                ", isFlow='" + isFlow + '\'' +
                ", isClear='" + isClear + '\'' +
                ", isHdmi='" + isHdmi + '\'' +
                ", isUltra='" + isUltra + '\'' +
                ", isBd='" + isBd + '\'' +
                ", headTime='" + headTime + '\'' +
                ", tailTime='" + tailTime + '\'' +
                '}';
    }
}
