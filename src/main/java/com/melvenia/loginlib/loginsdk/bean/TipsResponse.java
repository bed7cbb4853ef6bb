/*
 * Registration reply with a tips text and an email site string, both empty by default;
 * MiguUpgradeInfo extends it.
 */
package com.melvenia.loginlib.loginsdk.bean;

import org.codehaus.jackson.annotate.JsonProperty;

public class TipsResponse extends RegisterBean {

    /**
     * 提示语
     */
    @JsonProperty(value = "tips")
    public String tips = "";

    /**
     * 邮箱网址
     */
    @JsonProperty(value = "emailWebSite")
    public String emailWebSite = "";

}
