/*
 * Issues zone-related POST requests through a builder. Each method packs its arguments into a
 * parameter map, names the remote API, sometimes names the class to parse the reply into, and
 * chooses whether a progress indicator is shown. The result goes to the caller's listener. The
 * stored context is passed to every builder; the methods share no other state and can be called in
 * any order.
 */
package com.brinevik.cmdm.apiservice.zone;

import android.content.Context;

import com.brinevik.cmdm.entity.zone.CircleZoneList;
import com.brinevik.cmdm.entity.zone.OpusZoneList;
import com.brinevik.cmdm.entity.zone.ZoneData;
import com.brinevik.cmdm.net.PostRequestBuild;
import com.brinevik.cmdm.net.RequestListener;

import java.util.HashMap;

public class ZoneRequester {
    /**
     * Set once by the constructor and handed to every request builder.
     */
    private Context context;

    public ZoneRequester(Context context) {
        this.context = context;
    }

    public void fetchCollections(String userId, int pageNo, int pageSize, RequestListener requestListener) {
        // This map holds String values, unlike the Object maps in the other methods.
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        // Numbers become strings by concatenation because the map holds only Strings; for example,
        // pageSize 20 is stored as "20".
        params.put("pageSize", pageSize + "");
        params.put("pageNo", pageNo + "");
        // The opus type is always sent as "4", and callers cannot choose it.
        params.put("opusType", "4");
        PostRequestBuild
                .create(context)
                .setApiName("zoneColl")
                .setParamMap(params)
                .setParamClass(OpusZoneList.class)
                .setNeedProgress(false)
                .build(requestListener);
    }

    /**
     * Shows progress while loading and parses the reply into ZoneData.
     */
    public void fetchZoneData(String userId, RequestListener requestListener) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        PostRequestBuild
                .create(context)
                .setApiName("zoneData")
                .setParamMap(params)
                .setParamClass(ZoneData.class)
                .setNeedProgress(true)
                .build(requestListener);
    }

    /**
     * Sets no parse class, unlike the fetch methods, and shows no progress.
     */
    public void follow(String userId, RequestListener requestListener) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        PostRequestBuild
                .create(context)
                .setApiName("makeAttention")
                .setParamMap(params)
                .setNeedProgress(false)
                .build(requestListener);
    }

    /**
     * Mirrors follow with the same single userId parameter and calls the deleteAttention API
     * instead.
     */
    public void unfollow(String userId, RequestListener requestListener) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        PostRequestBuild
                .create(context)
                .setApiName("deleteAttention")
                .setParamMap(params)
                .setNeedProgress(false)
                .build(requestListener);
    }

    public void praiseTopic(int topicId, RequestListener requestListener) {
        HashMap<String, Object> params = new HashMap<>();
        // topicId is boxed into an Integer, since this map takes Object values.
        params.put("topicId", topicId);
        PostRequestBuild
                .create(context)
                .setApiName("topicPraiseSubmit")
                .setParamMap(params)
                .setNeedProgress(true)
                .build(requestListener);
    }

    /**
     * Parses the reply as CircleZoneList and shows no progress indicator.
     */
    public void fetchMaterials(String userId, RequestListener requestListener) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        PostRequestBuild
                .create(context)
                .setApiName("zoneMaterial")
                .setParamMap(params)
                .setParamClass(CircleZoneList.class)
                .setNeedProgress(false)
                .build(requestListener);
    }
}
