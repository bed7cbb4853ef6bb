/*
 * Requests one page of the user's consumption records from productConsumeHistory and parses each
 * reply as ConsumeRecord, with no progress display.
 */
package com.brinevik.cmdm.apiservice.usercenter;

import android.content.Context;

import com.brinevik.cmdm.entity.my.wallet.ConsumeRecord;
import com.brinevik.cmdm.net.PostRequestBuild;
import com.brinevik.cmdm.net.RequestListener;

import java.util.HashMap;

/**
 * 消费记录Api
 */
public class ConsumeHistoryApiHelper {

    /**
     * The context is used only to start the PostRequestBuild.
     */
    private Context context;

    public ConsumeHistoryApiHelper(Context context) {
        this.context = context;
    }

    /**
     * pageNo and pageSize are placed in the map as boxed Integer values, not strings. The listener
     * receives the parsed result.
     */
    public void getConsumeHistory(int pageNo, int pageSize, RequestListener requestListener) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);

        PostRequestBuild.create(context)
                .setApiName("productConsumeHistory")
                .setParamMap(params)
                .setParamClass(ConsumeRecord.class)
                .setNeedProgress(false)
                .build(requestListener);
    }

}
