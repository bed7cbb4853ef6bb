/*
 * Carries a comic work's listing data from JSON and derives display values from it. Jackson fills
 * the annotated fields and calls the two setters. One setter turns a relative recommend-image path
 * into a full URL, and the other turns a binary content_flag string into a CoverPinFlag. Views
 * then read the getters for update text, a channel icon and on-shelf state, and pass coverPinFlag
 * on to image views.
 */
package com.melvenia.android.model.bean.cartoon;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;

import com.melvenia.common.UrlConfig;
import com.brinevik.android.R;

import java.io.Serializable;

/**
 * 描述：推荐书或者书的一般信息对象Bean
 * 
 ** <p/>
 * {"chann_id":8,"opus_id":"152231000849","last_content_name":"第001期",
 * "opus_url_recmd"
 * :"/comicopus_mrhf/152231000849/720404.jpg","opus_name":"总动员","opus_url":"
 * /comicopus_mrhf/152231000849/thumb.jpg"}
 * 
 */
public class CartoonItem extends CoverItem implements Serializable {

  private static final long serialVersionUID = -3500422886268094181L;

  /**
   * 频道ID
   */
	@JsonProperty("chann_id")
  public int channelId = 0;
  /**
   * 书ID
   */
  @JsonProperty("opus_id")
	public String opusId = "";
  
	/** core产品ID */
    @JsonProperty("pkg_id")
    public String p_id;
  /**
   * 上次更新名称 ,封面时为集数信息
   */
  @JsonProperty("last_content_name")
	public String lastContentName = "";

  /**
   * 书名称
   */
  @JsonProperty("opus_name")
	public String opusName = "";

  /**
   * 主题剧 标签 封面四角图适用
   */
    @JsonProperty("tvserisseristype")
    public String tvSerisserisType;
  /**
   * 推荐图
   */
  public String opusUrl_recmd = "";

  /**
   * 标签
   */
  @JsonProperty("tag_value")
  public String tagValue = "";

  /**
   * 该书关注数
   */
  @JsonProperty("opus_attention")
  public int attention = 0;

  /**
   * 该书打赏数量
   */
  @JsonProperty("award_fee")
  public int awardFee = 0;

  /**
   * 鲜花数量
   */
  @JsonProperty("vote_num")
  public int voteNum = 0;
  /**
   * 该作品来自频道的收录总数
   */
  @JsonProperty("sum_count")
  public int sumCount = 0;

  /**
   *  是否连载中 已完结状态值
   */
  @JsonProperty("status_value")
  public String statusValue = "";

  /**
   * 是否可以选中
   */
  public boolean isCanCheck = false;
  
  /**
   * 是否选中
   */
  public boolean isChecked = false;

  /**
   * Kept private and read only through opusStatus(). Its default of 1 means a work whose JSON
   * lacks opus_status counts as on shelf.
   */
  @JsonProperty("opus_status")
  private int opusStatusCode = 1;


  /**
   * 星级评分
   */
  @JsonProperty("opus_star")
  public int opusStar = 0;
  /**
   * 上架状态,true:上架，false:下架,default值：true
   */
  public boolean opusStatus() {
    // Any code other than 1, such as 0 or 2, gives false.
    return opusStatusCode == 1;
  }



  @JsonProperty("opus_price")
  public String opusPrice = "";
    
    /**
     * 书WAP相关的Url
     */
    public String opusWapUrl = "";
    
    /**
     * 
     * 剧情简介
     */
    @JsonProperty("opus_desc")
    public String opusDes = "";

    /**
     * 编辑推荐
     */

    @JsonProperty("opus_remark")
    public String opusRemark = "";
    

    // 非完整地址时补全基础地址
    @JsonSetter(value = "opus_url_720404")
    public void setRecmdOpusUrl(String recmdUrl) {
        // Null input leaves an empty string, never null.
        if (recmdUrl == null) {
            opusUrl_recmd = "";
        } else if (recmdUrl.indexOf("http") != -1) {
            opusUrl_recmd = recmdUrl;
        } else {
            opusUrl_recmd = UrlConfig.baseUrl + recmdUrl;
        }
    }
    
	
	public String getUpdateText(){
		return lastContentName;
	}

    public String getCoverUpdateText() {
        // A non-empty tvSerisserisType takes precedence; null or empty falls back to
        // lastContentName.
        if (tvSerisserisType == null || tvSerisserisType.length() == 0) {
            return lastContentName;
        } else {
            return tvSerisserisType;
        }
    }

	//根据类型显示 名称标签
	public int getOpusTypeIcon(int channelId) {
		// Reads the channelId argument, not the field. Channels with no case fall back to the
		// manhua drawable.
		int res = R.drawable.ic_36_manhua_line;
		switch (channelId) {
			// Channels 4 and 5 share one drawable; 6, 7, 9 and 13 each map to their own.
			case 4:
			case 5:
				res = R.drawable.ic_36_donghua_line;
				break;
			case 6:
				res = R.drawable.ic_36_zhuti_line;
				break;
			case 7:
				res = R.drawable.ic_36_huiben_line;
				break;
			case 9:
				res = R.drawable.ic_36_caiyin_line;
				break;
			case 13:
				res = R.drawable.ic_36_caiman_line;
				break;
			default:
				res = R.drawable.ic_36_manhua_line;
				break;
		}
		return res;
	}

    /**
     * Starts as the shared DEFAULT instance with all bits clear. CoverPinFlag offers no way to
     * change its bits, so items can share that instance without affecting each other.
     */
    public CoverPinFlag coverPinFlag = CoverPinFlag.DEFAULT;

    @JsonSetter(value = "content_flag")
    public void setContentFlag(String contentFlag) {
        // Parse errors are already caught inside CoverPinFlag, so a malformed string such as abc
        // yields a flag with no bits set. The catch here only covers other exceptions, and those
        // leave the previous flag in place.
        if (contentFlag != null) {
            try {
                coverPinFlag = CoverPinFlag.parseString(contentFlag);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            coverPinFlag = CoverPinFlag.DEFAULT;
        }
    }
}
