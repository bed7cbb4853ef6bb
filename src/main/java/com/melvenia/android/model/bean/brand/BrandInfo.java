/*
 * One brand in a brand list, bound from JSON by the Jackson annotations. When a key is absent, the
 * string fields stay empty and the opus count stays 0.
 */
package com.melvenia.android.model.bean.brand;

import org.codehaus.jackson.annotate.JsonProperty;

import java.io.Serializable;

/**
 * 描述：品牌馆列表里的一个品牌
 */
public class BrandInfo implements Serializable {

    private static final long serialVersionUID = -4401233604532440416L;

    @JsonProperty(value = "account_id")
    public String accountId = "";

    @JsonProperty(value = "brand_name")
    public String brandName = "";

    @JsonProperty(value = "brand_logo")
    public String brandLogo = "";

    @JsonProperty(value = "brand_desc")
    public String brandDesc = "";

    @JsonProperty(value = "opus_count")
    public int opusCount = 0;
}
