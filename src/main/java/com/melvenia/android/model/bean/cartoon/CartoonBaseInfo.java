/*
 * Jackson-bound detail record for one work, extending CoverItem with text, counters and server
 * flags. Most flags arrive as int codes where 1 means yes, and small JsonIgnore helpers turn them
 * into booleans. The content_flag key is routed through a setter into coverPinFlag. Defaults cover
 * absent keys: empty strings, zero counts, -1 for status, view type and vote flag, and "0" for the
 * order ID and coin-support flag.
 */
package com.melvenia.android.model.bean.cartoon;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.common.enums.OrderEnum;

/**
 * 描述：动漫详情基本信息
 * 
 */
public class CartoonBaseInfo extends CoverItem implements Cloneable {

    public CartoonBaseInfo() {
        super();
    }

    @JsonProperty("opus_name")
    public String opusName = "";

    // 作品 wap url
    @JsonProperty("wap_url")
    public String opusWapUrl = "";

    @JsonProperty("last_content_name")
    public String lastContentName = "";

    @JsonProperty("tag_value")
    public String tagValue;

    @JsonProperty("share_text")
    public String shareText = "";

    @JsonProperty("author_name")
    public String authorName = "";

    @JsonProperty("weibo_share")
    public String weiboShareTextWithUrl = "";

    @JsonProperty("mes_share")
    public String smsShareTextWithUrl = "";

    @JsonProperty("opus_desc")
    public String opusDesc = "";

    @JsonProperty("opus_notice")
    public String opusNotice = "";

    @JsonProperty("attention")
    public int attention = 0;

    @JsonProperty("flowers")
    public int flowerNum = 0;

    @JsonProperty("eggs")
    public int eggNum = 0;

    @JsonProperty("is_favor")
    public int isFavorValue = 0;
    /**
     * Only 1 counts as favorited; 0, -1 or any other code reads false.
     */
    @JsonIgnore
    public boolean isFavor() {
        return isFavorValue == 1;
    }

    @JsonProperty("favor")
    public int favorNum = 0;

    @JsonProperty("is_subscribe")
    public int isSubscribeValue = 0;
    /**
     * Applies the same 1-only rule to the subscription code.
     */
    public boolean isSubscribe() {
        return isSubscribeValue ==1;
    }
    @JsonProperty("subscribe")
    public int subscribeNum = 0;

    @JsonProperty("share")
    public int shareNum = 0;

    @JsonProperty("comment_num")
    public int commentNum = 0;

    @JsonProperty("sum_count")
    public int sum_count = 0;

    @JsonProperty("status_values")
    public String status_value = "";

    /**
     * -1 stays when the response lacks status.
     */
    @JsonProperty("status")
    public int status = -1;

    @JsonProperty("cp_name")
    public String cpName = "";

    @JsonProperty("is_flower")
    public int is_flower = 0;
    @JsonIgnore
    public boolean isFlower(){
        // True only when is_flower is exactly 1; isEgg applies the same test to is_egg.
        return is_flower == 1 ?true:false;
    }

    @JsonProperty("is_egg")
    public int is_egg = 0;
    @JsonIgnore
    public boolean isEgg(){
        return is_egg == 1 ?true:false;
    }

    /**
     * -1 is kept when no view type is sent.
     */
    @JsonProperty("view_type")
    public int viewType = -1;

    /**
     * Menu layout code, kept as text and defaulting to "1" when absent.
     */
    @JsonProperty("menu_type")
    public String layoutType = "1";

    /**
     * 是否支持整部预定:0 不支持；1 支持
     */
    @JsonProperty("is_support_whole_order")
    public int supportWholeOrder = 0;

    @JsonIgnore
    public boolean isSupportWholeOrder() {
        return supportWholeOrder==1 ?true:false;
    }
    /**
     * 是否已整部预定:0 未预定；1 已预定
     */
    @JsonProperty("is_whole_ordered")
    public int wholeOrdered = 0;
    @JsonIgnore
    public boolean isWholeOrdered() {
        return wholeOrdered==1 ?true:false;
    }
    /**
     * Lets the stored whole-order code be changed locally; isWholeOrdered then reports true only
     * if 1 was passed.
     */
    @JsonIgnore
    public void setWholeOrdered(int wholeOrdered) {
        this.wholeOrdered = wholeOrdered;
    }

    @JsonProperty("is_foreign")
    public int is_foreign = 0;

    @JsonIgnore
    public boolean isForeign() {
        return is_foreign ==1;
    }

    /**
     * 订购ID，用于生成订购单 如果没有则为 0
     */
    @JsonProperty("whole_order_id")
    public String wholeOrderId = "0";

    @JsonProperty("product_price_desc")
    public String productPriceDesc = "";

    /**
     * 评论页编辑的时候需要的作品ID号
     */
    @JsonProperty("hw_content_id")
    public String hw_content = "";

    /**
     * 作品的更新时间
     */
    @JsonProperty("update_time")
    public String update_time = "";

    /**
     * 默认的时候升序排列
     */
    @JsonIgnore
    public OrderEnum orderEnum = OrderEnum.ASC;

    /**
     * 是否支持付费漫币: 1:支持；0：不支持
     */
    @JsonProperty("isPoint")
    public String isSupportManbiOrder = "0";

    /**
     * 作品价格
     */
    @JsonProperty("product_money")
    public String product_money = "";

    /**
     * 作品整卷价格
     */
    @JsonProperty("whole_product_price")
    public String wholeProductPrice = "";

    /**
     * 整卷折后价，-1，不显示
     */
    @JsonProperty("whole_product_discount")
    public String wholeProductDiscount = "";

    /**
     * Filled from the migu_1118_tip key.
     */
    @JsonProperty("migu_1118_tip")
    public String migi_1118_url = "";

    @JsonProperty("mm_tip_content")
    public String mm_tips;

    @JsonProperty("game_url")
    public String gameUrl;

    @JsonProperty("ebook_url")
    public String ebookUrl;
    
    @JsonProperty("tvserisseristype")
    public String tvSerisserisType;
    
    @JsonProperty("foreign_tip")
    public String foreign_tip;
    
    @JsonProperty("is_mm_opus")
    public int is_mm_opus;
    
    /**
     * True only when is_mm_opus is 1; an absent key leaves 0.
     */
    @JsonIgnore
    public boolean isMMOpus() {
        return is_mm_opus == 1;
    }
    
    /**
     * The three activity_* keys feed the send100M fields: link, picture and text.
     */
    @JsonProperty("activity_hyperlink")
    public String send100MUrl;
    
    @JsonProperty("activity_picture")
    public String send100MImgeUrl;
    
    @JsonProperty("activity_text")
    public String send100MText;

    @JsonProperty("is_can_vote")
    public int isCanVote = -1;
    /**
     * Defaults to -1, so this is false until the server sends 1.
     */
    public boolean isCanVote(){
        return isCanVote==1 ? true : false;
    }
    @JsonProperty("opus_vote_num")
    public int opusVoteNum = 0;
    /**
     * 标签
     */
    @JsonIgnore
    public CoverPinFlag coverPinFlag = CoverPinFlag.DEFAULT;

    /**
     * Jackson calls this setter for the content_flag key. CoverPinFlag.parseString maps the text
     * to a flag, and without the key coverPinFlag stays DEFAULT.
     */
    @JsonProperty("content_flag")
    public void setContentFlag(String value) {

        coverPinFlag = CoverPinFlag.parseString(value);
    }

    /**
     * Returns the superclass clone cast to this type and adds no deep copy here.
     * CartoonDetailInfoWithDirc relies on it to copy its baseInfo.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return (CartoonBaseInfo) super.clone();
    }

    /**
     * Prefers tvSerisserisType when it is non-empty and otherwise falls back to lastContentName.
     * For example, a null type with lastContentName "Ep 12" returns "Ep 12".
     */
    public String getUpdateText(){
        if( tvSerisserisType == null || tvSerisserisType.length() == 0){
            return lastContentName;
        }
        return tvSerisserisType;
    }
}
