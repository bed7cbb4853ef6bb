/*
 * Carries the last_upd_list JSON array as a list of CartoonItem entries.
 */
package com.melvenia.android.model.bean.recommend;

import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;
import com.melvenia.android.model.bean.cartoon.CartoonItem;

import java.util.ArrayList;

/**
 * <p>最近更新item</p>
 */
public class RecentUpdateItem extends BaseBean {

    /**
     * Null when the response has no last_upd_list key.
     */
    @JsonProperty("last_upd_list")
    public ArrayList<CartoonItem> last_upd_list;
}
