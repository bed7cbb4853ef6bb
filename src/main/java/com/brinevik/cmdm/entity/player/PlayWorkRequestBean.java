/*
 * Carries opus, item, quality and direction for a play request, with the creation time stamped by
 * the constructor; playForPrevOrNext reads as next for 1, previous for -1 and current for 0.
 */
package com.brinevik.cmdm.entity.player;

import java.io.Serializable;

public class PlayWorkRequestBean implements Serializable {

    public int opusType = -1;
    public String opusId = "";
    public String hwOpusId = "";
    public String itemId = "";
    public String hwItemId = "";
    public int quality = 2;
    public int playForPrevOrNext = 0;
    public long timestamp = 0;

    public PlayWorkRequestBean() {
        timestamp = System.currentTimeMillis();
    }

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
