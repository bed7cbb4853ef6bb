/*
 * Pairs watch info with an optional ad response and a timestamp.
 */
package com.brinevik.cmdm.entity.player;

import com.brinevik.cmdm.entity.ad.AdInfo;

import java.io.Serializable;

public class WatchOpusInfo implements Serializable {
    public WatchOpusInfoMap info;
    public AdInfo adQueryResponse;
    public long timestamp = 0;

    /**
     * Needs a non-null response, a non-null ad list and at least one entry; short-circuiting stops
     * before a null is dereferenced.
     */
    public boolean hasAd(){
        return adQueryResponse != null && adQueryResponse.getAdList() != null && adQueryResponse.getAdList().size() > 0;
    }

    @Override
    public String toString() {
        return "WatchOpusInfo{" + "info=" + info + ", adQueryResponse=" + adQueryResponse + ", timestamp=" + timestamp + '}';
    }
}
