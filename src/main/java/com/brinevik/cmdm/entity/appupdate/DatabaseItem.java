/*
 * Serializable record for one item of an opus: a finished flag, a progress count, quality, index,
 * counts, and ids of the previous and next items. The hw-prefixed fields hold a second set of item
 * and opus ids.
 */
package com.brinevik.cmdm.entity.appupdate;

import java.io.Serializable;

public class DatabaseItem implements Serializable {
    public boolean isFinished = false;
    public int process = 0;
    public String itemId;
    public int indexId;
    public String headTime;
    public String tailTime;
    public String itemName;
    public String opusId;
    public String opusName;
    public String qualitySupport;
    public String opusUrl;
    public int quality;
    public int opusTotal;
    public int sumCount;
    public String nextItemId;
    public String prevItemId;
    public int channelId;

    public String hwItemId;
    public String prevHwItemId;
    public String nextHwItemId;
    public String hwOpusId;


}
