/*
 * Describes one playback request by opus, item, quality and direction; the no-arg constructor
 * stamps the creation time, and the copy constructor copies every field, timestamp included.
 */
package com.brinevik.cmdm.entity.player;

import java.io.Serializable;

public class PlayRequest implements Serializable {
    public int opusType = -1;
    public String opusId = "";
    public String hwOpusId = "";
    public String itemId = "";
    public String hwItemId = "";
    public int quality = 2;
    public boolean requestAuth = false;
    public String markValue = "";
    public int playForPrevOrNext = 0;
    public long timestamp = 0;

    public PlayRequest() {
        timestamp = System.currentTimeMillis();
    }

    /**
     * Passing null throws NullPointerException.
     */
    public PlayRequest(PlayRequest request) {
        this.opusType = request.opusType;
        this.opusId = request.opusId;
        this.hwOpusId = request.hwOpusId;
        this.itemId = request.itemId;
        this.hwItemId = request.hwItemId;
        this.quality = request.quality;
        this.requestAuth = request.requestAuth;
        this.markValue = request.markValue;
        this.playForPrevOrNext = request.playForPrevOrNext;
        this.timestamp = request.timestamp;
    }

    /**
     * Only opusType 4 gives videoOnlinePlay; 2, the default -1 and all other values give
     * comicOnlinePlay.
     */
    public String getWatchType() {
        if (this.opusType == 4) {
            return "videoOnlinePlay";
        } else if (this.opusType == 2) {
            return "comicOnlinePlay";
        } else {
            return "comicOnlinePlay";
        }
    }

    /**
     * Direction code: 1 next, -1 previous, 0 current; any other value makes all three checks
     * false.
     */
    public boolean isPlayNext() {
        return playForPrevOrNext == 1;
    }

    public boolean isPlayPrev(){
        return playForPrevOrNext == -1;
    }

    public boolean isPlayCurrent(){
        return playForPrevOrNext == 0;
    }
}
