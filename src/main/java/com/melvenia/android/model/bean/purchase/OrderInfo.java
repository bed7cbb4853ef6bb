/*
 * Carries the purchase and detail state of one content item: the Order list, usability, quality
 * support strings, neighbour content ids and flower, egg and favourite counts. Boolean helpers
 * read the 0/1 ints. Two JSON setters feed one previous-id field, and getContentPrice() turns the
 * first order's original price into an int.
 */
package com.melvenia.android.model.bean.purchase;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;
import com.melvenia.common.util.ListUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderInfo extends BaseBean implements Serializable {
    private static final long serialVersionUID = -8978979241016714685L;

    /**
     * This is stored as 0/1. isCanUse() and setCanUse() convert it to and from a boolean.
     */
    @JsonProperty("isCanUse")
    public int isCanUse = 0;

    @JsonProperty("url")
    public String url = "";

    @JsonProperty("list")
    public ArrayList<Order> orderList;

    @JsonProperty("package_desc")
    public String packageDesc = "";

    /**
     * 单期名称
     */
    @JsonProperty("content_name")
    public String contentName = "";

    /**
     * 插件类型 0：无 1：提供漫话 2：提供FM 3：提供FM和漫话
     */
    @JsonProperty("plugin_type")
    public int pluginType = -1;

    @JsonProperty("next_content_id")
    public String nextContentId = "";

    /**
     * This has no JSON annotation and defaults to 1, so hasOtherQuality() is true unless something
     * sets another value.
     */
    public int has_other_quality = 1;

    /**
     * 根据总数排序需要的字段 1:热门 2:评论 3:鲜花数 4:鸡蛋数
     */
    @JsonProperty("sum_count")
    public int sumCount = 0;
    
    /**
     * 前一话在list中的位置序号（索引下标）
     */
    @JsonProperty("index_id")
    public int indexId = 0;
    
    /**
     * 鲜花数
     */
    @JsonProperty("flowers")
    public int flowerNum = 0;
    
    /**
     * 鸡蛋数
     */
    @JsonProperty("eggs")
    public int eggNum = 0;
    
    @JsonProperty("is_flower")
    public int is_flower = 0;
    
    @JsonProperty("is_egg")
    public int is_egg = 0;

    /**
     * This reads the key is_favor, and cltNum below reads favor. isClt() is true only at 1.
     */
    @JsonProperty("is_favor")
    public int is_clt = 0;
    
    @JsonProperty("favor")
    public int cltNum = 0;

    /**
     * Filled by either of the two setters below. If both previous_content_id and prev_content_id
     * appear, the one deserialized last wins.
     */
    public String prevContentId = "";
    
    @JsonProperty("share_text")
    public String shareText = "";
    
    @JsonProperty("quality")
    public int quality = 1;
    
    @JsonProperty("opus_name")
    public String opusName = "";
    
    @JsonProperty("opus_url")
    public String opusUrl = "";

    @JsonProperty("opus_wap_url")
    public String opusWapUrl = "";

    @JsonProperty("last_content_name")
    public String lastContentName = "";
    
    @JsonProperty("cp_id")
    public String cpId = "";//cp详情处要用
    
    //是否免费（用于内容详情页面判断是否可以点赞）
    @JsonProperty("is_free")
    public String isFree = "0";

    public boolean isCanUse() {
        return (isCanUse == 1);
    }

    public void setCanUse(boolean canUse) {
        this.isCanUse = (canUse) ? 1 : 0;
    }

    public boolean hasOtherQuality() {
        return (has_other_quality == 1);
    }

    public boolean isFlower() {
        return is_flower == 1;
    }

    public boolean isEgg() {
        return is_egg == 1;
    }

    public boolean isClt() {
        return is_clt == 1;
    }
    
    /**
     * This is true when is_free equals "0", which is also the default when the key is absent. A
     * JSON null would leave the field null and make this call throw.
     */
    public boolean isFree() {
        return isFree.equals("0");
    }
    /**
     * These three getters return the quality support strings as received. They are null when the
     * keys are missing, because the fields have no default.
     */
    public String getNextContentQualitList() {
	return nextQualitySupport;
    }
    
    public String getPrevContentQualitList() {
	return prevQualitySupport;
    }
    
    public String getQualityList() {
	return qualitySupport;
    }
    /**
     * This alias and the next setter both write prevContentId, so either JSON key fills the same
     * field.
     */
    @JsonSetter(value = "previous_content_id")
    public void setPreContentId(String prevContentId) {
        this.prevContentId = prevContentId;
    }

    @JsonSetter(value = "prev_content_id")
    public void setPrevContentId(String prevContentId) {
        this.prevContentId = prevContentId;
    }

    //内容详情，传入阅读分享的价格
    public int getContentPrice(){
    	// The result -1 means no price. It is returned when orderList is null or empty, or when
    	// the first order's originalPrice is empty.
    	int contentPrice = -1;
    	if(!ListUtils.isEmpty(orderList)) {
    		// Reads originalPrice of the first order and drops its last character, a one-character
    		// unit such as 元. For example, "2.5元" gives 2.5 × 100 = 250, truncated to an int. An
    		// empty value leaves -1; a non-numeric value throws here.
    		String price = orderList.get(0).originalPrice;
    		//价格+"元"
    		if (price.length() > 0) {
    			contentPrice = (int) (100*Float.parseFloat(price.substring(0,price.length()-1)));
    		}
    	}
    	return contentPrice;
    }
    
    
    @JsonProperty("next_quality_support")
    public String nextQualitySupport;

    @JsonProperty("prev_quality_support")
    public String prevQualitySupport;
    
    @JsonProperty("quality_support")
    public String qualitySupport;
    
    /**
     * Gets the order.
     * 
     * @param index
     *            order index
     * @return the order
     */
    public Order getOrder(int index) {
	// A negative index passes the size check here and makes get throw. An index at or past the
	// size returns null.
	if (!ListUtils.isEmpty(orderList) && orderList.size() > index) {
	    return orderList.get(index);
	}
	return null;
    }
    
}
