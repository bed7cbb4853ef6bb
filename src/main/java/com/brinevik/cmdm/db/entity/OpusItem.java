/*
 * Plain holder for one ITEM row with seventeen fields and no logic of its own. Neighbouring items
 * are linked by storing their ids as strings rather than object references, so reaching the next
 * or previous item needs a lookup by id.
 */
package com.brinevik.cmdm.db.entity;

/**
 * One row of ITEM (see ItemDao), the item (episode/chapter) of an opus that was opened or downloaded.
 * The fields are named after the columns: channelId = CHANNEL_ID (the opus type),
 * opusId = OPUS_ID, hwOpusId = HW_OPUS_ID, itemId = ITEM_ID, hwItemId = HW_ITEM_ID, itemName = ITEM_NAME,
 * itemIndex = INDEX_ID, total = SUM_COUNT, headTime = HEAD_TIME, tailTime = TAIL_TIME,
 * quality = QUALITY, qualitySupport = QUALITY_SUPPORT, nextItemId = NEXT_ITEM_ID, nextHwItemId = NEXT_HW_ITEM_ID,
 * prevItemId = PREV_ITEM_ID, prevHwItemId = PREV_HW_ITEM_ID.
 */
public class OpusItem {
    private Long id;
    /**
     * channelId, itemIndex, total and quality are primitive ints: they default to 0 and cannot
     * hold null, unlike the String fields.
     */
    private int channelId;
    private String opusId;
    private String hwOpusId;
    private String itemId;
    private String hwItemId;
    private String itemName;
    private int itemIndex;
    private int total;
    /**
     * headTime and tailTime are kept as strings; nothing here parses or compares them.
     */
    private String headTime;
    private String tailTime;
    private int quality;
    /**
     * Stored as a String while quality is an int; nothing here checks that quality is among the
     * supported values.
     */
    private String qualitySupport;
    /**
     * Each neighbour is stored as a pair of id strings, mirroring this item's own itemId and
     * hwItemId; any of the four may be null.
     */
    private String nextItemId;
    private String nextHwItemId;
    private String prevItemId;
    private String prevHwItemId;

    /**
     * Leaves id and every String null and every int 0.
     */
    public OpusItem() {
    }

    /**
     * Seventeen arguments in field order; many adjacent ones are Strings or ints, so a swap
     * compiles silently and callers must keep the order.
     */
    public OpusItem(Long id, int channelId, String opusId, String hwOpusId, String itemId, String hwItemId, String itemName, int itemIndex, int total, String headTime, String tailTime, int quality, String qualitySupport, String nextItemId, String nextHwItemId, String prevItemId, String prevHwItemId) {
        this.id = id;
        this.channelId = channelId;
        this.opusId = opusId;
        this.hwOpusId = hwOpusId;
        this.itemId = itemId;
        this.hwItemId = hwItemId;
        this.itemName = itemName;
        this.itemIndex = itemIndex;
        this.total = total;
        this.headTime = headTime;
        this.tailTime = tailTime;
        this.quality = quality;
        this.qualitySupport = qualitySupport;
        this.nextItemId = nextItemId;
        this.nextHwItemId = nextHwItemId;
        this.prevItemId = prevItemId;
        this.prevHwItemId = prevHwItemId;
    }

    /**
     * Null until a key has been assigned to the object.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public String getOpusId() {
        return opusId;
    }

    public void setOpusId(String opusId) {
        this.opusId = opusId;
    }

    public String getHwOpusId() {
        return hwOpusId;
    }

    public void setHwOpusId(String hwOpusId) {
        this.hwOpusId = hwOpusId;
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

    public int getItemIndex() {
        return itemIndex;
    }

    public void setItemIndex(int itemIndex) {
        this.itemIndex = itemIndex;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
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

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public String getQualitySupport() {
        return qualitySupport;
    }

    public void setQualitySupport(String qualitySupport) {
        this.qualitySupport = qualitySupport;
    }

    public String getNextItemId() {
        return nextItemId;
    }

    public void setNextItemId(String nextItemId) {
        this.nextItemId = nextItemId;
    }

    public String getNextHwItemId() {
        return nextHwItemId;
    }

    public void setNextHwItemId(String nextHwItemId) {
        this.nextHwItemId = nextHwItemId;
    }

    public String getPrevItemId() {
        return prevItemId;
    }

    public void setPrevItemId(String prevItemId) {
        this.prevItemId = prevItemId;
    }

    public String getPrevHwItemId() {
        return prevHwItemId;
    }

    public void setPrevHwItemId(String prevHwItemId) {
        this.prevHwItemId = prevHwItemId;
    }
}
