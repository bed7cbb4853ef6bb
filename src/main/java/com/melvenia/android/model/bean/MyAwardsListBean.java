/*
 * List response of award beans plus a tips string; addressList has no annotation, so Jackson binds
 * it by its field name.
 */
package com.melvenia.android.model.bean;

import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.loginlib.loginsdk.bean.BaseListBean;
import com.melvenia.android.model.bean.space.MyAddrInfo;

import java.util.ArrayList;

public class MyAwardsListBean extends BaseListBean<MyAwardsBean>{

    @JsonProperty("tips")
    public String tips = "";
    
    public ArrayList<MyAddrInfo> addressList;
}
