/*
 * Bookmark group for one work: its ID, its name, its bookmarks and an online flag.
 */
package com.melvenia.android.model.bean.space;

import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.android.model.bean.cartoon.CoverItem;

import java.util.ArrayList;

/**
 * 类的用途:  书签专辑
 */
public class MyMarkOpusItem extends CoverItem {

    @JsonProperty("list") public ArrayList<MyMarkItem> list;
    @JsonProperty("opus_id")	    public String opusId ="";
    @JsonProperty("opus_name")	    public String opusName ="";
    //=1 代表漫画上线状态(上线)  =0:漫画下线状态(下线)
    @JsonProperty("opus_status")  private int opusStatusCode = 1;
    public boolean opusStatus(){
        return opusStatusCode  == 1;
    }


}
