/*
 * Bean holding two cartoon lists, recommendations and same-author works, whose success is judged
 * by whether data is present.
 */
package com.melvenia.android.model.bean;

import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;
import com.melvenia.android.model.bean.cartoon.CartoonItem;

import java.util.List;

public class OpusRecmdGuessList extends BaseBean {
    @JsonProperty("recmd_list")
    public List<CartoonItem> recmdList;

    @JsonProperty("same_author_list")
    public List<CartoonItem> sameAuthorList;

    /**
     * recmdList is not checked, so success can be reported while it is null.
     */
    @Override
    public boolean isSuccess() {
        // 特殊处理，只要数据不为null即为成功，即使resultcode不为0。
        return sameAuthorList != null;
    }
}
