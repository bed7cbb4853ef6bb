/*
 * Sends the collect, cancel-collect and like requests for an opus through PostRequestBuild, using
 * the Context given at construction. Each request runs without a progress indicator and reports to
 * the caller's RequestListener.
 */
package com.brinevik.cmdm.apiservice.player.comic;

import android.content.Context;

import com.brinevik.cmdm.entity.detail.LikingOpus;
import com.brinevik.cmdm.net.PostRequestBuild;
import com.brinevik.cmdm.net.RequestListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OpusCollectService {

    private Context context;

    public OpusCollectService(Context context) {
        this.context = context;
    }

    /**
     * Collecting sends the three ids as flat fields and, unlike likeOpus, sets no result class.
     */
    public void collectOpus(int opusType, String opusId, String hwOpusId, RequestListener bean) {
        HashMap<String, Object> mainMap = new HashMap<String, Object>();
        mainMap.put("opusType", opusType);
        mainMap.put("opusId", opusId);
        mainMap.put("hwOpusId", hwOpusId);
        PostRequestBuild.create(context)
                .setApiName("collOpus")
                .setParamMap(mainMap)
                .setNeedProgress(false)
                .build(bean);
    }
    /**
     * Cancelling sends a list under hwOpusIdList, so the single opus is wrapped as a map with the
     * same three keys as collectOpus and placed in a one-element list.
     */
    public void cancelCollectOpus(int opusType, String opusId, String hwOpusId, RequestListener bean) {
        Map itemMap = new HashMap();
        itemMap.put("opusType", opusType);
        itemMap.put("opusId", opusId);
        itemMap.put("hwOpusId", hwOpusId);
        List opusList = new ArrayList();
        opusList.add(itemMap);

        HashMap<String, Object> mainMap = new HashMap<String, Object>();
        //要取消收藏的作品列表
        mainMap.put("hwOpusIdList", opusList);
        PostRequestBuild.create(context)
                .setApiName("cancelCollOpus")
                .setParamMap(mainMap)
                .setNeedProgress(false)
                .build(bean);
    }

    /**
     * Here opusType is a String, so it is sent as text rather than as the int the other two
     * methods put in the map; the response is parsed as LikingOpus.
     */
    public void likeOpus(String opusType, String opusId, String hwOpusId, RequestListener bean) {
        HashMap<String, Object> mainMap = new HashMap<String, Object>();
        mainMap.put("opusType", opusType);
        mainMap.put("opusId", opusId);
        mainMap.put("hwOpusId", hwOpusId);
        PostRequestBuild.create(context)
                .setApiName("opusLiking")
                .setParamMap(mainMap)
                .setParamClass(LikingOpus.class)
                .setNeedProgress(false)
                .build(bean);
    }

}
