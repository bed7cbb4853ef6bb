package com.melvenia.android.model.bean.cartoon;

import org.codehaus.jackson.annotate.JsonIgnore;
import json.annotation.JsonField;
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

    @JsonField(name = "opus_name")
    public String opusName = "";

    // 作品 wap url
    @JsonField(name = "wap_url")
    public String opusWapUrl = "";

    @JsonField(name = "last_content_name")
    public String lastContentName = "";

    @JsonField(name = "tag_value")
    public String tagValue;

    @JsonField(name = "share_text")
    public String shareText = "";

    @JsonField(name = "author_name")
    public String authorName = "";

    @JsonField(name = "weibo_share")
    public String weiboShareTextWithUrl = "";

    @JsonField(name = "mes_share")
    public String smsShareTextWithUrl = "";

    @JsonField(name = "opus_desc")
    public String opusDesc = "";

    @JsonField(name = "opus_notice")
    public String opusNotice = "";

    @JsonField(name = "attention")
    public int attention = 0;

    @JsonField(name = "flowers")
    public int flowerNum = 0;

    @JsonField(name = "eggs")
    public int eggNum = 0;

    @JsonField(name = "is_favor")
    public int isFavorValue = 0;
    /**
     * Only 1 counts as favored; 0 and any other value give false.
     */
    @JsonIgnore
    public boolean isFavor() {
        return isFavorValue == 1;
    }

    @JsonField(name = "favor")
    public int favorNum = 0;

    @JsonField(name = "is_subscribe")
    public int isSubscribeValue = 0;
    public boolean isSubscribe() {
        return isSubscribeValue ==1;
    }
    @JsonField(name = "subscribe")
    public int subscribeNum = 0;

    @JsonField(name = "share")
    public int shareNum = 0;

    @JsonField(name = "comment_num")
    public int commentNum = 0;

    @JsonField(name = "sum_count")
    public int sum_count = 0;

    @JsonField(name = "status_values")
    public String status_value = "";

    /**
     * Starts at -1, so 0 can be told apart from the default.
     */
    @JsonField(name = "status")
    public int status = -1;

    @JsonField(name = "cp_name")
    public String cpName = "";

    @JsonField(name = "is_flower")
    public int is_flower = 0;
    @JsonIgnore
    public boolean isFlower(){
        return is_flower == 1 ?true:false;
    }

    @JsonField(name = "is_egg")
    public int is_egg = 0;
    @JsonIgnore
    public boolean isEgg(){
        return is_egg == 1 ?true:false;
    }

    /**
     * Also starts at -1 rather than 0.
     */
    @JsonField(name = "view_type")
    public int viewType = -1;

    /**
     * Read from "menu_type"; defaults to the text "1".
     */
    @JsonField(name = "menu_type")
    public String layoutType = "1";

    /**
     * 是否支持整部预定:0 不支持；1 支持
     */
    @JsonField(name = "is_support_whole_order")
    public int supportWholeOrder = 0;

    @JsonIgnore
    public boolean isSupportWholeOrder() {
        return supportWholeOrder==1 ?true:false;
    }
    /**
     * 是否已整部预定:0 未预定；1 已预定
     */
    @JsonField(name = "is_whole_ordered")
    public int wholeOrdered = 0;
    @JsonIgnore
    public boolean isWholeOrdered() {
        return wholeOrdered==1 ?true:false;
    }
    /**
     * Takes the raw flag; isWholeOrdered() treats only 1 as ordered.
     */
    @JsonIgnore
    public void setWholeOrdered(int wholeOrdered) {
        this.wholeOrdered = wholeOrdered;
    }

    @JsonField(name = "is_foreign")
    public int is_foreign = 0;

    @JsonIgnore
    public boolean isForeign() {
        return is_foreign ==1;
    }

    /**
     * 订购ID，用于生成订购单 如果没有则为 0
     */
    @JsonField(name = "whole_order_id")
    public String wholeOrderId = "0";

    @JsonField(name = "product_price_desc")
    public String productPriceDesc = "";

    /**
     * 评论页编辑的时候需要的作品ID号
     */
    @JsonField(name = "hw_content_id")
    public String hw_content = "";

    /**
     * 作品的更新时间
     */
    @JsonField(name = "update_time")
    public String update_time = "";

    /**
     * 默认的时候升序排列
     */
    @JsonIgnore
    public OrderEnum orderEnum = OrderEnum.ASC;

    /**
     * 是否支持付费漫币: 1:支持；0：不支持
     */
    @JsonField(name = "isPoint")
    public String isSupportManbiOrder = "0";

    /**
     * 作品价格
     */
    @JsonField(name = "product_money")
    public String product_money = "";

    /**
     * 作品整卷价格
     */
    @JsonField(name = "whole_product_price")
    public String wholeProductPrice = "";

    /**
     * 整卷折后价，-1，不显示
     */
    @JsonField(name = "whole_product_discount")
    public String wholeProductDiscount = "";

    @JsonField(name = "migu_1118_tip")
    public String migi_1118_url = "";

    @JsonField(name = "mm_tip_content")
    public String mm_tips;

    @JsonField(name = "game_url")
    public String gameUrl;

    @JsonField(name = "ebook_url")
    public String ebookUrl;
    
    @JsonField(name = "tvserisseristype")
    public String tvSerisserisType;
    
    @JsonField(name = "foreign_tip")
    public String foreign_tip;
    
    @JsonField(name = "is_mm_opus")
    public int is_mm_opus;
    
    @JsonIgnore
    public boolean isMMOpus() {
        return is_mm_opus == 1;
    }
    
    @JsonField(name = "activity_hyperlink")
    public String send100MUrl;
    
    @JsonField(name = "activity_picture")
    public String send100MImgeUrl;
    
    @JsonField(name = "activity_text")
    public String send100MText;

    /**
     * Starts at -1, so voting stays off unless the value is exactly 1.
     */
    @JsonField(name = "is_can_vote")
    public int isCanVote = -1;
    public boolean isCanVote(){
        return isCanVote==1 ? true : false;
    }
    @JsonField(name = "opus_vote_num")
    public int opusVoteNum = 0;
    /**
     * 标签
     */
    @JsonIgnore
    public CoverPinFlag coverPinFlag = CoverPinFlag.DEFAULT;

    /**
     * coverPinFlag stays DEFAULT until this setter runs with a content_flag value.
     */
    @JsonProperty("content_flag")
    public void setContentFlag(String value) {

        coverPinFlag = CoverPinFlag.parseString(value);
    }

    /**
     * The returned copy is cast to CartoonBaseInfo; CartoonDetailInfoWithDirc.clone() relies on
     * this to copy its baseInfo.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return (CartoonBaseInfo) super.clone();
    }

    /**
     * A null or empty tvSerisserisType falls back to lastContentName. For example, "" with
     * lastContentName "Ep 12" gives "Ep 12".
     */
    public String getUpdateText(){
        if( tvSerisserisType == null || tvSerisserisType.length() == 0){
            return lastContentName;
        }
        return tvSerisserisType;
    }
}
