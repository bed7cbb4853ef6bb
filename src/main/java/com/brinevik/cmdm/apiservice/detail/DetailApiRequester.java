/*
 * Requests opus episode lists through PostRequestBuild, reads the results as ItemList and reports
 * to a RequestListener. Both methods call the same opusEpisodeList API. They differ in where the
 * parameter map comes from and in the name of the progress flag.
 */
package com.brinevik.cmdm.apiservice.detail;

import android.content.Context;

import com.brinevik.cmdm.entity.detail.ItemList;
import com.brinevik.cmdm.net.PostRequestBuild;
import com.brinevik.cmdm.net.RequestListener;

import java.util.HashMap;

public class DetailApiRequester {
    private Context context;

    public DetailApiRequester(Context context) {
        this.context = context;
    }

    /**
     * Sends the caller's map unchanged, so the caller must supply the keys that queryEpisodeList
     * builds. showBar sets whether progress is shown.
     */
    public void queryEpisodeListByParams(HashMap<String, Object> params, boolean showBar, RequestListener listener) {
        PostRequestBuild.create(context)
                .setApiName("opusEpisodeList")
                .setParamMap(params)
                .setParamClass(ItemList.class)
                .setNeedProgress(showBar)
                .build(listener);
    }

    /**
     * Builds a map with six keys. opusType goes in as a String here, while
     * DetailApiService.opusEpisodeList declares it as an int.
     */
    public void queryEpisodeList(String opusId, String hwOpusId, String opusType, int order, int pageNo, int pageSize, boolean needProgress, RequestListener listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("opusId", opusId);
        map.put("hwOpusId", hwOpusId);
        map.put("opusType", opusType);
        map.put("order", order);
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);
        PostRequestBuild.create(context)
                .setApiName("opusEpisodeList")
                .setParamMap(map)
                .setParamClass(ItemList.class)
                .setNeedProgress(needProgress)
                .build(listener);
    }
}
