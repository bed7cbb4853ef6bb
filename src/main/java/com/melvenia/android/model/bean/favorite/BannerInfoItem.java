/*
 * Response wrapper that binds the banner_list JSON array to a list of BannerInfo; the list stays
 * null when the key is missing.
 */
package com.melvenia.android.model.bean.favorite;

import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

import java.util.ArrayList;

public class BannerInfoItem extends BaseBean{
    @JsonProperty("banner_list")
    public ArrayList<BannerInfo> bannerList ;

}
