package com.melvenia.android.model.bean.setting;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

import org.codehaus.jackson.annotate.JsonProperty;

import java.util.ArrayList;

/**
 * 描述：通知的时间表（客户端在这些时间去取通知）
 */
public class NoticeTimeList extends BaseBean {

    /** 取通知的时间，如 "08:30" */
    @JsonProperty(value = "list")
    public ArrayList<String> list;

    /** 两次取通知的间隔（分钟） */
    @JsonProperty(value = "interval")
    public int interval = 0;
}
