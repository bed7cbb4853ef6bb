/*
 * Groups the user's package items by category, each a list of PackageBagInfoItem: comic packages,
 * comic magazines, brand UGC and regional UGC. A red-packet resource string comes with them.
 */
package com.melvenia.android.model.bean.packagebag;

import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

import java.util.ArrayList;

/**
 * The four lists have no default and stay null when their key is missing. hongBaoInfo falls back
 * to an empty string.
 */
public class PackageBagOrdered extends BaseBean {

    /**
     * 红包资源位
     */
    @JsonProperty("hongbao_info")
    public String hongBaoInfo = "";

    /**
     * 漫画的全部包
     */
    @JsonProperty("comicPackageList")
    public ArrayList<PackageBagInfoItem> comicPackageList;
    /**
     * 漫画杂志的全部包
     */
    @JsonProperty("comicMagazineList")
    public ArrayList<PackageBagInfoItem> comicMagazineList;
    /**
     * 品牌UGC的全部包
     */
    @JsonProperty("brandPackageList")
    public ArrayList<PackageBagInfoItem> brandPackageList;
    /**
     * 地域UGC的全部包
     */
    @JsonProperty("placePackageList")
    public ArrayList<PackageBagInfoItem> placePackageList;

}
