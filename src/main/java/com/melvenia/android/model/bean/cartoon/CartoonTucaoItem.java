package com.melvenia.android.model.bean.cartoon;

import json.bind.mapping.annotation.JsonKey;
import org.codehaus.jackson.annotate.JsonSetter;

/**
 * CartoonTucaoItem
 */
public class CartoonTucaoItem {

    @JsonKey(value = "type")
	public String type;

    @JsonKey(value = "content")
	public String content;

    @JsonKey(value = "color")
	public String color;

    public boolean isMine;

    public boolean isAnonymous;

    public String id;

    public String time;

    @JsonKey(value = "textSize")
    public String textSize;

    /**
     * The server sends an int, and only exactly 1 becomes true.
     */
    @JsonSetter(value = "is_mine")
    public void setMine(int isMine) {
        this.isMine = (isMine == 1);
    }

    @JsonSetter(value = "is_guest")
    public void setGuest(int isGuest) {
        this.isAnonymous = (isGuest == 1);
    }

    /**
     * time is written only by setEmergenceTime, from the key emergenceTime; this getter carries
     * the key "time".
     */
    @JsonKey(value = "time")
    public String getTime() {
        return time;
    }

    @JsonKey(value = "emergenceTime")
    public void setEmergenceTime(String time) {
        this.time = time;
    }

    /**
     * id is written only by setBarrageID, from the key barrageID; this getter carries the key
     * "id".
     */
    @JsonKey(value = "id")
    public String getId() {
        return id;
    }

    @JsonKey(value = "barrageID")
    public void setBarrageID(String id) {
        this.id = id;
    }

}
