/*
 * Public fields for one traffic measurement: start and result byte and packet counts for receive
 * and transmit, start and end timestamps, and the opus and item ids plus a playUrl. Numeric
 * counters start at 0, scenesType and networkType at -1, and the strings as empty.
 */
package com.brinevik.cmdm.entity.traffic;

/**
 * 描述：流量统计
 */

public class TrafficStatsInfo {
    public long startRxBytes = 0;
    public long startRxPackets = 0;
    public long startTxBytes = 0;
    public long starttxPackets = 0;

    public int scenesType = -1;
    public long resultRxBytes = 0;
    public long resultRxPackets = 0;
    public long resultTxBytes = 0;
    public long resultTxPackets = 0;
    public int networkType = -1;
    public long startTimestamp = 0;
    public long endTimestamp = 0;

    public int opusType = 0;
    public String opusId = "";
    public String hwOpusId = "";
    public String itemId = "";
    public String hwItemId = "";
    public String playUrl = "";

}
