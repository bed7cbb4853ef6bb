/*
 * One bookmark on top of CoverItem, with episode IDs, a position in milliseconds stored as a
 * string, and online status. markTime() turns that position into a minutes:seconds label, and
 * formatTimeUnit pads each part to two digits. Selection and channel fields are local and have no
 * JSON mapping.
 */
package com.melvenia.android.model.bean.space;

import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.android.model.util.NumberUtil;
import com.melvenia.android.model.bean.cartoon.CoverItem;

/**
 * 类的用途:  书签单条数据
 */
public class MyMarkItem extends CoverItem {
    @JsonProperty("quality")         public int quality   ;//清晰度
    @JsonProperty("create_time")	    public String createTime;//创建时间
    @JsonProperty("bookmark_id")	    public String bookmarkId;// 书签ID
    @JsonProperty("content_id")	    public String contentId	;// 集ID
    @JsonProperty("content_name")	public String contentName	;// 集名称
    /**
     * Local field with no JSON mapping, kept as "" until set.
     */
    public String channelId = "";

    /**
     * Kept as a string; markTime() parses it through NumberUtil.parseMillis.
     */
    @JsonProperty("mark_value")      public String markValue="0"; // 书签时间 毫秒

    public boolean isChecked= false;
    @JsonProperty("opus_id")         public String opusId	= "";        //"漫画"/"剧场"ID
    @JsonProperty("opus_name")       public String opusName	= "" ;// 漫画/剧场名称

    //true 代表资源上线状态(上线)  false:资源下线状态(下线)
    @JsonProperty("content_status") private int contentStatusCode = 1;
    public boolean contentStatus(){
        return contentStatusCode  == 1;
    }


    @JsonProperty("last_index")          public int lastIndex =0; //总集数
    @JsonProperty("wap_url")             public String  opusWapUrl  ="";// 资源的wap页面地址

    @JsonProperty("last_content_name")   public String lastContentName  ="";

    /**
     * 书签时间(毫秒) 转换为 分:秒
     */
    public String markTime() {
        // Hours are dropped by the modulo: 3,725,000 ms (1h 2m 5s) leaves 125,000, which gives 2
        // min and 5 s, so "02:05". "00:00" is kept when parseMillis yields -1.
        int temp = NumberUtil.parseMillis(markValue);
        String mTime = "00:00";
        if(temp != -1){
            int timeMinute = temp % (3600 * 1000);
            int minutes = timeMinute / (60 * 1000); //分钟数
            int second = (timeMinute % (60 * 1000)) / 1000; //秒数
            mTime = formatTimeUnit(minutes) + ":" + formatTimeUnit(second);
        }
        return mTime;
    }

    /**
     * Zero-pads values below 10, so 5 gives "05" and 12 stays "12".
     */
    private String formatTimeUnit(int time) {
        return time < 10 ? "0" + String.valueOf(time) : String.valueOf(time);
    }

}
