/*
 * Tells whether new task rewards exist; only is_new equal to 1 counts.
 */
package com.melvenia.android.model.bean.space;

import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

/**
 * @Description:任务是否领取完成
 */
public class QueryTaskHaveNew extends BaseBean {
    //任务领取状态
    @JsonProperty("is_new")	public int haveNew;

    public boolean haveNew() {
        return haveNew == 1;
    }
}
