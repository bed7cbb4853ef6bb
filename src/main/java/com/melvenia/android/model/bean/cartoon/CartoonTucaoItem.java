/*
 * A barrage comment from JSON with type, content, color and text size. Integer flags become
 * booleans, and the ID and time are read under different keys than the ones they are written
 * under.
 */
package com.melvenia.android.model.bean.cartoon;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;

/**
 * CartoonTucaoItem
 */
public class CartoonTucaoItem {

    @JsonProperty("type")
	public String type;

    @JsonProperty("content")
	public String content;

    @JsonProperty("color")
	public String color;

    public boolean isMine;

    public boolean isAnonymous;

    public String id;

    public String time;

    @JsonProperty("textSize")
    public String textSize;

    @JsonSetter(value = "is_mine")
    public void setMine(int isMine) {
        // Only 1 counts as true; 0, 2 or any other number gives false. The same rule holds for
        // is_guest.
        this.isMine = (isMine == 1);
    }

    @JsonSetter(value = "is_guest")
    public void setGuest(int isGuest) {
        this.isAnonymous = (isGuest == 1);
    }

    @JsonProperty("time")
    public String getTime() {
        return time;
    }

    /**
     * The input key emergenceTime feeds the field that getTime writes back out as time; barrageID
     * and id pair the same way.
     */
    @JsonProperty("emergenceTime")
    public void setEmergenceTime(String time) {
        this.time = time;
    }

    @JsonProperty("id")
    public String getId() {
        return id;
    }

    @JsonProperty("barrageID")
    public void setBarrageID(String id) {
        this.id = id;
    }

}
