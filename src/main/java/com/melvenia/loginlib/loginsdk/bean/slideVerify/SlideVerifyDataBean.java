/*
 * Holds the slide-verification challenge that Jackson maps from JSON. It carries image addresses
 * for the slider, its block and a further image, whether text verification is also needed, the
 * serial number to send back on submit, the block's y coordinate and a tips type, all as plain
 * public fields.
 */
package com.melvenia.loginlib.loginsdk.bean.slideVerify;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * desc:滑块验证的数据bean
 */
public class SlideVerifyDataBean extends BaseBean implements Serializable {
    private static final long serialVersionUID = 5257514863870381472L;

    //滑块中间的图片地址
    @JsonProperty("src_img_url")
    public String srcImgUrl;

    // 块底图地址
    @JsonProperty("block_img_url")
    public String blockImgUrl;

    // 是否需要文字验证
    @JsonProperty("is_need")
    public String isNeed;

    //提交时的流水号
    @JsonProperty("serial_no")
    public String serial_no;

    //bug图片地址
    @JsonProperty("bug_img_url")
    public String bugImgUrl;

    //滑块Y坐标
    @JsonProperty("y_coordinate")
    public int y;

    @JsonProperty("tips_type")
    public String tipsType;


}
